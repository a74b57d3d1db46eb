package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * The "reset pitch" box of the aircraft view: checked, the current pitch becomes the level line;
 * unchecked, the pitch is shown as measured. The offset is kept as "aircraft_pitch".
 */
public final class ResetPitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MainWindowController presenter;

    public ResetPitchListener(MainWindowController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CompassRoseView rose = presenter.aircraftView;
        if (rose == null) {
            return;
        }
        float pitch = isChecked ? rose.tiltAngle : 0.0f;
        rose.declination = pitch;
        rose.postInvalidate();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(presenter.activity).edit();
        editor.putFloat("aircraft_pitch", pitch);
        editor.apply();
    }
}
