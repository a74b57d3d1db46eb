/*
 * Hosts the settings screen and the helpers around it: static accessors read and write the app's
 * default shared preferences with fixed defaults, and the nested fragment keeps preference
 * summaries and enabled states in step with those values. A background task gathers package,
 * device, permission, storage, license and settings details into one text report plus a log file,
 * then offers them through an email chooser. Directory picks come back through
 * onActivityResultFragments, which stores "save_to_sd_path" and refreshes the fragment's summary.
 * onCreate inserts the fragment once; the first onResumeFragments loads ads and starts a delayed
 * job; setSuspended(true) registers with the event bus and onDestroy unregisters.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.PackageManagerCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import android.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.OrientationSensor;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.content.blFileProvider;
import com.lorsaza.gphone.base.work.WorkDumper;
import com.google.android.gms.ads.MobileAds;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import unnamed.ActivityTracker;
import unnamed.AdBannerHelper;
import unnamed.AdManager;
import unnamed.AlbumDirs;
import unnamed.AltitudeListener;
import unnamed.AnalyticsManager;
import unnamed.AppBaseWnd;
import unnamed.AppContextUtil;
import unnamed.AppEventBus;
import unnamed.AppSdkInfo;
import unnamed.AppSignature;
import unnamed.AppUtils;
import unnamed.AutostartChecker;
import unnamed.BaseDialogFragment2;
import unnamed.BatteryOptimizations;
import unnamed.CodecException;
import unnamed.ConsentHelper;
import unnamed.DeviceCompat;
import unnamed.DeviceUtils;
import unnamed.DocumentFileEntry;
import unnamed.EditorCommitter;
import unnamed.EncodedConstants;
import unnamed.HiddenApiAccess;
import unnamed.InterstitialAdManager;
import unnamed.IoUtil;
import unnamed.Lists;
import unnamed.Log2;
import unnamed.MemoryFormat;
import unnamed.OkDialogFragment;
import unnamed.MmkvHelper;
import unnamed.PackageHelper;
import unnamed.PermissionUtils;
import unnamed.PipSupport;
import unnamed.PreferenceHost;
import unnamed.PurchaseRecord;
import unnamed.DelayedLaunch;
import unnamed.LaunchWhenState;
import unnamed.RuntimeMode;
import unnamed.SettingsCache;
import unnamed.SignatureUtil;
import unnamed.StorageRoots;
import unnamed.StringCodec;
import unnamed.SystemInfoDumper;

/**
 * Settings activity; getPreferenceProxy hands its PreferenceHost the prefFragment created with
 * this activity, and most static members here are shared with other windows and with the bug
 * report.
 */
