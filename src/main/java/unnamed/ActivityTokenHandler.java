/*
 * Finishes activities by binder token through reflective calls into the system activity manager,
 * and fills an ExifInterface with GPS, device, time and orientation tags. An instance's mode picks
 * the route in each MessageTarget callback. Mode 1 hands a token to the ActivityManagerNative
 * path: msg.obj itself, or its "token" field in handleFinish. Other modes act only in
 * handleFinish, reading the token through getActivityToken or the mActivityToken field and using
 * the getService path. Every handler catches and drops any Throwable, so a failed finish is
 * silent.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;

import androidx.exifinterface.media.ExifInterface;

import com.lorsaza.gphone.aCompassPlus.MainApp;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class ActivityTokenHandler implements MessageTarget {
	/**
	 * Gets the manager from ActivityManager.getService(), then calls finishActivity(IBinder, int,
	 * Intent, int) on its runtime class with (token, 0, null, 0). It returns early when
	 * isBypassAvailable() is false or the service is null, and lets reflection errors reach the
	 * caller.
	 */
	public static void finishActivityByToken(final IBinder token) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		if (!HiddenApiAccess.isBypassAvailable())
			return;
		final Object iAmInst;
		{
			final Class<?> amCls = ActivityManager.class;
			final Method method_ = amCls.getDeclaredMethod("getService");
			iAmInst = method_.invoke(null);
		}
		if (null != iAmInst) {
			final Class<?> amCls = iAmInst.getClass();
			final Class<?> args[] = { IBinder.class, int.class, Intent.class, int.class };
			final Method finishActivity;
			final Object args1[] = { null, 0, null, 0 };

			HiddenApiAccess.exemptHiddenApis();
			finishActivity = amCls.getDeclaredMethod("finishActivity", args);
			finishActivity.setAccessible(true);
			args1[0] = token;
			finishActivity.invoke(iAmInst, args1);
		}
	}

	/**
	 * Uses ActivityManagerNative.getDefault() and its finishActivity(IBinder, int, Intent,
	 * boolean) with (token, 0, null, false). There is no null check on the manager, so a null
	 * result ends in a NullPointerException, which every caller in this class catches.
	 */
	public static void finishActivityViaManagerNative(IBinder token) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> clsActivityManagerNative;

		clsActivityManagerNative = Class.forName("android.app.ActivityManagerNative");

		Object mAMInst;
		{
			final Method method = clsActivityManagerNative.getDeclaredMethod("getDefault");
			mAMInst = method.invoke(null);
		}
		final Class<?> clsActivityManager = mAMInst.getClass();
		final Class<?> args[] = { IBinder.class, int.class, Intent.class, boolean.class };
		final Object arg[] = { token, 0, null, false };

		Method finishActivity;
		finishActivity = clsActivityManager.getDeclaredMethod("finishActivity", args);
		finishActivity.invoke(mAMInst, arg);
	}

	/**
	 * Expects a non-negative value and truncates each part. For example, 12.765625 gives minutes
	 * 45.9375, so min is 45 and seconds are 0.9375 * 60000 = 56250, producing
	 * "12/1,45/1,56250/1000".
	 */
	public static String toExifCoordinate(double d) {
		StringBuilder builder = new StringBuilder(64 * 2);

		int deg = (int) d;
		builder.append(deg).append("/1,");

		double m = (d - deg) * 60.0;
		int min = (int) m;
		builder.append(min).append("/1,");

		int sec = (int) ((m - min) * 60000.0);
		builder.append(sec).append("/1000");

		return builder.toString();
	}

	/**
	 * Coordinates are written only for a non-null location, with the sign moved into the N/S and
	 * E/W reference tags. Make, model, UTC time and orientation are always written, and any save
	 * failure is swallowed. The cast below requires ActivityTracker.getInstance() to be a MainApp.
	 */
	public static void writeLocationExif(ExifInterface exif, Location location, final int orientation) {
		if (null != location) {
			String ref;
			double d = location.getLatitude();
			if (d < 0.0) {
				d *= -1.0;
				ref = "S";
			} else {
				ref = "N";
			}
			exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LATITUDE_REF, ref);
			exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LATITUDE, toExifCoordinate(d));

			d = location.getLongitude();
			if (d < 0.0) {
				d *= -1.0;
				ref = "W";
			} else {
				ref = "E";
			}
			exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LONGITUDE_REF, ref);
			exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LONGITUDE, toExifCoordinate(d));

			double altitude = location.getAltitude();
			int denominator;
			denominator = 1000;
			// Altitude is kept in thousandths of a metre and truncated: -12.3456 m gives ref "1"
			// and the value "12345/1000".
			int alt = (int) (Math.abs(altitude) * denominator);
			exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_ALTITUDE_REF, altitude < 0.0 ? "1" : "0"); // 1 below, 0 above sea level
			exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_ALTITUDE,
				String.format(Locale.US, "%d/%d", alt, denominator));
		}

		exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_MAKE, Build.MANUFACTURER);
		MainApp app = (MainApp) ActivityTracker.getInstance();
		exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_MODEL, String.format(Locale.US, "%s (%s)",
			Build.MODEL, app.getAppName(app.proVersion)));
		// The pattern and the US locale are fixed, and the time zone is forced
		// to UTC.
		DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_DATETIME, dateFormat.format(new Date(System.currentTimeMillis())));
		exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
		try {
			exif.saveAttributes();
		} catch (Exception ignored) {
		}
	}

	public static ActivityTokenHandler instance;

	/**
	 * Only the value 1 changes behaviour; every other value takes the default branch of each
	 * switch.
	 */
	public final int mode;

	public ActivityTokenHandler(final int mode_) {
		mode = mode_;
	}

	@Override
	public void onIdle() {
	}

	@Override
	public void handleStop(Message msg) {
		// In mode 1, msg.obj must itself be the IBinder token; otherwise the cast fails and the
		// error is ignored.
		switch (mode) {
		default:
			break;

		case 1:
			try {
				finishActivityViaManagerNative((IBinder) msg.obj);
			} catch (Throwable ignored) {
			}
			break;
		}
	}

	@Override
	public void handleFinish(Message msg) {
		switch (mode) {
		default:
			try {
				final Object obj;
				final Method method;
				obj = msg.obj;
				// If getActivityToken and the finish succeed, the method returns, and the field
				// route below runs only after a throw. Because finishActivityByToken returns
				// quietly when no bypass is available, that case never reaches the fallback.
				method = obj.getClass().getDeclaredMethod("getActivityToken");
				finishActivityByToken((IBinder) method.invoke(obj));
				return;
			} catch (Throwable ignored) {
			}

			try {
				if (HiddenApiAccess.isBypassAvailable()) {
					final Object obj = msg.obj;
					Class<?> cls = obj.getClass();
					final Field field;

					HiddenApiAccess.exemptHiddenApis();
					field = cls.getDeclaredField("mActivityToken");
					field.setAccessible(true);
					finishActivityByToken((IBinder) field.get(obj));
				}
			} catch (Throwable ignored) {
			}
			break;

		case 1:
			try {
				final Object obj = msg.obj;
				Field field;
				// Mode 1 reads the private "token" field of msg.obj rather than using msg.obj as
				// the token.
				field = obj.getClass().getDeclaredField("token");
				field.setAccessible(true);
				final IBinder token = (IBinder) field.get(obj);
				finishActivityViaManagerNative(token);
			} catch (Throwable ignored) {
			}
			break;
		}
	}

	@Override
	public void handleDestroy(Message msg) {
		switch (mode) {
		default:
			break;

		case 1:
			try {
				finishActivityViaManagerNative((IBinder) msg.obj);
			} catch (Throwable ignored) {
			}
			break;
		}
	}

	@Override
	public int getMode() {
		return mode;
	}

	@Override
	public void handleTimeout(Message msg) {
		switch (mode) {
		default:
			break;

		case 1:
			try {
				finishActivityViaManagerNative((IBinder) msg.obj);
			} catch (Throwable ignored) {
			}
			break;
		}
	}
}
