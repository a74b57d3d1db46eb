package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.aCompassPlus.R;

public abstract class BaseDialogFragment2 extends BaseDialogFragment {
    /**
     * Shows the dialog only when the owner is a FragmentActivity or Fragment and its activity can
     * commit. Otherwise it logs why and returns false.
     */
    public static final boolean show(Object owner, BaseDialogFragment2 fragment, FragmentManager manager, String tag) {
        FragmentActivity activity;
        if (owner instanceof FragmentActivity) {
            activity = (FragmentActivity)owner;
        } else {
            // Any other owner type is logged as an error. owner must not be null, since getClass
            // is called on it.
            if (!(owner instanceof Fragment)) {
                StringBuilder error = new StringBuilder();
                error.append("blBaseGgDlgFrg.show error, oActivityOrFragment=");
                error.append(owner.getClass().getName());
                String errorText = error.toString();
                AppConfig.logError(errorText, new IllegalStateException(errorText));
                return false;
            }

            activity = ((Fragment)owner).躖();
        }

        boolean shown;
        // A null activity counts as a failed commit check. Logger2.logEvent returns false for a
        // null context, so nothing is logged then.
        if (activity != null && AppUtils.canCommit(activity)) {
            fragment.showInternal(manager, tag);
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

        boolean isAlertDialog = dialog instanceof AlertDialog;
    }

    @Override
    public final void onStop() {
        // Dismisses on every stop, but only while a commit is allowed; exceptions from the
        // dismissal are swallowed.
        FragmentActivity activity = this.躖();
        if (activity != null && AppUtils.canCommit(activity)) {
            try {
                this.dismissInternal(false, false);
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    @SuppressLint("MissingSuperCall")
    public final void onCreate(Bundle savedInstanceState) {
        // Applies the dialog theme only. The superclass onCreate is not called, hence the lint
        // suppression.
        applyStyle(R.style.Theme_GAB_Dialog, savedInstanceState);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void setupDialog(Dialog dialog, int style) {
        // Styles 1 and 2 request feature 1 through the AppCompat delegate, and style 3 also adds
        // window flags 24. Non-AppCompat dialogs use the default setup.
        if (dialog instanceof AppCompatDialog) {
            switch (style) {
                case 1:
                case 2: {
                    final AppCompatDialog d = ((AppCompatDialog) dialog);
                    d.欘().氍(1);
                    break;
                }
                case 3: {
                    // getWindow can return null, so the flags are added only when a window exists.
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.addFlags(24);
                    }

                    ((AppCompatDialog) dialog).欘().氍(1);
                    break;
                }
            }
        } else {
            super.setupDialog(dialog, style);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog from the owning activity and the current theme value.
        return new StyledDialog(躖(), theme);
    }
}