public final class PrefWnd extends AppBaseWnd implements PreferenceHost.Root,
        InterstitialAdManager.AdVisibilityListener {

    /**
     * Yes/no dialog asking whether to open the license purchase screen; only the positive button
     * starts LicScrWnd, and the negative button has no listener, so it just closes the dialog.
     */
    public static final class PurchaseLicDialog extends BaseDialogFragment2 {
        /**
         * Creates a fresh dialog instance each call and shows it in the parent's support fragment
         * manager under a fixed tag string.
         */
        public static void show(PrefWnd parent) {
            final PurchaseLicDialog dlg = new PurchaseLicDialog();
            final String TAG = "com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd$anh";
            BaseDialogFragment2.show(parent, dlg, parent.getSupportFragmentManager(), TAG);
        }

        /**
         * Builds the dialog from string resources on each creation, so it needs no saved arguments
         * to be rebuilt after recreation.
         */
        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.menu_purchase_licenses);
            builder.setMessage(R.string.dlg_need_scr_license);
            builder.setPositiveButton(R.string.bl_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // requireActivity throws if the fragment is no longer attached, so the launch
                    // only happens while the dialog belongs to an activity.
                    Activity activity = PurchaseLicDialog.this.requireActivity();
                    activity.startActivity(new Intent(activity, LicScrWnd.class));
                }
            });
            builder.setNegativeButton(R.string.bl_no, null);
            return builder.create();
        }
    }

    /**
     * Runs in three steps: onPreExecute shows a wait message, doInBackground builds the report
     * text and stores the collected log in reportFile, and onPostExecute turns both into a send
     * intent. AsyncTask makes the field written in the background step visible to the main-thread
     * step that follows.
     */
    public static final class BugReportTask extends AsyncTask {
        /**
         * Log file from Log2.collectLogFile, set at the end of doInBackground and attached in
         * onPostExecute only when non-null.
         */
        public File reportFile;
        @SuppressLint("StaticFieldLeak")
        public final Activity activity;

        public BugReportTask(final FragmentActivity activity) {
            this.activity = activity;
        }

        /**
         * Writes one provider's fix: provider name, "lat,lon", then altitude, bearing, accuracy
         * and speed only when the Location reports having them, and the fix time in the caller's
         * format, so a fix without a bearing simply has no bearing line.
         */
        public static void appendLocation(final Location loc, final StringBuilder sb,
                                          final SimpleDateFormat format) {
            SystemInfoDumper.appendValue(sb, "provider", loc.getProvider());
            SystemInfoDumper.appendValues(sb, "coord", loc.getLatitude(), ',', loc.getLongitude());
            if (loc.hasAltitude()) {
                SystemInfoDumper.appendValues(sb, "altitude", loc.getAltitude(), 'm');
            }
            if (loc.hasBearing()) {
                SystemInfoDumper.appendValues(sb, "bearing", loc.getBearing(), "degree");
            }
            if (loc.hasAccuracy()) {
                SystemInfoDumper.appendValues(sb, "accuracy", loc.getAccuracy(), 'm');
            }
            if (loc.hasSpeed()) {
                SystemInfoDumper.appendValues(sb, "speed", loc.getSpeed(), "m/s");
            }
            SystemInfoDumper.appendValue(sb, "time", format.format(loc.getTime()));
        }

        /**
         * Writes the current time, then the last known fix of the GPS, network, passive and fused
         * providers in that order; a missing fix is written as a null value under an asterisk key
         * such as "*gps".
         */
        public static void appendLocations(final Activity activity, final StringBuilder sb) {
            SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ",
                    Locale.US);
            SystemInfoDumper.appendValue(sb, "now", format.format(System.currentTimeMillis()));

            // Without location permission only the "*loc permissions: denied" entry is written and
            // no provider is queried.
            if (!RuntimePermissionsWnd.hasLocationPermission(activity)) {
                SystemInfoDumper.appendValue(sb, "*loc permissions", "denied");
                return;
            }

            LocationManager locMgr;
            locMgr = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            Location loc;
            // Any throwable from a provider query, such as a provider the device does not know, is
            // treated the same as having no last fix.
            try {
                loc = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (Throwable ex) {
                loc = null;
            }
            if (loc == null) {
                SystemInfoDumper.appendValue(sb, "*gps", null);
            } else {
                appendLocation(loc, sb, format);
            }

            try {
                loc = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Throwable ex) {
                loc = null;
            }
            if (loc == null) {
                SystemInfoDumper.appendValue(sb, "*network", null);
            } else {
                appendLocation(loc, sb, format);
            }

            try {
                loc = locMgr.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            } catch (Throwable ex) {
                loc = null;
            }
            if (loc == null) {
                SystemInfoDumper.appendValue(sb, "*passive", null);
            } else {
                appendLocation(loc, sb, format);
            }

            try {
                loc = locMgr.getLastKnownLocation(LocationManager.FUSED_PROVIDER);
            } catch (Throwable ex) {
                loc = null;
            }
            if (loc == null) {
                SystemInfoDumper.appendValue(sb, "*fused", null);
            } else {
                appendLocation(loc, sb, format);
            }
        }

        /**
         * Records whether the default rotation vector, magnetic field, accelerometer and
         * orientation sensors exist, then builds an OrientationSensor with the activity and
         * reports which mode it picked in m_iMode.
         */
        public static void appendSensors(final Activity activity, final StringBuilder sb) {
            SystemInfoDumper.appendSectionHeader(sb, "sensors");
            SensorManager sensorMgr = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            SystemInfoDumper.appendFlag(sb, "rotation_vector", sensorMgr.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null);
            SystemInfoDumper.appendFlag(sb, "magnetic_field", sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null);
            SystemInfoDumper.appendFlag(sb, "accelerometer", sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null);
            SystemInfoDumper.appendFlag(sb, "orientation", sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null);
            OrientationCallback callback = new OrientationCallback();
            SensorManager manager = ContextCompat.getSystemService(activity, SensorManager.class);
            String modeName = null;
            OrientationSensor os;
            if (manager != null) {
                os = new OrientationSensor(activity, 0, callback, manager, 3);
            } else {
                os = null;
            }
            // The key gets a leading asterisk only when no SensorManager was available; modeName
            // then stays null.
            String key = ((os == null) ? "*" : "").concat("selected orientation sensor");
            if (os != null) {
                int mode = os.m_iMode;
                // Maps the chosen mode to a name, for example 2 gives "ACCEL_MAG" and an unlisted
                // 7 gives "UNKNOWN(7)".
                switch (mode) {
                    case -1:
                        modeName = "NONE";
                        break;
                    case 1:
                        modeName = "ORIENTATION";
                        break;
                    case 2:
                        modeName = "ACCEL_MAG";
                        break;
                    case 3:
                        modeName = "ROTATION_VECTOR";
                        break;
                    case 4:
                        modeName = "FUSED_ORIENTATION";
                        break;
                    default:
                        modeName = "UNKNOWN(" + mode + ")";
                        break;
                }
            }
            SystemInfoDumper.appendValue(sb, key, modeName);
        }

        /**
         * Dumps the user's settings under a "settings" header, using this class's accessors where
         * they exist and reading the rest straight from the default preferences with the same
         * defaults the settings screen uses.
         */
        public static void appendSettings(final Activity activity, final StringBuilder sb) {
            SystemInfoDumper.appendSectionHeader(sb, "settings");
            SystemInfoDumper.appendValue(sb, "use_cnt", getAppUseCount(activity));
            SystemInfoDumper.appendValues(sb, "allow_rotate", getAllowRotation(activity), " degree");
            SystemInfoDumper.appendValue(sb, "car_mode", MainApp.isDocked(activity));

            SharedPreferences prefs = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
            SystemInfoDumper.appendValue(sb, "camera_id", prefs.getInt("active_camera", 0));
            SystemInfoDumper.appendValue(sb, "reality_view", isShowPreview(activity));
            // The background color is written as eight hex digits with alpha, so the default
            // 0xFF505050 becomes "#FF505050".
            SystemInfoDumper.appendValue(sb, "bg_color", String.format(Locale.US, "#%08X", prefs.getInt("wnd_bg_color", 0xFF505050)));
            SystemInfoDumper.appendValue(sb, "compass_type", getCompassType(activity));
            SystemInfoDumper.appendValue(sb, "max_pitch", prefs.getBoolean("max_pitch", true));
            SystemInfoDumper.appendValue(sb, "gps_direction", isUseGpsDir(activity));
            SystemInfoDumper.appendValue(sb, "true_north", isUseTrueNorth(activity));
            SystemInfoDumper.appendValue(sb, "compass_scale", prefs.getFloat("compass_scale", 0.8f));
            SystemInfoDumper.appendValue(sb, "show_map_land", isShowMapLandscape(activity));
            SystemInfoDumper.appendValue(sb, "show_map_port", isShowMapPortrait(activity));
            SystemInfoDumper.appendValue(sb, "show_map_on_top_port", prefs.getBoolean("show_map_on_top_when_portrait", false));
            SystemInfoDumper.appendValue(sb, "rotate_map", isRotateMap(activity));
            SystemInfoDumper.appendValue(sb, "map_transparency", getMapTransparency(activity));
            SystemInfoDumper.appendValue(sb, "map_satellite", prefs.getBoolean("layer_satellite", false));
            SystemInfoDumper.appendValue(sb, "map_traffic", prefs.getBoolean("layer_traffic", false));
            SystemInfoDumper.appendValue(sb, "camera_sounds", prefs.getBoolean("camera_sounds", true));
            SystemInfoDumper.appendValue(sb, "screenshot_noty", isScreenshotNoty(activity));
            SystemInfoDumper.appendValue(sb, "save_to_gallery", isSaveToGallery(activity));
            String path = getSaveToSdPath(activity);
            SystemInfoDumper.appendValue(sb, "media_save_path", path);
            // The resolved save folder adds its document URI, and its raw path only when that path
            // is absolute and differs from the path already written, so the same folder is not
            // listed twice.
            DocumentFileEntry docEntry;
            docEntry = getSaveFolder(activity);
            if (docEntry != null) {
                SystemInfoDumper.appendValue(sb, "media_save_path_url", docEntry.file.getUri());
                String localPath = docEntry.getPath();
                if (localPath.startsWith(File.separator)
                        && !localPath.equals(path)) {
                    SystemInfoDumper.appendValue(sb, "media_save_raw_path", localPath);
                }
            }
            SystemInfoDumper.appendValue(sb, "show_compass_in_screenshot", !prefs.getBoolean("no_compass", false));
            SystemInfoDumper.appendValue(sb, "save_gps_in_screenshot", prefs.getBoolean("exif_gps", false));
            SystemInfoDumper.appendValue(sb, "show_screenshot_wnd", isShowShareWnd(activity));
            // Video recording is always reported as available here; no device check is made.
            SystemInfoDumper.appendFlag(sb, "record_video_avail", true);
            // Gives width and height, or -1 for both when the stored value is malformed; the
            // default "1280x720" gives 1280x720.
            int[] wh = parseResolution(prefs.getString("video_resolution", "1280x720"));
            SystemInfoDumper.appendValues(sb, "record_video_resolution", wh[0], 'x', wh[1]);
            String prefValue = prefs.getString("video_bitrate", "3000");
            // The array is reused as a one-slot holder for each parsed number below.
            wh = new int[1];
            try {
                // Stored values are in thousands; "3000" becomes 3,000,000 and is written back as
                // 3000 Kbps, while an unparseable value falls back to 0.
                wh[0] = (int) (1000 * Float.parseFloat(prefValue));
            } catch (Exception ex) {
                wh[0] = 0;
            }
            SystemInfoDumper.appendValues(sb, "record_video_bitrate", wh[0] / 1000, "Kbps");
            prefValue = prefs.getString("audio_sampling", "16");
            wh[0] = 0;
            try {
                wh[0] = (int) (1000 * Float.parseFloat(prefValue));
            } catch (Exception ex) {
                wh[0] = 0;
            }
            // Divides by 1000.0 rather than 1000 so sampling rates keep a fraction; the default
            // "16" becomes 16000 and is written as 16.0 KHz.
            SystemInfoDumper.appendValues(sb, "record_audio_sampling", wh[0] / 1000.0, "KHz");
            prefValue = prefs.getString("audio_bitrate", "128");
            wh[0] = 0;
            try {
                wh[0] = (int) (1000 * Float.parseFloat(prefValue));
            } catch (Exception ex) {
                wh[0] = 0;
            }
            SystemInfoDumper.appendValues(sb, "record_audio_bitrate", wh[0] / 1000, "Kbps");
            SystemInfoDumper.appendValue(sb, "record_audio", prefs.getBoolean("record_audio", false));
            SystemInfoDumper.appendValue(sb, "show_datetime", prefs.getBoolean("show_date_time", true));
            SystemInfoDumper.appendValue(sb, "show_coord", prefs.getBoolean("show_coord", true));
            SystemInfoDumper.appendValue(sb, "coord_unit", getCoordUnit(activity));
            SystemInfoDumper.appendValue(sb, "show_addr", prefs.getBoolean("show_address", true));
            SystemInfoDumper.appendValue(sb, "show speed", prefs.getBoolean("show_speed", true));
            SystemInfoDumper.appendValue(sb, "show_altitude", isShowAltitude(activity));
            SystemInfoDumper.appendValue(sb, "altitude_src", getAltitudeSource(activity));
            // Sea level pressure is only reported when the device has a pressure sensor, since
            // without one it has no effect on altitude.
            boolean hasSensor = AltitudeListener.hasPressureSensor(activity);
            SystemInfoDumper.appendFlag(sb, "has_pressure", hasSensor);
            if (hasSensor) {
                SystemInfoDumper.appendValue(sb, "sea_level_pressure", getSeaLevelPressure(activity));
            }
            SystemInfoDumper.appendValue(sb, "location_provider", getLocationProvider(activity));
        }

        /**
         * Runs off the main thread and builds the whole report in a fixed order: package details,
         * install and storage state, memory, signing digest, sessions, installer and referrer,
         * permission and background state, ads and licenses, then the appended sections for
         * settings, sensors, device, display, locations and camera. Hand-built lines end with '$'
         * and a newline like the rest.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            final StringBuilder sb = new StringBuilder(2 * 1024);
            sb.append("Please describe the problem: \n");
            Activity activity = this.activity;

            // The window mode lines are built now and appended later, after the MMKV entries.
            String str = null;
            if (activity instanceof Activity) {
                StringBuilder sb1 = new StringBuilder();
                SystemInfoDumper.appendBoolean(sb1, "in multi-wnd mode", activity.isInMultiWindowMode());
                SystemInfoDumper.appendBoolean(sb1, "in pip mode", activity.isInPictureInPictureMode());
                str = sb1.toString();
            }

            final String ver = activity.getString(R.string.app_version_name);
            final String versionCode = activity.getString(R.string.app_version_code);
            long now;
            SystemInfoDumper.appendSectionHeader(sb, "package info");
            SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ",
                    Locale.US);

            ApplicationInfo ai = activity.getApplicationInfo();
            SystemInfoDumper.appendValue(sb, "pkg", activity.getPackageName());
            SystemInfoDumper.appendValues(sb, "version",
                    ver, '(', versionCode, ')');

            // SDK levels are read from the app's own info, so they describe this package rather
            // than the device.
            int minSv = AppSdkInfo.getMinSdkVersion(activity);
            SystemInfoDumper.appendValue(sb, "min_sdk", minSv);
            int targetSv = AppSdkInfo.getTargetSdkVersion(activity);
            SystemInfoDumper.appendValue(sb, "target_sdk", (Object) targetSv);
            // Runs before the two flags are read, so they reflect the state after that call.
            HiddenApiAccess.exemptHiddenApis();
            boolean r1 = HiddenApiAccess.reflectionAllowed.get();
            boolean r2 = HiddenApiAccess.isBypassAvailable();
            // Writes "call_dark_api:" then T or F for each flag; "T/T" has no asterisk, while any
            // F, as in "T/F", prefixes the line with "*".
            sb.append(((r1 && r2) ? "" : "*") + "call_dark_api:" + (r1 ? 'T' : 'F') + '/' + (r2 ? 'T' : 'F') + '$' + '\n');

            now = System.currentTimeMillis();
            SystemInfoDumper.appendValue(sb, "now", format.format(now));
            // buildTime1 ends as 0 when no entry name resolves or reading fails, -1 when the entry
            // is missing or has no time, and otherwise the entry time; buildTime2 is a fixed value
            // formatted beside it.
            long buildTime1 = 0;
            final long buildTime2 = 1711074603616L;
            try {
                String name = AppUtils.resolveEntry("Mw0CGBICFmMFCxk", PackageManager.class.getSimpleName());
                if (name != null) {
                    JarFile jf = new JarFile(activity.getPackageCodePath());
                    ZipEntry ze = jf.getJarEntry(name);
                    buildTime1 = -1;
                    if (ze != null) {
                        if ((buildTime1 = ze.getTime()) != -1) {
                            // Shifts the entry time by the default zone's offset at that instant,
                            // so in a zone two hours ahead of UTC 7,200,000 ms are added.
                            buildTime1 = buildTime1 + TimeZone.getDefault().getOffset(buildTime1);
                        }
                    }
                    jf.close();
                }
            } catch (Exception ex) {
                ActivityTracker.logError("get build time err:", ex);
                buildTime1 = 0;
            }
            SystemInfoDumper.appendValues(sb, "build_time", buildTime1, ':', format.format(buildTime2));
            SystemInfoDumper.appendValue(sb, "build_tag", PackageHelper.getBuildTag(activity));
            SystemInfoDumper.appendValue(sb, "1st install", format
                    .format(PackageHelper.getFirstInstallTime(activity)));
            long ut;
            // A failed lookup leaves 0, which the format prints as the epoch instant.
            try {
                ut = PackageHelper.getPackageManager(activity)
                        .getPackageInfo(activity.getPackageName(), 0).lastUpdateTime;
            } catch (Exception ex) {
                ut = 0;
            }
            SystemInfoDumper.appendValue(sb, "last update", format.format(ut));
            {
                String path = activity.getFilesDir().getPath();
                boolean dual = false;
                // A files path containing "/999/" counts as a dual app. Otherwise the dots are
                // counted. For example, "/data/user/0/com.lorsaza.gphone.aCompassPlus/files" has 3
                // dots and is not dual. More than 4 dots counts as dual, or more than 6 when
                // ".addon." is present.
                if (path.contains("/999/")) {
                    dual = true;
                } else {
                    String path1 = path;

                    // count the dots of the files path
                    int cnt = 0;
                    for (int i = 0; i < path1.length(); ++i) {
                        if (path1.charAt(i) == '.') {
                            ++cnt;
                        }
                    }

                    if (path1.contains(".addon.")) {
                        dual = cnt > 6;
                    } else {
                        dual = cnt > 4;
                    }
                }
                SystemInfoDumper.appendBoolean(sb, "dual app", dual);
            }
            // The app counts as a system app when either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is
            // set; a missing PackageManager or failed lookup gives false.
            boolean sysApp;
            PackageManager sysPm = PackageHelper.getPackageManager(activity);
            if (sysPm != null) {
                try {
                    ApplicationInfo aia = sysPm.getApplicationInfo(activity.getPackageName(), 0);
                    sysApp = aia != null && ((aia.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || (aia.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
                } catch (Exception ex) {
                    sysApp = false;
                }
            } else {
                sysApp = false;
            }
            SystemInfoDumper.appendBoolean(sb, "sys app", sysApp);
            // Starts from sourceDir, or "/data/app/<pkg>.apk" when that is null, and falls back to
            // the same name under /system/app and then /system/priv-app; if none of the files
            // exists the apk base is written as null.
            String apkPath;
            String pkgName;
            File apk;
            if (ai != null) {
                apkPath = ai.sourceDir;
                pkgName = ai.packageName;
            } else {
                apkPath = null;
                pkgName = null;
            }
            if (!TextUtils.isEmpty(pkgName)) {
                apkPath = apkPath != null ? apkPath :
                        ("/data/app/" + pkgName + ".apk");
                apk = new File(apkPath);
                if (!apk.exists()) {
                    apkPath = "/system/app/" + pkgName + ".apk";
                    apk = new File(apkPath);
                    if (!apk.exists()) {
                        apkPath = "/system/priv-app/" + pkgName + ".apk";
                        apk = new File(apkPath);
                        if (!apk.exists()) {
                            apk = null;
                        }
                    }
                }
            } else {
                apk = null;
            }
            SystemInfoDumper.appendValue(sb, "apk base", (apk != null) ? apk.getAbsolutePath() : null);
            // Split APK paths are listed only for installs that have splits.
            if (ai.splitSourceDirs != null) {
                SystemInfoDumper.appendValue(sb, "apk split", Arrays.toString(ai.splitSourceDirs));
            }
            {
                // Produces "on SD:false$" for internal installs and "*on SD:true$" for external
                // ones; from API 26 the storage volume UUID is added in parentheses before the
                // '$'.
                pkgName = activity.getPackageName();
                boolean onSd;
                PackageManager pm = PackageHelper.getPackageManager(activity);

                try {
                    onSd = (pm.getApplicationInfo(pkgName, 0).flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
                } catch (PackageManager.NameNotFoundException ex) {
                    onSd = false;
                }
                sb.append(((onSd ? "*" : "") + "on SD:" + onSd));
                if (Build.VERSION.SDK_INT >= 26) {
                    sb.append('(').append(ai.storageUuid).append(')');
                }
                sb.append('$').append('\n');
            }

            {
                // Mask for the large-heap manifest flag; when it is set the large memory class is
                // reported as the heap limit instead of the normal one.
                final int MASK_LARGE_HEAP = 0x00100000; /* ApplicationInfo.FLAG_LARGE_HEAP */
                final ActivityManager amr = (ActivityManager)
                        activity.getSystemService(Context.ACTIVITY_SERVICE);
                long used;
                // Only slot 0 of the shared buffer is filled, with this process id, before it is
                // passed as the pid list.
                int[] pids = DeviceUtils.sharedBuffer;
                pids[0] = android.os.Process.myPid();
                try {
                    Debug.MemoryInfo[] mis = amr.getProcessMemoryInfo(pids);
                    // Total PSS comes in kilobytes, so 51,200 KB becomes 52,428,800 bytes; a null
                    // or empty result or any failure reports 0.
                    used = mis == null || mis.length == 0 ? 0 : mis[0].getTotalPss() * 1024L;
                } catch (Exception ex) {
                    used = 0;
                }
                int maxVm = (activity.getApplicationInfo().flags & MASK_LARGE_HEAP) != 0 ?
                        amr.getLargeMemoryClass() : amr.getMemoryClass();

                // Memory class is in megabytes; 256 becomes 268,435,456 bytes before formatting
                // with two decimals.
                SystemInfoDumper.appendValues(sb, "mem",
                        "used/", MemoryFormat.format(used, 2),
                        ",max_heap/", MemoryFormat.format(maxVm * 1024L * 1024L, 2));
            }

            byte[] cr = null;
            // Below API 24 as minimum SDK the signing certificate is read from a signed entry
            // inside the APK, otherwise SignatureUtil supplies the signature bytes; any failure
            // leaves cr null.
            if (AppSdkInfo.getMinSdkVersion(activity) < Build.VERSION_CODES.N) {
                JarFile jf = null;
                try {
                    int bufSize = 2 * 1024;
                    String name = AppUtils.resolveEntry("AxsCFAobASkoABkTESAAXB0MAQ", BufferedInputStream.class.getSimpleName());
                    jf = new JarFile(activity.getPackageCodePath());
                    JarEntry entry = jf.getJarEntry(name);
                    if (entry != null) {
                        byte[] buf = new byte[bufSize];
                        Certificate[] certs;
                        InputStream fis = null;
                        try {
                            fis = new BufferedInputStream(jf.getInputStream(entry));
                            while (fis.read(buf, 0, bufSize) != -1) {
                                // the entry must be read completely before its certificates are available
                            }
                            certs = entry.getCertificates();
                        } catch (Throwable th) {
                            certs = null;
                        }
                        if (fis != null) {
                            IoUtil.closeQuietly(fis);
                        }
                        if (certs != null) {
                            // Only the first certificate of the entry is encoded.
                            cr = certs[0].getEncoded();
                        }
                    }
                    IoUtil.closeQuietly(jf);
                } catch (Throwable th) {
                    if (jf != null) {
                        IoUtil.closeQuietly(jf);
                    }
                    cr = null;
                }
            } else {
                Signature sig = SignatureUtil.getSignature(activity);
                cr = sig != null ? sig.toByteArray() : null;
            }
            String digest;
            // The digest is "null" without certificate bytes and "error" if either hash fails.
            if (cr == null) {
                digest = "null";
            } else {
                String a = AppUtils.getSignSHA1Digest(cr);
                if (a != null) {
                    // Hashes a string of the certificate-derived prefix, version code and package
                    // name, with a as the certificate's own digest.
                    digest = AppUtils.encodedPrefix(cr) + versionCode + activity.getPackageName();
                    digest = digest != null && digest.length() > 0 ? AppUtils.getSignSHA1Digest(digest.getBytes()) :
                            null;
                    if (digest != null) {
                        // Splices the two digests: for a 40-character digest the first 33
                        // characters are kept, characters 35 and 36 of a follow, then the last 5
                        // characters of the digest, so the result stays 40 characters long.
                        digest = digest.substring(0, digest.length() - 7) +
                                a.substring(a.length() - 5, a.length() - 3) +
                                digest.substring(digest.length() - 5);
                    } else {
                        digest = "error";
                    }
                } else {
                    digest = "error";
                }
            }
            SystemInfoDumper.appendValue(sb, "pkg", digest);
            // Session figures are read after refresh; the stored times are milliseconds and
            // integer division truncates, so 90,500 ms is written as 90 s.
            ActivityTracker tr = ActivityTracker.getInstance();
            if (tr != null) {
                tr.refresh();
                SystemInfoDumper.appendValue(sb, "sess cnt", tr.sessionCount);
                tr.getCurrentTime();
                long adTime = tr.adTime / 1000L;
                long curTime = tr.getCurrentTime() / 1000L;
                tr.refresh();
                long avTime = tr.avTime / 1000L;
                SystemInfoDumper.appendValues(sb, "sess time",
                        "ad/", adTime, "s,",
                        "cu/", curTime, "s,",
                        "av/", avTime, 's');
            }
            {
                // Only an install by the Play Store package gets no asterisk; an empty installer
                // is written as "null".
                PackageManager pm = PackageHelper.getPackageManager(activity);
                String installer = pm.getInstallerPackageName(activity.getPackageName());
                sb.append(("com.android.vending".equals(installer) ? "" : "*") + "installer:" + (TextUtils.isEmpty(installer) ? null : installer) + '$' + '\n');
            }
            {
                // Builds one "referrer:" line: "none" when no parameters exist, otherwise
                // comma-separated parts with short prefixes, for example source "abc" and medium
                // "xyz" give "referrer:s/abc,m/xyz$".
                sb.append("referrer:");

                Map<String, String> params1 = AppContextUtil.getReferrerParams(activity);
                if (params1 == null) {
                    sb.append("none");
                } else {
                    // first stays true until a part is written, so a comma goes only between parts
                    // and never before the first.
                    boolean first = true;
                    String str1;
                    str1 = params1.get("utm_source");
                    if (str1 != null) {
                        first = false;
                        sb.append("s/").append(str1);
                    }
                    str1 = params1.get("utm_medium");
                    if (str1 != null) {
                        if (!first) {
                            sb.append(',');
                        }
                        first = false;
                        sb.append("m/").append(str1);
                    }
                    str1 = params1.get("utm_campaign");
                    if (str1 != null) {
                        if (!first) {
                            sb.append(',');
                        }
                        first = false;
                        sb.append("c/").append(str1);
                    }
                    SimpleDateFormat format1 = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ",
                            Locale.US);
                    // The rc and ib timestamps come from the "_install_referrer" store and are
                    // written only when non-zero.
                    long rc = SettingsCache.get(activity, "_install_referrer").getLong(0L, "rc");
                    if (rc != 0) {
                        if (!first) {
                            sb.append(',');
                        }
                        first = false;
                        sb.append("rc/").append(format1.format(rc));
                    }
                    rc = SettingsCache.get(activity, "_install_referrer").getLong(0L, "ib");
                    if (rc != 0) {
                        if (!first) {
                            sb.append(',');
                        }
                        first = false;
                        sb.append("ib/").append(format1.format(rc));
                    }
                    SettingsCache store = SettingsCache.get(activity, "_install_referrer");
                    // The stored JSON is loaded first and then read under its lock, since other
                    // threads share that object.
                    store.ensureLoaded();
                    String iv;
                    synchronized (store.dataLock) {
                        iv = store.data.optString("iv", null);
                    }
                    if (!TextUtils.isEmpty(iv)) {
                        if (!first) {
                            sb.append(',');
                        }
                        sb.append("iv/").append(iv);
                    }
                }
            }
            sb.append('$').append('\n');

            {
                // Waits at most three seconds for the unused-app restriction status; a timeout or
                // failure counts as 0 and is reported as "ERROR".
                ListenableFuture<Integer> autoRemoveFuture = PackageManagerCompat.getUnusedAppRestrictionsStatus(activity);
                int autoRemoveVal;
                try {
                    autoRemoveVal = autoRemoveFuture.get(3, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    autoRemoveVal = 0;
                }
                String autoRemove;
                switch (autoRemoveVal) {
                    case 0:
                        autoRemove = "ERROR";
                        break;
                    case 1:
                        autoRemove = "FEATURE_NOT_AVAILABLE";
                        break;
                    case 2:
                        autoRemove = "DISABLED";
                        break;
                    case 3:
                        autoRemove = "API_30_BACKPORT";
                        break;
                    case 4:
                        autoRemove = "API_30";
                        break;
                    case 5:
                        autoRemove = "API_31";
                        break;
                    default:
                        autoRemove = "UNKNOWN(" + autoRemoveVal + ")";
                        break;
                }

                // Only the DISABLED status (2) is written without an asterisk; every other status,
                // including unknown values, is flagged.
                if (autoRemoveVal == 2) {
                    SystemInfoDumper.appendValue(sb, "auto remove permissions", autoRemove);
                } else {
                    SystemInfoDumper.appendValue(sb, "*auto remove permissions", autoRemove);
                }
            }

            // Stays null when reading the declared permissions throws; the later permission checks
            // all run only when it is set.
            String[] perms;
            {
                PackageManager pm = PackageHelper.getPackageManager(activity);
                // The picture-in-picture flag is written only on devices with the feature and when
                // PipSupport reports a flagged activity for this package; errors drop the line.
                if (pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                        && PipSupport.hasFlaggedActivity(activity, activity.getPackageName())) {
                    try {
                        boolean pipAllowed = PipSupport.isPipAllowed(activity);
                        SystemInfoDumper.appendFlag(sb, "allow-pip permission", pipAllowed);
                    } catch (Throwable th) {
                        // NO OP
                    }
                }

                try {
                    PackageHelper.getPackageManager(activity);
                    activity.getPackageName();
                    // Each declared, non-empty permission that is not granted goes on its own
                    // indented line with "android.permission." removed, so a missing camera grant
                    // shows as "  CAMERA"; a null list gives an empty "denied permissions:$" line.
                    perms = SignatureUtil.getDeclaredPermissions(activity);
                    if (perms != null) {
                        sb.append("denied permissions:");
                        for (String p : perms) {
                            if (!TextUtils.isEmpty(p)
                                    && !PermissionUtils.hasPermissions(activity, p)) {
                                sb.append('\n').append("  ");
                                if (p.startsWith("android.permission.")) {
                                    p = p.substring("android.permission.".length());
                                }
                                sb.append(p);
                            }
                        }
                        sb.append('$').append('\n');
                    } else {
                        sb.append("denied permissions:$\n");
                    }
                } catch (Throwable th) {
                    perms = null;
                }
            }

            boolean soLoaded;
            // The loaded flag is read while holding the MmkvHelper class monitor.
            synchronized (MmkvHelper.class) {
                soLoaded = MmkvHelper.soLoaded;
            }
            SystemInfoDumper.appendFlag(sb, "mmkv_so_loaded", soLoaded);
            ArrayList<String> errs;
            // Each of the three MMKV error lists is written only when non-null, under an asterisk
            // key.
            errs = MmkvHelper.getErrors(1);
            if (errs != null) {
                SystemInfoDumper.appendValue(sb, "*mmkv_create_err", errs);
            }
            errs = MmkvHelper.getErrors(2);
            if (errs != null) {
                SystemInfoDumper.appendValue(sb, "*mmkv_crc_err", errs);
            }
            errs = MmkvHelper.getErrors(4);
            if (errs != null) {
                SystemInfoDumper.appendValue(sb, "*mmkv_flen_err", errs);
            }
            if (str != null) {
                sb.append(str);
            }

            // From API 26, apps targeting 26 or later are simply reported as blocked from
            // background activity; older targets check app op 63 instead.
            if (Build.VERSION.SDK_INT >= 26) {
                if (targetSv >= 26) {
                    SystemInfoDumper.appendValue(sb, "sys blocks bg activity", Boolean.TRUE);
                } else {
                    int mode;

                    checkOpLabel:
                    {
                        mode = AppUtils.checkOp(activity, 63, android.os.Process.myUid(), activity.getPackageName());
                        // An errored op writes the system-block line, and the labeled break skips
                        // the user-block line.
                        if (mode == AppOpsManager.MODE_ERRORED) {
                            sb.append("*sys blocks bg activity:true").append(" (")
                                    .append(AppUtils.opModeName(mode)).append(')').append('$').append('\n');
                            break checkOpLabel;
                        }

                        // Otherwise the user is considered to block it only when the op mode is
                        // MODE_IGNORED; the mode name follows in parentheses.
                        boolean userBlocksIt = mode == AppOpsManager.MODE_IGNORED;
                        sb.append((userBlocksIt ? "*" : "") + "user blocks bg activity:" + userBlocksIt + " (")
                                .append(AppUtils.opModeName(mode)).append(')').append('$').append('\n');
                    }
                }
            }

            // Each special-permission flag is written only when that permission is in the declared
            // list.
            if (perms != null) {
                if (SystemInfoDumper.containsPermission(android.Manifest.permission.SYSTEM_ALERT_WINDOW, perms)) {
                    final String perm = android.Manifest.permission.SYSTEM_ALERT_WINDOW;
                    final String[] declaredPerms = SignatureUtil.getDeclaredPermissions(activity);
                    boolean canDraw;
                    if (declaredPerms == null
                            || !AppUtils.containsString(declaredPerms, perm)) {
                        canDraw = false;
                    } else {
                        canDraw = Settings.canDrawOverlays(activity);
                    }
                    SystemInfoDumper.appendFlag(sb, "can draw over other apps", canDraw);
                }

                if (SystemInfoDumper.containsPermission(android.Manifest.permission.WRITE_SETTINGS, perms)) {
                    final String perm = android.Manifest.permission.WRITE_SETTINGS;
                    final String[] declaredPerms = SignatureUtil.getDeclaredPermissions(activity);
                    boolean canWrite;
                    if (declaredPerms == null
                            || !AppUtils.containsString(declaredPerms, perm)) {
                        canWrite = false;
                    } else {
                        canWrite = Settings.System.canWrite(activity);
                    }
                    SystemInfoDumper.appendFlag(sb, "can modify system settings", canWrite);
                }

                // The storage manager check applies only on Android 11 when the app targets API 30
                // or higher.
                if (DeviceCompat.isAndroid11()
                        && AppSdkInfo.getTargetSdkVersion(activity) >= 30
                        && SystemInfoDumper.containsPermission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE, perms)) {
                    final String perm = android.Manifest.permission.MANAGE_EXTERNAL_STORAGE;
                    boolean can;
                    if (DeviceCompat.isAndroid11()
                            && AppUtils.containsString(SignatureUtil.getDeclaredPermissions(activity), perm)) {
                        can = Environment.isExternalStorageManager();
                    } else {
                        can = false;
                    }
                    SystemInfoDumper.appendFlag(sb, "can manage external storage", can);
                }

                // The screen-on flag is true only when app op 61 is MODE_ALLOWED for this app.
                if (SystemInfoDumper.containsPermission(android.Manifest.permission.WAKE_LOCK, perms)) {
                    final boolean canScreenOn;
                    canScreenOn = AppUtils.checkOp(activity, 61, android.os.Process.myUid(),
                            activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                    SystemInfoDumper.appendFlag(sb, "can turn screen on", canScreenOn);
                }
            }

            // Exact alarm ability is asked of AlarmManager only when the tracker context targets
            // Android 12, otherwise it counts as allowed; it is written as a flag when the
            // permission is declared and as a plain value when it is not.
            if (DeviceCompat.targetsAndroid12(activity)) {
                final String perm = android.Manifest.permission.SCHEDULE_EXACT_ALARM;
                final Context at = ActivityTracker.getInstance();
                boolean canSchedule;

                if (DeviceCompat.targetsAndroid12(at)) {
                    AlarmManager amr = at.getSystemService(AlarmManager.class);
                    canSchedule = amr == null ? false : amr.canScheduleExactAlarms();
                } else {
                    canSchedule = true;
                }

                if (SystemInfoDumper.containsPermission(perm, perms)) {
                    SystemInfoDumper.appendFlag(sb, "can schedule exact alarm", canSchedule);
                } else {
                    SystemInfoDumper.appendValue(sb, "can schedule exact alarm", canSchedule);
                }
            }
            SystemInfoDumper.appendFlag(sb, "doze whitelist", BatteryOptimizations.isBatteryOptimizationIgnored(activity));

            // look for an installed app that provides an autostart settings screen for this brand
            AutostartChecker checker = AutostartChecker.lazyInstance.getValue();
            boolean hasAutostart = false;
            // Goes through installed apps and acts only on packages listed in autostartPackages;
            // the lowercased device brand then picks which packages and settings components to
            // probe, an unmatched brand skips the app, and the first successful probe ends the
            // search.
            for (ApplicationInfo info : activity.getPackageManager().getInstalledApplications(0)) {
                if (!checker.autostartPackages.contains(info.packageName)) {
                    continue;
                }
                String brand = Build.BRAND.toLowerCase(Locale.ROOT);
                boolean found;
                if (Intrinsics.areEqual(brand, checker.firstBrand)) {
                    String pkg = checker.firstPackage;
                    found = AutostartChecker.isAnyAvailable(activity, Collections.singletonList(pkg),
                            CollectionsKt.listOf(new Intent[]{
                                    AutostartChecker.componentIntent(pkg, checker.firstComponent, false),
                                    AutostartChecker.componentIntent(pkg, checker.firstComponentAlt, false)}),
                            false);
                } else if (Intrinsics.areEqual(brand, checker.secondBrand)
                        || Intrinsics.areEqual(brand, checker.secondBrandAlias)
                        || Intrinsics.areEqual(brand, checker.secondBrandOtherAlias)) {
                    String pkg = checker.secondPackage;
                    found = AutostartChecker.isAnyAvailable(activity, Collections.singletonList(pkg),
                            Collections.singletonList(AutostartChecker.componentIntent(pkg, checker.secondComponent, false)),
                            false);
                } else if (Intrinsics.areEqual(brand, checker.thirdBrand)) {
                    String pkg = checker.thirdPackage;
                    found = AutostartChecker.isAnyAvailable(activity, Collections.singletonList(pkg),
                            Collections.singletonList(AutostartChecker.componentIntent(pkg, checker.thirdComponent, false)),
                            false);
                } else if (Intrinsics.areEqual(brand, checker.fourthBrand)) {
                    String pkg = checker.fourthPackage;
                    found = AutostartChecker.isAnyAvailable(activity, Collections.singletonList(pkg),
                            Collections.singletonList(AutostartChecker.componentIntent(pkg, checker.fourthComponent, false)),
                            false);
                } else if (Intrinsics.areEqual(brand, checker.fifthBrand)) {
                    String pkg = checker.fifthPackage;
                    found = AutostartChecker.isAnyAvailable(activity, Collections.singletonList(pkg),
                            CollectionsKt.listOf(new Intent[]{
                                    AutostartChecker.componentIntent(pkg, checker.fifthComponent, false),
                                    AutostartChecker.componentIntent(pkg, checker.fifthComponentAlt, false)}),
                            false);
                } else if (Intrinsics.areEqual(brand, checker.sixthBrand)) {
                    String pkg = checker.sixthPackage;
                    String pkgAlt = checker.sixthPackageAlt;
                    // For this brand three components across two packages are tried, then the app
                    // details settings screen for this package; an exception while building that
                    // fallback skips to the next installed app.
                    if (AutostartChecker.isAnyAvailable(activity, CollectionsKt.listOf(new String[]{pkg, pkgAlt}),
                            CollectionsKt.listOf(new Intent[]{
                                    AutostartChecker.componentIntent(pkg, checker.sixthComponent, false),
                                    AutostartChecker.componentIntent(pkgAlt, checker.sixthAltPackageComponent, false),
                                    AutostartChecker.componentIntent(pkg, checker.sixthComponentAlt, false)}),
                            false)) {
                        found = true;
                    } else {
                        try {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse(Intrinsics.stringPlus("package:", activity.getPackageName())));
                            found = AutostartChecker.isIntentAvailable(activity, intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                } else if (Intrinsics.areEqual(brand, checker.seventhBrand)) {
                    String pkg = checker.seventhPackage;
                    String pkgAlt = checker.seventhPackageAlt;
                    found = AutostartChecker.isAnyAvailable(activity, CollectionsKt.listOf(new String[]{pkg, pkgAlt}),
                            CollectionsKt.listOf(new Intent[]{
                                    AutostartChecker.componentIntent(pkg, checker.seventhComponent, false),
                                    AutostartChecker.componentIntent(pkgAlt, checker.seventhAltPackageComponent, false),
                                    AutostartChecker.componentIntent(pkg, checker.seventhComponentAlt, false)}),
                            false);
                } else if (Intrinsics.areEqual(brand, checker.eighthBrand)) {
                    String pkg = checker.eighthPackage;
                    found = AutostartChecker.isAnyAvailable(activity, Collections.singletonList(pkg),
                            Collections.singletonList(AutostartChecker.componentIntent(pkg, checker.eighthComponent, false)),
                            false);
                } else if (Intrinsics.areEqual(brand, checker.ninthBrand)) {
                    String pkg = checker.ninthPackage;
                    found = AutostartChecker.isAnyAvailable(activity, Collections.singletonList(pkg),
                            CollectionsKt.listOf(new Intent[]{
                                    AutostartChecker.componentIntent(pkg, checker.ninthComponent, false),
                                    AutostartChecker.componentIntent(pkg, checker.ninthComponentAlt, false),
                                    AutostartChecker.componentIntent(pkg, checker.ninthComponentLast, false)}),
                            false);
                } else if (Intrinsics.areEqual(brand, checker.tenthBrand)) {
                    String pkg = checker.tenthPackage;
                    // If the component probe fails, any activity answering the brand's settings
                    // action counts as well.
                    if (AutostartChecker.isAnyAvailable(activity, Collections.singletonList(pkg),
                            Collections.singletonList(AutostartChecker.componentIntent(pkg, checker.tenthComponent, false)),
                            false)) {
                        found = true;
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(checker.tenthAction);
                        found = AutostartChecker.isAnyIntentAvailable(activity, Collections.singletonList(intent));
                    }
                } else {
                    continue;
                }
                if (found) {
                    hasAutostart = true;
                    break;
                }
            }
            SystemInfoDumper.appendBoolean(sb, "device has autostart", hasAutostart);
            // Background restriction and standby bucket are only available from API 28.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 28) {
                boolean bgRestricted = false;
                ActivityManager am;
                if (sdkInt >= 28 && (am = activity.getSystemService(ActivityManager.class)) != null) {
                    bgRestricted = am.isBackgroundRestricted();
                }
                SystemInfoDumper.appendBoolean(sb, "bg restricted", bgRestricted);

                {
                    UsageStatsManager usageStatsManager;
                    usageStatsManager = activity.getSystemService(UsageStatsManager.class);
                    // Bucket numbers are mapped to labels; buckets of 30 or more get an asterisk,
                    // so 20 gives "standby bucket:WORKING_SET$" and 40 gives "*standby
                    // bucket:RARE$".
                    int bucket = usageStatsManager.getAppStandbyBucket();
                    String bucketLabel;
                    switch (bucket) {
                        case 5:
                            bucketLabel = "EXEMPTED";
                            break;
                        case 10:
                            bucketLabel = "ACTIVE";
                            break;
                        case 20:
                            bucketLabel = "WORKING_SET";
                            break;
                        case 30:
                            bucketLabel = "FREQUENT";
                            break;
                        case 40:
                            bucketLabel = "RARE";
                            break;
                        case 45:
                            bucketLabel = "RESTRICTED";
                            break;
                        case 50:
                            bucketLabel = "NEVER";
                            break;
                        default:
                            bucketLabel = "UNKNOWN(" + bucket + ")";
                            break;
                    }
                    sb.append((bucket >= 30 ? "*" : "")
                            + "standby bucket:" + bucketLabel).append('$').append('\n');
                }
            }
            // Ad details are written only for non-pro users; a missing or failing ad SDK version
            // is written as "0.0.0".
            if (!ActivityTracker.getInstance().isPro()) {
                String ver2;
                try {
                    ver2 = MobileAds.getVersion().toString();
                } catch (Throwable ignored) {
                    ver2 = null;
                }
                if (ver2 == null || ver2.length() == 0) {
                    ver2 = "0.0.0";
                }
                SystemInfoDumper.appendValue(sb, "ad version", ver2);

                // Consent details are added only when GDPR applies; statuses 0 to 3 are named and
                // others shown as "UNKNOWN(n)".
                if (ConsentHelper.isGdprApplies(activity)) {
                    int status = ConsentHelper.getConsentInformation().getConsentStatus();
                    String consentStatus;
                    switch (status) {
                        case 0:
                            consentStatus = "UNKNOWN";
                            break;
                        case 1:
                            consentStatus = "NOT_REQUIRED";
                            break;
                        case 2:
                            consentStatus = "REQUIRED";
                            break;
                        case 3:
                            consentStatus = "OBTAINED";
                            break;
                        default:
                            consentStatus = "UNKNOWN(" + status + ")";
                            break;
                    }
                    SystemInfoDumper.appendValue(sb, "ad consent", consentStatus);
                    SystemInfoDumper.appendValue(sb, "in gdpr", Boolean.TRUE);
                    SystemInfoDumper.appendFlag(sb, "consent to show ads",
                            ConsentHelper.hasPersonalizedConsent(activity));
                    SystemInfoDumper.appendFlag(sb, "personalized ads",
                            ConsentHelper.hasNonPersonalizedConsent(activity));
                }
            }
            // Each license flag set on the app adds its decoded label line and the order id of the
            // matching purchase, or null when none is found.
            if (((MainApp) ActivityTracker.getInstance()).docked) {
                sb.append(StringCodec.fromEncoded("U2NyZWVuIHJlY29yZGVyIGxpY2Vuc2U6eWVz")).append('$').append('\n');
                PurchaseRecord purchase = LicScrWnd.findScrLicense();
                SystemInfoDumper.appendValue(sb, StringCodec.fromEncoded("TGljZW5zZQ=="), purchase == null ? null : purchase.getOrderId());
            }
            if (((MainApp) ActivityTracker.getInstance()).proVersion) {
                sb.append(StringCodec.fromEncoded("RlVMTCBsaWNlbnNlOnllcw==")).append('$').append('\n');
                PurchaseRecord purchase = LicFullWnd.findFullLicense();
                SystemInfoDumper.appendValue(sb, StringCodec.fromEncoded("TGljZW5zZQ=="), purchase == null ? null : purchase.getOrderId());
            } else {
                // hasNa is three-state: NOT_FOUND until a decision, YES on a match, NO when the
                // file was read fully without one.
                final int NO = 0, NOT_FOUND = -1, YES = 1;
                int hasNa = NOT_FOUND;
                try {
                    // Path and four search terms are decoded at run time; a decode failure leaves
                    // hasNa at NOT_FOUND.
                    String path = new String(Lists.toBytes("L2V0Yy9ob3N0cw=="));
                    String[] na = new String[4];
                    for (int i = 0; i < na.length; ++i) {
                        na[i] = new String(Lists.toBytes(EncodedConstants.encodedSecondary[i]));
                    }
                    BufferedReader br = null;
                    try {
                        String line;
                        br = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
                        out:
                        while ((line = br.readLine()) != null) {
                            // Text after '#' is dropped, then each lowercased line is searched for
                            // any of the terms, and the first hit ends both loops.
                            int comment = line.indexOf('#');
                            if (comment >= 0) {
                                line = line.substring(0, comment);
                            }
                            for (int i = 0; i < na.length; ++i) {
                                if (na[i] != null && line.toLowerCase(Locale.US).contains(na[i])) {
                                    hasNa = YES;
                                    break out;
                                }
                            }
                        }
                        br.close();
                        if (hasNa == NOT_FOUND) {
                            hasNa = NO;
                        }
                    } catch (Exception ex) {
                        // A read error keeps hasNa at NOT_FOUND and only closes the reader;
                        // non-Exception throwables close it and are rethrown.
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException ex2) {
                                // ignore
                            }
                        }
                    } catch (Throwable th) {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException ex2) {
                                // ignore
                            }
                        }
                        throw th;
                    }
                } catch (CodecException ex) {
                    // ignored
                }
                // Only in compat mode and without a decision yet, the decoded package list is
                // checked and any installed one counts as YES; the report shows true only for YES.
                if (hasNa == NOT_FOUND && RuntimeMode.isCompatMode()) {
                    PackageManager pm = PackageHelper.getPackageManager(activity);
                    final String[] packages = EncodedConstants.encodedPrimary;
                    for (int i = 0; i < packages.length; ++i) {
                        String pkg;
                        try {
                            pkg = new String(Lists.toBytes(packages[i]));
                        } catch (CodecException ex) {
                            continue;
                        }
                        try {
                            if (pm.getApplicationInfo(pkg, 0) != null) {
                                hasNa = YES;
                                break;
                            }
                        } catch (PackageManager.NameNotFoundException ex) {
                            // ignored
                        }
                    }
                }
                SystemInfoDumper.appendBoolean(sb, "na", hasNa == YES);
            }

            // The appended sections follow in this order; the log file is collected last so it can
            // include what happened while the report was built.
            appendSettings(activity, sb);
            appendSensors(activity, sb);
            SystemInfoDumper.appendFullReport(activity, sb);
            AppUtils.appendAppInfo(activity, sb);
            WorkDumper.appendWorkInfo(activity, sb);
            SystemInfoDumper.appendDisplayInfo(activity, sb);
            SystemInfoDumper.appendLocationProviders(activity, sb);
            appendLocations(activity, sb);
            SystemInfoDumper.appendCameraInfo(activity, sb);

            reportFile = Log2.collectLogFile(activity);
            return sb.toString();
        }

        /**
         * Runs on the main thread: sends the report as the body of a message/rfc822 intent with a
         * fixed recipient and a subject made of the app name plus " bug report", through a
         * chooser.
         */
        @Override
        public final void onPostExecute(Object o) {
            String result = (String) o;
            Activity activity = this.activity;

            final String email = "feedback@mail.example";

            MainApp app;
            app = (MainApp) ActivityTracker.getInstance();
            String subject = app.getAppName(app.proVersion);
            subject += " bug report";

            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        email,
                });
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, result);

                if (reportFile != null) {
                    final String authority = blFileProvider.getAuthority(activity);
                    Uri file = null;
                    try {
                        // A failure to get a content URI leaves the log unattached; the message is
                        // still offered.
                        file = blFileProvider.getFileProvider(activity, authority).getUriForFile(reportFile);
                    } catch (Exception ex) {
                        // NO OP
                    }
                    if (file != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, file);
                        // The read grant lets the receiving mail app open the attached log URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }

                // NEW_TASK lets the chooser start even when the stored activity is not in the
                // foreground.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intent,
                        activity.getString(R.string.bl_menu_email)));
            } catch (ActivityNotFoundException ex) {
                String title = activity.getString(R.string.bl_error);
                String msg = activity.getString(R.string.bl_no_email_app);
                // Without an app to handle the intent, an error dialog is shown, but only when the
                // activity can host fragments.
                if (activity instanceof FragmentActivity) {
                    OkDialogFragment.showDialog((FragmentActivity) activity, title, msg, new OkDialogFragment());
                }
            }
        }

        @Override
        public final void onPreExecute() {
            AppUtils.showWaitMessage(0, activity, "Wait...");
        }
    }

    /**
     * Preference host for the settings screen; its change callback and update helpers keep
     * summaries and enabled states matching the stored values.
     */
    public static final class PrefFragment extends PreferenceHost implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        public PrefFragment(final FragmentActivity activity) {
            super(activity);
        }

        // update view by preference
        @Override
        public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            // A null or empty key cannot match any case, so it is ignored.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // A detached fragment has no activity for resources or preferences, so nothing is
            // updated.
            final FragmentActivity activity = this.getActivity();
            if (activity == null) {
                return;
            }
            final androidx.preference.PreferenceManager pm = getPreferenceManager();

            Preference pref;
            switch (key) {
                // Saving to the gallery disables the custom save path preference, and the album
                // preferences are recalculated.
                case "save_to_gallery": {
                    pref = pm.findPreference("save_to_sd_path");
                    if (pref != null) {
                        pref.setEnabled(!isSaveToGallery(activity));
                    }
                    updateAlbumPrefs(activity);
                    break;
                }
                case "audio_bitrate": {
                    // Each list preference summary is refreshed with the same default the rest of
                    // the app uses for that key.
                    updateListPrefSummary((ListPreference) pm.findPreference(key), "audio_bitrate", "128",
                            R.array.audio_bitrate_types, R.array.audio_bitrate_values);
                    break;
                }
                case "audio_sampling": {
                    updateListPrefSummary((ListPreference) pm.findPreference(key), "audio_sampling", "16",
                            R.array.audio_sampling_types, R.array.audio_sampling_values);
                    break;
                }
                case "video_resolution": {
                    updateListPrefSummary((ListPreference) pm.findPreference(key), "video_resolution", "1280x720",
                            R.array.video_resolution_types, R.array.video_resolution_values);
                    break;
                }
                case "video_bitrate": {
                    updateListPrefSummary((ListPreference) pm.findPreference(key), "video_bitrate", "3000",
                            R.array.video_bitrate_types, R.array.video_bitrate_values);
                    break;
                }
                default: {
                    break;
                }
            }
        }

        /**
         * Finds the stored value's index in the values array and shows the title at the same
         * index, so both arrays must be parallel; a value not in the array leaves the summary
         * unchanged.
         */
        public final void updateListPrefSummary(ListPreference lp, String key, String defValue, int titlesId, int valuesId) {
            Context ctx = getActivityOrThrow();
            SharedPreferences sp = ctx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE);
            String value = sp.getString(key, defValue);
            String[] titles = ctx.getResources().getStringArray(titlesId);
            String[] values = ctx.getResources().getStringArray(valuesId);
            for (int i = 0; i < values.length; ++i) {
                if (!values[i].equals(value)) {
                    continue;
                }
                lp.setSummary(titles[i]);
                break;
            }
        }

        /**
         * Units 0 and 1 map to their own entries and any other value to the third, so a stored 5
         * shows units[2].
         */
        public final void updateCoordUnitSummary(final ListPreference lp, final int unit) {
            final String[] units = getActivityOrThrow().getResources().getStringArray(R.array.pref_coord_unit);
            String summary;
            switch (unit) {
                case 0:
                    summary = units[0];
                    break;
                case 1:
                    summary = units[1];
                    break;
                default:
                    summary = units[2];
                    break;
            }
            lp.setSummary(summary);
        }

        /**
         * The array order differs from the type numbers: 99 shows types[0], 0 shows types[1], 2
         * shows types[3], and any other value, including the default 1, shows types[2].
         */
        public final void updateCompassTypeSummary(final ListPreference lp, final int type) {
            final String[] types = getActivityOrThrow().getResources().getStringArray(R.array.pref_compass_type);
            String summary;
            switch (type) {
                case 0:
                    summary = types[1];
                    break;
                case 2:
                    summary = types[3];
                    break;
                case 99:
                    summary = types[0];
                    break;
                default:
                    summary = types[2];
                    break;
            }
            lp.setSummary(summary);
        }

        /**
         * The pressure preference is enabled only when altitude is shown, source 1 is chosen and
         * the device has a pressure sensor; source 0 always disables it, and a missing preference
         * returns false.
         */
        public final boolean updatePressurePrefEnabled(final int altSrc, final boolean showAlt) {
            boolean enabled = false;
            final androidx.preference.PreferenceManager pm = getPreferenceManager();
            final Preference pressurePref = pm.findPreference("sea_level_pressure");
            if (pressurePref != null) {
                final Activity activity = getActivityOrThrow();
                enabled = showAlt && (altSrc == 1);
                if (enabled) {
                    enabled = AltitudeListener.hasPressureSensor(activity);
                }
                pressurePref.setEnabled(enabled);
            }
            return enabled;
        }

        /**
         * Enabled when the map shows in either orientation, so landscape off and portrait on still
         * enables it.
         */
        public final void setMapTransparencyEnabled(final boolean enabledOnLand, final boolean enabledOnPort) {
            final androidx.preference.PreferenceManager pm = getPreferenceManager();
            final Preference pref = pm.findPreference("map_transparency");
            if (pref != null) {
                boolean enabled = enabledOnLand || enabledOnPort;
                pref.setEnabled(enabled);
            }
        }

        public final void setRotateMapEnabled(final boolean enabledOnLand, final boolean enabledOnPort) {
            final androidx.preference.PreferenceManager pm = getPreferenceManager();
            final Preference pref = pm.findPreference("rotate_map");
            if (pref != null) {
                boolean enabled = enabledOnLand || enabledOnPort;
                pref.setEnabled(enabled);
            }
        }

        /**
         * When saving to the gallery is in effect both album choices are disabled; otherwise each
         * is enabled only if AlbumDirs finds a directory, with true for screenshots and false for
         * videos.
         */
        public final void updateAlbumPrefs(final FragmentActivity activity) {
            boolean screenshotEnabled, videoEnabled;
            if (isSaveToGalleryAllowed(activity)) {
                screenshotEnabled = videoEnabled = false;
            } else {
                screenshotEnabled = AlbumDirs.getAlbumDir(activity, true) != null;
                videoEnabled = AlbumDirs.getAlbumDir(activity, false) != null;
            }
            final androidx.preference.PreferenceManager pm = getPreferenceManager();
            Preference pref;
            pref = pm.findPreference("screenshot_album");
            if (pref != null) {
                pref.setEnabled(screenshotEnabled);
            }
            pref = pm.findPreference("video_album");
            if (pref != null) {
                pref.setEnabled(videoEnabled);
            }
        }

        /**
         * Returns silently unless both storage permissions are granted; otherwise opens the
         * directory picker at the current save path with request code 13, whose answer
         * onActivityResultFragments stores.
         */
        public static void launchDirPicker(final Activity activity) {
            if (!PermissionUtils.hasPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                return;
            }

            String path = getSaveToSdPath(activity);
            Intent intent = new Intent(activity, MySelectDirWnd.class);
            if (path != null) {
                intent.putExtra("init_dir", path);
            }
            final String defName = "3D_Compass";
            intent.putExtra("new_dir_name", defName);
            activity.startActivityForResult(intent, 13);
        }

        /**
         * Shows the save folder as the summary, or clears it when no folder resolves; URI paths
         * are decoded and prefixed with a no-permission note when the document cannot be both read
         * and written.
         */
        public final void updateSaveToSdPathSummary(final Context context) {
            final androidx.preference.PreferenceManager pm = getPreferenceManager();
            Preference pref = pm.findPreference("save_to_sd_path");
            if (pref != null) {
                DocumentFileEntry entry = getSaveFolder(context);
                String loc;
                if (entry != null) {
                    loc = entry.getPath();
                    if (!entry.isLocal()) {
                        loc = Uri.decode(loc);
                        DocumentFile file = entry.file;
                        if (!file.canRead() ||
                                !file.canWrite()) {
                            loc = context.getString(R.string.bab_no_permissions_granted) + '\n' + loc;
                        }
                    }

                    // Canonical paths are compared when possible, falling back to absolute paths
                    // on I/O errors.
                    File file = new File(loc);
                    String canPath;
                    try {
                        canPath = file.getCanonicalPath();
                    } catch (IOException ex) {
                        canPath = file.getAbsolutePath();
                    }
                    List<File> roots = StorageRoots.getStorageRoots(context);
                    for (File rt : roots) {
                        String rootPath;
                        try {
                            rootPath = rt.getCanonicalPath();
                        } catch (IOException ex) {
                            rootPath = rt.getAbsolutePath();
                        }
                        // A plain string prefix test decides whether the folder is under a storage
                        // root; the first match adds the uninstall note and ends the search.
                        if (canPath.startsWith(rootPath)) {
                            loc += '\n' + context.getString(R.string.bl_folder_deleted_on_uninstall);
                            break;
                        }
                    }
                } else {
                    loc = null;
                }

                pref.setSummary(loc);
            }
        }
    }

    /**
     * Handles picker results by request code; 13 and 12 write "save_to_sd_path" with a commit and
     * then refresh the summary so the screen shows the new folder.
     */
    @Override
    public final void onActivityResultFragments(final int requestCode, final int resultCode,
                                                final Intent data) {
        switch (requestCode) {
            case 11: {
                // Request 11 reopens the directory picker only on RESULT_OK.
                if (resultCode == RESULT_OK) {
                    PrefFragment.launchDirPicker(this);
                }
                break;
            }
            case 13: {
                // The directory picker reports success with 1 rather than RESULT_OK, which is -1,
                // and passes the folder as "selected_dir"; an empty value changes nothing.
                if (resultCode == 1) {
                    String selectedDir = data.getStringExtra("selected_dir");
                    if (!TextUtils.isEmpty(selectedDir)) {
                        Context ctx = this;
                        SharedPreferences sp = ctx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("save_to_sd_path", selectedDir);
                        EditorCommitter.commit(editor);

                        prefFragment.updateSaveToSdPathSummary(ctx);
                    }
                }
                break;
            }
            case 12: {
                if (resultCode == RESULT_OK && data != null) {
                    final Uri treeUri = data.getData();
                    int perm;
                    perm = data.getFlags();
                    if (treeUri != null) {
                        // Both the read and the write grant must be present; a result with only
                        // the read flag shows the failure dialog instead.
                        if ((perm & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
                                == (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) {
                            ContentResolver cr = getContentResolver();
                            // Taking the persistable grant keeps access to the tree after the app
                            // restarts.
                            cr.takePersistableUriPermission(treeUri,
                                    (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                            String path = treeUri.toString();
                            Context ctx = this;
                            SharedPreferences sp = ctx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("save_to_sd_path", path);
                            EditorCommitter.commit(editor);

                            prefFragment.updateSaveToSdPathSummary(ctx);
                        } else {
                            OkDialogFragment.showDialog(this, null, getString(R.string.failed_to_write, treeUri.toString()),
                                    new OkDialogFragment());
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final int NO_REQUEST = 0;

    /**
     * Resolves the save path to a folder entry: absolute paths and file URIs become file-backed
     * entries, other URIs become document trees, and null means nothing is configured or
     * resolvable. The do/while(false) block works as a breakable section.
     */
    public static DocumentFileEntry getSaveFolder(final Context context) {
        String saveToSdPath = getSaveToSdPath(context);
        Uri uri;
        String locPath;
        DocumentFileEntry result = null;

        if (saveToSdPath != null) {
            locPath = saveToSdPath.startsWith(File.separator) ? saveToSdPath : null;
            uri = null;
            if (locPath == null) {
                uri = Uri.parse(saveToSdPath);
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    locPath = uri.getPath();
                }
            }

            do {
                if (locPath != null) {
                    File dir = new File(locPath);
                    // An absolute path naming an existing non-directory gives null; a path that
                    // does not exist yet is still accepted.
                    if (!dir.exists() || dir.isDirectory()) {
                        result = new DocumentFileEntry(DocumentFile.fromFile(dir));
                    }
                    break;
                }

                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    String path = uri.getPath();
                    if (TextUtils.isEmpty(path)) {
                        break;
                    }
                    File dir = new File(path);
                    result = new DocumentFileEntry(DocumentFile.fromFile(dir));
                    break;
                }

                // A URI that DocumentFile cannot open as a tree, such as a plain non-tree content
                // URI, leaves the result null.
                try {
                    DocumentFile df = DocumentFile.fromTreeUri(context, uri);
                    result = new DocumentFileEntry(df);
                    break;
                } catch (Throwable th) {
                    // ignored
                }
            } while (false);
        }
        return result;
    }

    public static boolean isUseTrueNorth(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        return sp.getBoolean("use_true_north", true);
    }

    public static boolean isUseGpsDir(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return sp.getBoolean("use_gps_dir", true);
    }

    /**
     * Camera preview needs both the preference and the camera permission.
     */
    public static boolean canUseCameraForPreview(final Context context) {
        return isShowPreview(context) && PermissionUtils.hasPermissions(context, "android.permission.CAMERA");
    }

    public static boolean isShowPreview(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return sp.getBoolean("show_preview", true);
    }

    public static int getAllowRotation(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        // The default 0xFFFFFFFF reads as -1 as an int.
        return prefs.getInt("allow_rotation2", 0xFFFFFFFF);
    }

    public static boolean isShowMapLandscape(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return prefs.getBoolean("show_map_landscape2", true);
    }

    public static boolean isRotateMap(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        return sp.getBoolean("rotate_map", true);
    }

    public static int getMapTransparency(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        return prefs.getInt("map_transparency", 5);
    }

    public static boolean isShowMapPortrait(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return prefs.getBoolean("show_map_portrait2", true);
    }

    /** Shown coordinates need a precise fix. */
    public static boolean requiresPreciseLocation(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return prefs.getBoolean("show_coord", true);
    }

    /** A shown map follows the location continuously. */
    public static boolean requiresContinuousLocation(final Context context) {
        return isShowMapLandscape(context) || isShowMapPortrait(context);
    }

    /**
     * Writes the scale through EditorCommitter; appendSettings reads it back with 0.8 as default.
     */
    public static void setCompassScale(final Context context, float scale) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = prefs.edit();
        editor.putFloat("compass_scale", scale);
        EditorCommitter.commit(editor);
    }

    public static boolean isShowShareWnd(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return prefs.getBoolean("show_share_wnd", true);
    }

    /**
     * Below API 29 this is always false whatever the preference holds.
     */
    public static boolean isSaveToGalleryAllowed(final Context context) {
        boolean granted = false;
        do {
            if (!isScopedStorageSdk()) {
                break;
            }
            granted = isSaveToGallery(context);
        } while (false);
        return granted;
    }

    public static boolean isShowAltitude(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        return sp.getBoolean("show_altitude", true);
    }

    /**
     * Returns false and marks the current version seen while the use count is at most 1;
     * afterwards it is true when the stored last version is below the app's, so 41 against 42, or
     * a missing value read as -1, gives true.
     */
    public static boolean shouldShowUpdateNotice(final Context context) {
        boolean show = false;
        do {
            final int INITIAL_COUNT = 1;
            if (getAppUseCount(context) <= INITIAL_COUNT) {
                markVersionSeen(context);
                break;
            }
            int lastVer;
            SharedPreferences prefs;
            prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
            lastVer = prefs.getInt("last_ver", -1);
            final MainApp app = (MainApp) ActivityTracker.getInstance();
            show = lastVer < app.versionCode;
        } while (false);
        return show;
    }

    public static int getCompassType(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        final int TYPE = 1;
        // Stored as a numeric string with default "1"; a non-numeric value makes parseInt throw.
        final String type = sp.getString("compass_type", Integer.toString(TYPE));
        return Integer.parseInt(type);
    }

    public static int getAppUseCount(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return prefs.getInt("app_use_count", 0);
    }

    public static int getAltitudeSource(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return prefs.getInt("altitude_source2", 0);
    }

    /**
     * Validates the stored path against the storage model: from API 29 only URI strings are kept
     * and absolute paths are logged and reset, below it only absolute paths are kept. Without a
     * usable value it falls back to a "Screenshot" folder in the app's external files dir from API
     * 29, or a "3D_Compass" folder on external storage below it, and gives null when neither
     * exists.
     */
    public static String getSaveToSdPath(final Context context) {
        String path = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                .getString("save_to_sd_path", null);
        final String BASE_DIR = "3D_Compass";
        if (!TextUtils.isEmpty(path)) {
            if (isScopedStorageSdk()) {
                if (path.startsWith(File.separator)) {
                    Log2.log(context, "reset export folder as it is not a uri path, " + path);
                    path = null;
                }
            } else {
                if (!path.startsWith(File.separator)) {
                    Log2.log(context, "reset export folder as it is not a local file path, " + path);
                    path = null;
                }
            }
        }
        if (TextUtils.isEmpty(path)) {
            if (isScopedStorageSdk()) {
                File dir = context.getExternalFilesDir(null);
                if (dir != null) {
                    dir = new File(dir, "Screenshot");
                }
                path = dir != null ? dir.getAbsolutePath() : null;
            } else {
                File dir = null;
                try {
                    dir = Environment.getExternalStorageDirectory();
                } catch (Throwable th) {
                    // ignored
                }
                if (dir != null) {
                    dir = new File(dir, BASE_DIR);
                    path = dir.getAbsolutePath();
                } else {
                    path = null;
                }
            }
        }
        return path;
    }

    public static boolean isSaveToGallery(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return sp.getBoolean("save_to_gallery", false);
    }

    /**
     * API 29 is the first level handled here with scoped storage.
     */
    public static boolean isScopedStorageSdk() {
        return Build.VERSION.SDK_INT >= (Build.VERSION_CODES.Q);
    }

    public static boolean isScreenshotNoty(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        return sp.getBoolean("screenshot_noty", true);
    }

    @SuppressLint("InlinedApi")
    public static float getSeaLevelPressure(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        // Defaults to the standard atmosphere, 1013.25 hPa.
        return sp.getFloat("sea_level_pressure", SensorManager.PRESSURE_STANDARD_ATMOSPHERE);
    }

    public static void setSeaLevelPressure(Context context, float pressure) {
        SharedPreferences sp = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = sp.edit();
        editor.putFloat("sea_level_pressure", pressure);
        EditorCommitter.commit(editor);
    }

    /**
     * Splits "WxH" at the first 'x' and returns {width, height}; both stay -1 when the string is
     * empty, has no 'x' or starts with it, or either number fails, so "1920x1080" gives {1920,
     * 1080} while "x720" and "1280x" give {-1, -1}.
     */
    public static int[] parseResolution(final String resolution) {
        int wd = -1, ht = -1;
        do {
            if (TextUtils.isEmpty(resolution)) {
                break;
            }
            int xIdx = resolution.indexOf('x');
            if (xIdx <= 0) {
                break;
            }
            try {
                int w = Integer.parseInt(resolution.substring(0, xIdx));
                ht = Integer.parseInt(resolution.substring(xIdx + 1));
                wd = w;
            } catch (Exception ex) {
                // ignored
            }
        } while (false);
        return new int[]{wd, ht};
    }

    /**
     * Stores the app's version code as "last_ver" and cancels notification 1000 of this app;
     * failures of the cancel are ignored.
     */
    public static void markVersionSeen(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = prefs.edit();
        final MainApp app = (MainApp) ActivityTracker.getInstance();
        editor.putInt("last_ver", app.versionCode);
        EditorCommitter.commit(editor);
        final int NOTY_ID = 1000;
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NOTY_ID);
        } catch (Exception ignored) {
            // NO OP
        }
    }

    public static int getCoordUnit(final Activity activity) {
        final SharedPreferences sp = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
        final int unit = 0;
        // Stored as a numeric string with "0" as default, parsed on each call.
        final String value = sp.getString("coord_unit", Integer.toString(unit));
        return Integer.parseInt(value);
    }

    public static int getLocationProvider(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        final int DEF = 0;
        // Read from this key as a numeric string with 0 as default.
        final String id = sp.getString("locaton_provider", Integer.toString(DEF));
        return Integer.parseInt(id);
    }

    public static int getDistanceUnit(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        final int unit = 0;
        final String value = sp.getString("distance_unit", Integer.toString(unit));
        return Integer.parseInt(value);
    }

    /**
     * Gives the PreferenceHost base the fragment holder it drives.
     */
    @Override
    public final PrefFragment getPreferenceProxy() {
        return prefFragment;
    }

    /**
     * Created with this activity during construction, so onCreate, the result handler and the
     * proxy getter all share one host.
     */
    public final PrefFragment prefFragment = new PrefFragment(this);

    @Override
    public final AdManager CreateAdManager() {
        return new AdBannerHelper();
    }

    /**
     * Inflates the layout, sets the toolbar, then adds the preference fragment only when its
     * container is empty, so a fragment restored after recreation is not added twice.
     */
    @Override
    public final void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);

        setContentView(R.layout.pref_wnd);

        SetSupportActionBar(R.id.toolbar_top);

        // put the preference fragment into its container unless it is already there
        PreferenceHost host = prefFragment;
        PreferenceHost.PrefFragment fragment = (PreferenceHost.PrefFragment) host.getFragment();
        FragmentActivity activity = host.activity;
        FragmentManager fm = activity.getSupportFragmentManager();
        int containerId = host.containerId;
        if (fm.findFragmentById(containerId) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(containerId, fragment);
            // The commit is skipped while the activity is finishing or destroyed, and any commit
            // exception, such as one after the state was saved, is ignored.
            if (!AppUtils.isFinishingOrDestroyed(activity)) {
                try {
                    transaction.commit();
                } catch (Throwable th) {
                    // ignored
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // This pairs with the register call in setSuspended.
        AppEventBus.getInstance().unregister(this);

        super.onDestroy();
    }

    /**
     * Work here runs on the first resume only: the settings ad is loaded, the event bus is told of
     * the resume, and the delayed job is started in the lifecycle scope once the activity is
     * RESUMED.
     */
    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();

        int resumeCount = GetResumeFragmentsCalledCount();
        do {
            // only on the first resume
            if (resumeCount != 1) {
                break;
            }

            {
                AdBannerHelper ab = (AdBannerHelper) GetAdManager();
                if (ab != null) {
                    ab.loadAds(this, "/Ad/Settings", true);
                }
            }

            {
                AppEventBus.onResume(this);
            }

            {
                DelayedLaunch job = new DelayedLaunch(0L, this, null);
                Lifecycle.State state = Lifecycle.State.RESUMED;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                        new LaunchWhenState(state, this, null, job));
            }
        } while (false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Tracking starts here and stops in onStop, so the two stay paired across visibility
        // changes.
        AnalyticsManager.getInstance().startTracking(this);
    }

    @Override
    public final void onStop() {
        super.onStop();

        AnalyticsManager.getInstance().stopTracking();
        AppSignature sig = AppSignature.getInstance();
        // drop the license flags when the signing certificate does not match
        if (new Signature(sig.getSignature(this)).hashCode() != -1105923880) {
            ((MainApp) ActivityTracker.getInstance()).proVersion = false;
            ((MainApp) ActivityTracker.getInstance()).docked = false;
        }
    }

    /**
     * Registers with the event bus only when becoming visible; the matching unregister happens in
     * onDestroy.
     */
    @Override
    public final void setSuspended(boolean visible) {
        if (visible) {
            AppEventBus.getInstance().register(this);
        }
    }

    @Override
    public final void onDismissed() {
        // NO OP
    }
}
