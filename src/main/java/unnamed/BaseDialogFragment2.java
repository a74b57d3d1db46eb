/*
 * Base for dialog fragments that are shown only while the host activity allows fragment commits,
 * and that dismiss themselves on stop under the same check. Refusals are written to the logs
 * instead of being attempted. onCreateDialog always builds an AppCompatDialog, so setupDialog
 * takes its AppCompat branch and onStart finds no AlertDialog buttons unless a subclass builds
 * another dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.aCompassPlus.R;

public abstract class BaseDialogFragment2 extends BaseDialogFragment {
    /** The alert dialog's buttons, set in onStart; null for other dialogs. */
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;

    /**
     * The owner must be a FragmentActivity or a Fragment. Any other type is logged as an error and
     * gives false. A null owner fails both instanceof checks and then throws NullPointerException
     * at getClass. Returns true only when fragment.show was called.
     */
    public static final boolean show(Object owner, BaseDialogFragment2 fragment, FragmentManager manager, String tag) {
        FragmentActivity activity;
        if (owner instanceof FragmentActivity) {
            activity = (FragmentActivity)owner;
        } else {
            if (!(owner instanceof Fragment)) {
                StringBuilder error = new StringBuilder();
                error.append("blBaseGgDlgFrg.show error, oActivityOrFragment=");
                error.append(owner.getClass().getName());
                String errorText = error.toString();
                ActivityTracker.logError(errorText, new IllegalStateException(errorText));
                return false;
            }

            // A fragment with no attached activity gives null here, which takes the refusal branch
            // below.
            activity = ((Fragment)owner).getActivity();
        }

        boolean shown;
        // When activity is null, Logger2.logEvent gets a null context and returns false without
        // logging, so the refusal leaves no record.
        if (activity != null && AppUtils.canCommit(activity)) {
            fragment.show(manager, tag);
            shown = true;
        } else {
            StringBuilder message = new StringBuilder();
            message.append("CanCommit() return false for ");
            message.append(fragment.getClass().getName());
            message.append(" tag=");
            message.append(tag);
            Logger2.logEvent(activity, message.toString());
            shown = false;
        }

        return shown;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The buttons of an alert dialog exist once it is shown; subclasses use them from here on.
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            negativeButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
            neutralButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
        }
    }

    /**
     * The dismiss runs before super.onStop, and only while commits are allowed. Any exception it
     * throws is swallowed so that the stop always reaches the superclass.
     */
    @Override
    public void onStop() {
        FragmentActivity activity = this.getActivity();
        if (activity != null && AppUtils.canCommit(activity)) {
            try {
                this.dismiss();
            } catch (Exception ignored) {
            }
        }
        super.onStop();

    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        applyStyle(R.style.Theme_GAB_Dialog, savedInstanceState);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void setupDialog(Dialog dialog, int style) {
        // Styles 1 and 2 request feature 1 through the AppCompat delegate, and style 3 also makes
        // the window neither focusable nor touchable. Non-AppCompat dialogs use the default setup.
        if (dialog instanceof AppCompatDialog) {
            switch (style) {
                case 1:
                case 2: {
                    final AppCompatDialog d = ((AppCompatDialog) dialog);
                    d.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    break;
                }
                case 3: {
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                    ((AppCompatDialog) dialog).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    break;
                }
            }
        } else {
            // Dialogs that are not AppCompatDialog get the default handling for every style.
            super.setupDialog(dialog, style);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme comes from getTheme, so whatever style this fragment holds when the dialog is
        // built is the one applied.
        return new AppCompatDialog(getActivity(), getTheme());
    }
}
