/*
 * Single-button alert dialog fragment that reports its outcome in two ways. First, it sets a
 * result code under resultKey: 1 for OK and -1 for cancel. Second, it calls back a Listener. That
 * listener is the target fragment when it implements Listener, otherwise the host activity when
 * that does, and at most one of them is called. The title and message are read from the fragment
 * arguments when the dialog is built.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.aCompassPlus.R;

public class OkDialogFragment extends DialogBase {
    public static final int DEFAULT_REQUEST;

    static {
        DEFAULT_REQUEST = 0;
    }

    /**
     * When the activity is not a FragmentActivity, no dialog is shown.
     */
    public static void show(Activity activity, String title, String message) {
        if (activity instanceof FragmentActivity) {
            showDialog((FragmentActivity) activity, title, message, new OkDialogFragment());
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The result -1 is set before either listener is notified.
        setResult(this, this.resultKey, -1);
        Fragment findTargetFragment = findTargetFragment(true);
        // The target fragment takes precedence; the early return keeps the host activity from also
        // being notified.
        if (findTargetFragment instanceof Listener) {
            ((Listener) findTargetFragment).onCancelled();
            return;
        }
        FragmentActivity hostActivity = getHostActivity();
        if (hostActivity instanceof Listener) {
            ((Listener) hostActivity).onCancelled();
        }
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onCreate(Bundle bundle) {
        // Applies the alert theme through applyStyle with the saved state instead of calling
        // super.onCreate, which the lint suppression above permits.
        applyStyle(R.style.Theme_GAB_AlertDialog, bundle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        CharSequence title = this.arguments.getCharSequence(DialogBase.TITLE_KEY);
        CharSequence message = this.arguments.getCharSequence(DialogBase.MESSAGE_KEY);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                OkDialogFragment okDialogFragment = OkDialogFragment.this;
                int request = OkDialogFragment.DEFAULT_REQUEST;
                okDialogFragment.setResult(okDialogFragment, okDialogFragment.resultKey, 1);
                Fragment findTargetFragment = okDialogFragment.findTargetFragment(true);
                if (findTargetFragment instanceof Listener) {
                    ((Listener) findTargetFragment).onConfirmed();
                    return;
                }
                FragmentActivity hostActivity = okDialogFragment.getHostActivity();
                if (hostActivity instanceof Listener) {
                    ((Listener) hostActivity).onConfirmed();
                }
            }
        });
        // A null title leaves the dialog untitled; the message is set even when it is null.
        if (title != null) {
            builder.setTitle(title);
        }
        return builder.create();
    }
}
