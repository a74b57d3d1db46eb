/*
 * Formats a location's speed into a TextView, reusing one StringBuilder for each update. A null
 * location blanks the text, and a location without a speed shows zero.
 */
package unnamed;

import android.location.Location;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final public class SpeedTextUpdater {
	final public TextView textView;
	final public StringBuilder builder;

	// 0 = metric, otherwise imperial
	public int unitSystem;

	/**
	 * Last location given to updateLocation; a change of unitSystem is shown only on the next
	 * call.
	 */
	public Location location;
	
	public SpeedTextUpdater(@NonNull TextView tv) {
		this.textView = tv;
		builder = new StringBuilder(16);
		unitSystem = 0;
		updateLocation(null);
	}

	// location: may be null
	public final void updateLocation(@Nullable Location location) {
		this.location = location;

		final StringBuilder b = builder;

		// reset builder
		b.setLength(0);

		// The -1 marker means no location, which leaves the builder empty and the text blank.
		float speed = -1;
		if (location != null) {
			if (location.hasSpeed()) {
				speed = location.getSpeed();
			} else {
				speed = 0;
			}
		}

		if (speed >= 0) {
			// convert m / s to m / h
			float speedMetric = speed * 3600;
			// Example: 2 m/s becomes 7200 m/h, shown as 7 km/h; in imperial, 7200 × 3.28084 ≈
			// 23622 ft/h, at least 5280, so round(4.47) gives 4 mi/h.
			if (unitSystem == 0) {
				if (speedMetric < 1000) {
					b.append(Math.round(speedMetric));
					b.append(' ').append("m");
				} else {
					b.append(Math.round(speedMetric / 1000));
					b.append(' ').append("km");
				}
			} else {
				// convert m / h to ft / h
				float speedImperial = speedMetric * 3.28084f;
				if (speedImperial < 5280) {
					b.append(Math.round(speedImperial));
					b.append(' ').append("ft");
				} else {
					b.append(Math.round(speedImperial / 5280));
					b.append(' ').append("mi");
				}
			}
			b.append("/h");
		}

		// update text view
		textView.setText(b);
	}
}
