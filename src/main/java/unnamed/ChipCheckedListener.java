/*
 * Passes a Chip's checked-state changes on to the listener currently held in the chip's 躖 field,
 * with the button and the new state unchanged.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Forward to the listener registered on the chip, if any
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this.chip.躖;
        // A null field drops the change. The field is read at each event, so assigning a new
        // listener later takes effect.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
    }
}
