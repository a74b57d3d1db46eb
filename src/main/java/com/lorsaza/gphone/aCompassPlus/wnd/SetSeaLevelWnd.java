/*
 * Lets the user set the sea-level reference pressure stored through PrefWnd. The value can be
 * typed, derived from a known current altitude, fetched from a weather service, or reset to
 * standard atmosphere. The first pressure sensor is registered on each resume and released on
 * pause. Its readings are smoothed into mCurrentPressure, which refreshAltitudeDisplay turns into
 * an altitude. AltitudeInputDialog and FetchSeaLevelTask both write the result back and call
 * loadPressure.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.aCompassPlus.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.AnalyticsManager;
import unnamed.AppBaseWnd;
import unnamed.ActivityTracker;
import unnamed.AppEventBus;
import unnamed.BaseDialogFragment2;
import unnamed.EditorCommitter;
import unnamed.InterstitialAdManager;
import unnamed.ViewUtils;

public class SetSeaLevelWnd extends AppBaseWnd implements SensorEventListener,
	InterstitialAdManager.AdVisibilityListener {

	public static final int RESERVED_ZERO = 0;
	/**
	 * Smoothed sensor pressure in hPa. It is NaN from each resume until the first reading arrives.
	 */
	public float mCurrentPressure;
	/**
	 * Non-null only while this activity is registered as the sensor listener, so pause knows
	 * whether to unregister.
	 */
	public Sensor mPressureSensor;
	public EditText mPressureInput;
	/**
	 * Distance unit from PrefWnd; 1 means feet, any other value meters.
	 */
	public int mAltitudeUnit;
	public String mMeterUnitLabel;
	public String mFeetUnitLabel;

	public void dismissed() {}

	@Override
	public AdManager CreateAdManager() {
		return null;
	}

	/**
	 * Filling the field also fires its TextWatcher, which stores the same positive number back.
	 * The altitude text is then redrawn against the new reference.
	 */
	public final void loadPressure() {
		mPressureInput.setText(Float.toString(PrefWnd.getSeaLevelPressure(this)));
		refreshAltitudeDisplay();
	}

	/**
	 * Shows the height difference between the reading and the reference, each converted by
	 * SensorManager.getAltitude against standard atmosphere. Example: a 1000 hPa reading and a
	 * 1013.25 reference give about 110.9 m, or 363.9 ft with the 3.28084 factor. Before the first
	 * reading the shown altitude is NaN.
	 */
	public final void refreshAltitudeDisplay() {
		final TextView textView = (TextView) getView(R.id.cur_pressure);
		if (textView != null) {
			final String currentPressureText = getString(R.string.cur_pressure_value,
				Float.valueOf(mCurrentPressure));
			final float seaLevelPressure = PrefWnd.getSeaLevelPressure(this);
			ActivityTracker.getInstance();
			final float altitudeDiff = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, mCurrentPressure)
				- SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, seaLevelPressure);
			final String text;
			if (mAltitudeUnit == 1) {
				text = String.format("%s (%.2f%s)", currentPressureText,
					altitudeDiff * 3.28084f, mFeetUnitLabel);
			} else {
				text = String.format("%s (%.2f%s)", currentPressureText,
					altitudeDiff, mMeterUnitLabel);
			}
			textView.setText(text);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sea_level_pressure_wnd);
		SetSupportActionBar(R.id.toolbar_top);
		mPressureInput = (EditText) getView(R.id.pressure);
		mAltitudeUnit = PrefWnd.getDistanceUnit(this);
		mMeterUnitLabel = getString(R.string.unit_m);
		mFeetUnitLabel = getString(R.string.unit_ft);

		// This runs before the watcher below is attached, so the first fill does not write the
		// value back.
		loadPressure();
		getView(R.id.cur_h).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog's formula needs a live reading, so clicks do nothing until the sensor
				// has reported since the last resume.
				if (!Float.isNaN(mCurrentPressure)) {
					BaseDialogFragment2.show(SetSeaLevelWnd.this, new AltitudeInputDialog(),
						getSupportFragmentManager(), "com.lorsaza.gphone.aCompassPlus.wnd.SetSeaLevelWnd$fdn");
				}
			}
		});
		getView(R.id.auto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FetchSeaLevelTask().execute();
			}
		});
		getView(R.id.reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets to SensorManager's standard atmosphere of 1013.25 hPa, then reloads the
				// field and display.
				PrefWnd.setSeaLevelPressure(SetSeaLevelWnd.this, SensorManager.PRESSURE_STANDARD_ATMOSPHERE);
				loadPressure();
			}
		});
		mPressureInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				final String input = s.toString();
				// Empty text is neither stored nor flagged, so clearing the field leaves the
				// stored value and any earlier error mark unchanged.
				if (!TextUtils.isEmpty(input)) {
					boolean bError = true;
					try {
						final float pressure = Float.parseFloat(input);
						// Only positive numbers are stored. A value of 0, a negative value or text
						// that won't parse keeps the last stored value and sets the error mark.
						if (pressure > 0) {
							PrefWnd.setSeaLevelPressure(SetSeaLevelWnd.this, pressure);
							bError = false;
						}
					} catch (Exception ex) {
						// empty
					}
					if (bError) {
						mPressureInput.setError(getString(R.string.bl_error));
					} else {
						mPressureInput.setError(null);
					}
				}
			}
		});
		TextView textView = (TextView) getView(R.id.msg);
		textView.setText(null);
	}

	@Override
	public void onDestroy() {
		AppEventBus.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		try {
			// Stores the field once more on leaving. Unparsable, zero or negative text is skipped,
			// so the last stored value stays.
			final float pressure = Float.parseFloat(mPressureInput.getText().toString());
			if (pressure > 0) {
				PrefWnd.setSeaLevelPressure(this, pressure);
			}
		} catch (Exception ex) {
			// empty
		}
		if (mPressureSensor != null) {
			((SensorManager)getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
			mPressureSensor = null;
		}
		super.onPause();
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		// Reset on every resume so smoothing restarts from a fresh reading instead of blending in
		// one taken before the pause.
		mCurrentPressure = Float.NaN;
		if (mPressureSensor == null) {
			final SensorManager sensorMgr = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			mPressureSensor = null;
			List<Sensor> sensors = sensorMgr.getSensorList(Sensor.TYPE_PRESSURE);
			if (sensors != null && sensors.size() != 0) {
				// Only the first pressure sensor is used. Without one, the field stays null and
				// the altitude stays NaN.
				mPressureSensor = sensors.get(0);
				if (mPressureSensor != null) {
					sensorMgr.registerListener(this, mPressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
				}
			}
		}

		// Registers with the event bus only on this instance's first resume; onDestroy undoes it.
		if (GetResumeFragmentsCalledCount() == 1) {
			AppEventBus.register(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float newValue = event.values[0];
		// The first reading after a resume is taken as is. Later readings give 0.92 weight to the
		// old value: 1000 then 1010 gives 1000 × 0.92 + 1010 × 0.08 = 1000.8.
		if (Float.isNaN(mCurrentPressure)) {
			mCurrentPressure = newValue;
		} else {
			mCurrentPressure = mCurrentPressure * 0.92f + newValue * (1 - 0.92f);
		}
		refreshAltitudeDisplay();
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsManager.getInstance().startTracking(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		AnalyticsManager.getInstance().stopTracking();
	}

	@Override
	public void setSuspended(boolean s) {
		if (s) {
			AppEventBus.getInstance().suspend(this);
		}
	}

	@Override
	public void onDismissed() {
	}

	/**
	 * Gets a sea-level pressure off the UI thread, either from an eight-hour cache or from a
	 * weather service. On success it stores and shows the value; NaN signals failure.
	 */
	public final class FetchSeaLevelTask extends AsyncTask<Void, Integer, Float> {

		@Override
		public Float doInBackground(Void... params) {
			final long now = System.currentTimeMillis();

			float pressure = Float.NaN;
			final SharedPreferences sp = getSharedPreferences("sea_level", Context.MODE_PRIVATE);
			pressure = sp.getFloat("value", Float.NaN);
			if (!Float.isNaN(pressure)) {
				long age = now - getSharedPreferences(
					"sea_level", Context.MODE_PRIVATE).getLong(
					"time", 0L);
				// A cached value is reused when its age is from 0 up to under 8 hours, e.g. 3
				// hours. A negative age, as after the clock moved back, or an age of 9 hours
				// forces a new request.
				if (age >= 0 && age < AlarmManager.INTERVAL_HOUR * 8L) {// 8 hours
					return pressure;
				}
			}

			HttpURLConnection connection = null;
			JSONObject json = null;
			try {
				// The system property sea_level.server names another base address for the weather server,
				// e.g. its stand-in on this machine (README "Stand-ins").
				URL url = new URL(System.getProperty("sea_level.server", "https://api.worldweatheronline.com") + "/free/v2/marine.ashx?key=YOUR_API_KEY&q=27,-138.5&format=json");
				connection = (HttpURLConnection) url.openConnection();
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				// Any network or parse failure leaves json null, which makes the next block throw
				// and yield NaN.
				json = new JSONObject(builder.toString());
			} catch (Exception ex) {
				// empty
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			try {
				// Walks data, then the first weather entry, then its first hourly entry, and reads
				// pressure there. Any missing level throws and yields NaN.
				json = json.getJSONObject("data");
				json = json.getJSONArray("weather").getJSONObject(0);
				json = json.getJSONArray("hourly").getJSONObject(0);
				pressure = (float) json.getDouble("pressure");
				// Only values strictly between 800 and 1200 pass. For example, 1013 is kept, while
				// 1200 or 0 becomes NaN.
				if (pressure <= 800 || pressure >= 1200) {
					pressure = Float.NaN;
				}
			} catch (Exception ex) {
				pressure = Float.NaN;
			}

			if (!Float.isNaN(pressure)) {
				// Only a valid pressure refreshes the cache, so a failed request leaves the older
				// cached value and its time untouched.
				SharedPreferences.Editor ed = getSharedPreferences(
					"sea_level", Context.MODE_PRIVATE).edit();
				ed.putLong("time", now);
				EditorCommitter.commit(ed);
				ed = getSharedPreferences(
					"sea_level", Context.MODE_PRIVATE).edit();
				ed.putFloat("value", pressure);
				EditorCommitter.commit(ed);
			}
			return pressure;
		}

		@Override
		public void onPostExecute(Float result) {
			final TextView textView = (TextView) getView(R.id.msg);
			textView.setText(null);

			// A failed fetch leaves the stored pressure unchanged, while a valid one is stored and
			// pushed into the field and the display.
			if (!Float.isNaN(result.floatValue())) {
				PrefWnd.setSeaLevelPressure(SetSeaLevelWnd.this, result.floatValue());
				loadPressure();
			}
		}

		@Override
		public void onPreExecute() {
			((TextView) getView(R.id.msg)).setText(getString(R.string.bl_waiting));
		}
	}

	public static class AltitudeInputDialog extends BaseDialogFragment2 {
		public static final int FLAG_NONE = 0;
		public EditText mAltitudeInput;
		public Button mOkButton;
		public float mAltitudeValue;
		public int mAltitudeUnit;

		/**
		 * Parses the typed altitude and divides by 3.28084 in feet mode, so 328.084 ft becomes 100
		 * m. OK is enabled only when the text parses. After a failed parse the old value remains,
		 * but OK is disabled.
		 */
		public final void onAltitudeTextChanged(Editable edit) {
			boolean bError = true;
			String input = edit.toString();
			if (!TextUtils.isEmpty(input)) {
				try {
					mAltitudeValue = Float.parseFloat(input);
					if (mAltitudeUnit == 1) {
						mAltitudeValue /= 3.28084f;
					}
					bError = false;
				} catch (Exception ex) {
					// empty
				}
			}
			if (mOkButton != null) {
				mOkButton.setEnabled(!bError);
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			final Dialog dialog = getDialog();
			if (dialog != null && dialog instanceof AlertDialog) {
				mOkButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				// The button exists only once the dialog is shown, so validation reruns here to
				// match the initial text. An empty field starts with OK disabled.
				onAltitudeTextChanged(mAltitudeInput.getEditableText());
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			SetSeaLevelWnd activity = (SetSeaLevelWnd) getActivity();
			mAltitudeUnit = PrefWnd.getDistanceUnit(activity);
			View view = LayoutInflater.from(activity).inflate(R.layout.input_cur_altitude_dlg, null, false);
			mAltitudeInput = (EditText) ViewUtils.findView(view, R.id.altitude);
			mAltitudeInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {
					onAltitudeTextChanged(s);
				}
			});
			((TextView)ViewUtils.findView(view, R.id.unit)).setText(mAltitudeUnit == 1 ? activity.mFeetUnitLabel : activity.mMeterUnitLabel);

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.set_pressure_by_cur_altitude);
			builder.setView(view);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					final SetSeaLevelWnd activity = (SetSeaLevelWnd) getActivity();
					// Inverts the altitude formula. The reading's altitude against standard
					// atmosphere, 44330 × (1 − (p/1013.25)^(1/5.255)), minus the entered altitude,
					// is turned back into a pressure. Example: a 1000 hPa reading is about 110.9
					// m, so entering 0 m gives 1000 hPa and entering 110.9 m gives 1013.25 hPa.
					final float seaLevelPressure = SensorManager.PRESSURE_STANDARD_ATMOSPHERE * (float) Math.pow(
						1 - ((1 - (float) Math.pow(activity.mCurrentPressure / SensorManager.PRESSURE_STANDARD_ATMOSPHERE,
								1 / 5.255f)) * 44330f - mAltitudeValue) / 44330f, 5.255f);
					PrefWnd.setSeaLevelPressure(activity, seaLevelPressure);
					// After reloading, refreshAltitudeDisplay shows the entered altitude, because
					// the new reference sits exactly that far below the reading.
					activity.loadPressure();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			return builder.create();
		}
	}

}
