/*
 * Dialog fragment base that briefly locks the dialog's buttons when it starts. onStart records
 * which buttons were enabled, disables those, and posts reenableRunnable 3000 ms later on the
 * handler from ConstantBoolHolder.falseInstance. reenableButtons restores only the buttons
 * recorded as enabled and removes the pending post. onStop also removes it, so no re-enable fires
 * after the fragment stops.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class ButtonStateHolder extends BaseDialogFragment2 {
    public final RunnableTask reenableRunnable = new RunnableTask() {
        @Override
        public final void execute() {
            ButtonStateHolder.this.reenableButtons();
        }
    };
    /**
     * Each flag is written only in onStart and only when its button exists, so a null button
     * leaves its flag at its previous value.
     */
    public boolean wasPositiveEnabled;
    public boolean wasNegativeEnabled;
    public boolean wasNeutralEnabled;

    public final void reenableButtons() {
        ConstantBoolHolder.falseInstance.removeCallback(this.reenableRunnable);
        View view = this.positiveButton;
        if (view != null && this.wasPositiveEnabled) {
            view.setEnabled(true);
        }
        View view2 = this.negativeButton;
        if (view2 != null && this.wasNegativeEnabled) {
            view2.setEnabled(true);
        }
        View view3 = this.neutralButton;
        if (view3 != null && this.wasNeutralEnabled) {
            view3.setEnabled(true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A dialog that is not an AlertDialog gets no lock and no scheduled re-enable.
        if (getDialog() instanceof AlertDialog) {
            View view = this.positiveButton;
            if (view != null && (this.wasPositiveEnabled = view.isEnabled())) {
                this.positiveButton.setEnabled(false);
            }
            View view2 = this.negativeButton;
            if (view2 != null && (this.wasNegativeEnabled = view2.isEnabled())) {
                this.negativeButton.setEnabled(false);
            }
            View view3 = this.neutralButton;
            if (view3 != null && (this.wasNeutralEnabled = view3.isEnabled())) {
                this.neutralButton.setEnabled(false);
            }
            ConstantBoolHolder.falseInstance.getHandler().postDelayed(this.reenableRunnable, 3000L);
        }
    }

    @Override
    public final void onStop() {
        // Removed before super.onStop so that a pending re-enable does not reach the buttons of a
        // stopped dialog.
        ConstantBoolHolder.falseInstance.removeCallback(this.reenableRunnable);
        super.onStop();
    }
}
