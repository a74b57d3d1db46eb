/*
 * Shows the accuracy status of an orientation sensor while the device is being calibrated, with an
 * OK button that closes the window. An OrientationSensor is created only when a SensorManager is
 * available. It is registered in onResume and unregistered in onPause. Its status callback
 * refreshes the text from the sensor's m_iAccuracy field. No ad manager is made, and the first
 * fragment resume notifies the event bus.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.aCompassPlus.OrientationSensor;
import com.lorsaza.gphone.aCompassPlus.R;

import unnamed.AdManager;
import unnamed.AnalyticsManager;
import unnamed.AppBaseWnd;
import unnamed.AppEventBus;
import unnamed.InterstitialAdManager;

public final class CalibrationWnd extends AppBaseWnd
		implements OrientationSensor.OrientationListener, InterstitialAdManager.AdVisibilityListener {
	/**
	 * Stays null when no SensorManager exists, and every method that uses it checks for that
	 * first.
	 */
	public OrientationSensor calibrator;
	public TextView accuracyText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration_wnd);
		SetSupportActionBar(R.id.toolbar_top);
		accuracyText = findViewById(R.id.accuracy);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SensorManager sm = ContextCompat.getSystemService(this, SensorManager.class);
		if (null != sm) {
			calibrator = new OrientationSensor(this, 3, this, sm,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public final void onDestroy() {
		AppEventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		if (null != calibrator) {
			// Sensors stop while the window is hidden and are registered again in onResume, so
			// listening matches visibility.
			calibrator.unregisterSensors();
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (null != calibrator) {
			calibrator.registerSensors();
		}
		// Refreshing here shows the current accuracy at once instead of waiting for the next
		// status callback.
		updateAccuracyText();
	}

	@Override
	public final void setSuspended(boolean s) {
		if (s) {
			final AppEventBus bus = AppEventBus.getDefault();
			bus.register(this);
		}
	}

	@Override
	public final AdManager CreateAdManager() {
		return null;
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		if (1 == GetResumeFragmentsCalledCount()) {
			AppEventBus.notifyFirstResume(this);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		AnalyticsManager.getInstance().startTracking(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		AnalyticsManager.getInstance().stopTracking();
	}

	@Override
	public final void onOrientationChanged(float azimuth, float pitch, float roll) {
	}

	@Override
	public final void onStatusChanged() {
		updateAccuracyText();
	}

	@Override
	public final void onDismissed() {
	}

	/**
	 * Maps the four SensorManager status constants to strings. A 0 in accuracyId means no match,
	 * because resource IDs are nonzero. Any other value is shown as eight hex digits: 7 shows
	 * "0x00000007" and -1 shows "0xFFFFFFFF".
	 */
	public final void updateAccuracyText() {
		if (null == calibrator) {
			return;
		}
		final int ACCURACY = calibrator.m_iAccuracy;
		int accuracyId = 0;
		switch (ACCURACY) {
		case SensorManager.SENSOR_STATUS_UNRELIABLE:
			accuracyId = R.string.accuracy_unreliable;
			break;
		case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
			accuracyId = R.string.accuracy_low;
			break;
		case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
			accuracyId = R.string.accuracy_medium;
			break;
		case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
			accuracyId = R.string.accuracy_high;
			break;
		}
		if (0 != accuracyId) {
			accuracyText.setText(accuracyId);
		} else {
			accuracyText.setText(String.format("0x%08X", ACCURACY)); // unknown.
		}
	}
}
