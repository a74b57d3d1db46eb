/*
 * Builds a plain-text device diagnostics report by appending to a StringBuilder that the caller
 * supplies. Most entries have the same shape: an optional leading '*', then a key, a colon, a
 * value, a '$' and a newline. The '*' flags a value that differs from the one expected.
 * appendFullReport is the main path. It writes the notification section, then a system-info
 * section that covers storage, developer options, security, Play and power, in a fixed order.
 * Camera, location and display sections are separate entry points. The methods hold no state of
 * their own, but several fill static caches on other classes the first time they run, so later
 * calls reuse those first results.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import androidx.collection.ArraySet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

/**
 * Only static methods. A caller passes one builder through successive calls, so sections pile up
 * in the order the calls are made.
 */
public final class SystemInfoDumper {

    /**
     * The leading newline, together with the newline that ends every entry, leaves a blank line
     * before each header. The rule of '=' characters sits under the header text.
     */
    public static void appendSectionHeader(final StringBuilder sb, final String header) {
        sb.append('\n');
        sb.append(header);
        sb.append('\n');
        sb.append("=======================");
        sb.append('\n');
    }

    /**
     * Central formatter for one entry. The star is written only when appendStar is set and
     * value.equals(testValue), so value must be non-null whenever appendStar is true. A Boolean
     * value prints as T or F, and any other value goes through StringBuilder.append(Object).
     * Example: key "rooted", value true, appendStar true, testValue TRUE gives "*rooted:T$".
     */
    public static void appendEntry(final StringBuilder sb, final String key, final Object value,
                                   final boolean appendStar, final Object testValue) {
        sb.append((appendStar && value.equals(testValue)) ? "*" : "");
        sb.append(key);
        sb.append(':');
        sb.append(value instanceof Boolean ? (((Boolean) value) ? 'T' : 'F') : value);
        sb.append('$');
        sb.append('\n');
    }

    /**
     * Stars the entry when the value is true. This marks conditions that are on but worth
     * noticing, such as "*user blocks noty:T$".
     */
    public static void appendBoolean(final StringBuilder sb, final String key, final boolean value) {
        appendEntry(sb, key, value, true, Boolean.TRUE);
    }

    /**
     * The inverse of appendBoolean: the star appears when the value is false. This marks a missing
     * permission or capability, for example "*support pip:F$".
     */
    public static void appendFlag(final StringBuilder sb, final String key, final boolean flagValue) {
        appendEntry(sb, key, flagValue, true, Boolean.FALSE);
    }

    /**
     * Never stars. A null value is replaced by the string "null" before formatting, so appendEntry
     * always receives a non-null object.
     */
    public static void appendValue(final StringBuilder sb, final String key, final Object value) {
        appendEntry(sb, key, value == null ? "null" : value, false, null);
    }

    /**
     * Joins the values with no separator, turning each Boolean into T or F. Callers pass their own
     * separator characters, so (4000, ',', 3000) becomes "4000,3000". With no values at all, the
     * entry's value is empty.
     */
    public static void appendValues(final StringBuilder sb, final String key, final Object... values) {
        final StringBuilder str = new StringBuilder();
        for (Object v : values)
            str.append(v instanceof Boolean ? (((Boolean) v) ? 'T' : 'F') : v);
        appendEntry(sb, key, str.toString(), false, null);
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    public static void appendCameraInfo(final Activity activity, final StringBuilder sb) {
        appendSectionHeader(sb, "camera info");

        final PackageManager pm = PackageAccess.getPackageManager(activity);
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            sb.append("no camera\n");
            return;
        }

        // -1 means no back-facing camera has been found yet. It stays -1 if the search throws.
        int cameraId = -1;

        // If the camera service throws partway through, the exception is swallowed and cameraId
        // keeps whatever was found before. That usually means -1, which is reported as "no
        // back-facing camera".
        try {
            final int numberOfCameras = Camera.getNumberOfCameras();
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    // The first match wins. With cameras 0=front, 1=back, 2=back, the id is 1.
                    break;
                }
            }
        } catch (Exception ignored) { }

        if (cameraId < 0) {
            sb.append("no back-facing camera\n");
            return;
        }

        final Camera camera;
        // Camera.open throws a RuntimeException when the camera is in use or cannot be reached.
        // That case is reported as a failed open rather than passed up to the caller.
        try {
            camera = Camera.open(cameraId);
        } catch (Exception exp) {
            sb.append("failed to open back-facing camera\n");
            return;
        }

        // The finally block releases the camera even if a parameter getter throws. Exceptions
        // after the open are not caught here, so they still reach the caller once the release has
        // run.
        try {
        appendValue(sb, "id", cameraId);

        // Fetches a fresh CameraInfo for the chosen id, because the instance used in the search
        // was local to that try block.
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        appendValue(sb, "orientation", cameraInfo.orientation);
        appendValue(sb, "can_disable_shutter_sound", cameraInfo.canDisableShutterSound);

        final Camera.Parameters params = camera.getParameters();
        // Every parameter line depends on this null check. Without parameters, the section ends
        // after the id, orientation and shutter-sound lines.
        if (params != null) {
            appendValue(sb, "support_zoom", params.isZoomSupported());
            appendValue(sb, "support_smooth_zoom", params.isSmoothZoomSupported());
            appendValue(sb, "max_zoom", params.getMaxZoom());
            appendValue(sb, "zoom", params.getZoom());
            final List<Integer> zoomRatios = params.getZoomRatios();
            if (zoomRatios != null) appendValue(sb, "zoom_ratios", zoomRatios.toString());
            appendValue(sb, "pic_format", params.getPictureFormat());

            final Camera.Size picSize = params.getPictureSize();
            // Sizes print as width,height; for example, 4000 by 3000 gives "pic_size:4000,3000$".
            if (picSize != null) appendValues(sb, "pic_size", picSize.width, ',', picSize.height);

            appendValue(sb, "pv_fmt", params.getPreviewFormat());
            appendValue(sb, "pv_frate", params.getPreviewFrameRate());

            final Camera.Size pvSize = params.getPreviewSize();
            if (pvSize != null) appendValues(sb, "pv_size", pvSize.width, ',', pvSize.height);

            final List<Integer> supportedPreviewFormats = params.getSupportedPreviewFormats();
            if (supportedPreviewFormats != null)
                appendValue(sb, "supt_pv_fmts", supportedPreviewFormats.toString());
            final List<Integer> supportedPreviewFrameRates = params.getSupportedPreviewFrameRates();
            if (supportedPreviewFrameRates != null)
                appendValue(sb, "supt_pv_frates", supportedPreviewFrameRates.toString());
            final List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
            // Writes one line per supported size under the same repeated key, so a device with 12
            // preview sizes produces 12 "supt_pv_size" lines.
            if (supportedPreviewSizes != null) {
                for (Camera.Size size : supportedPreviewSizes)
                    appendValues(sb, "supt_pv_size", size.width, ',', size.height);
            }

            final List<Integer> supportedPictureFormats = params.getSupportedPictureFormats();
            if (supportedPictureFormats != null)
                appendValue(sb, "supt_pic_fmts", supportedPictureFormats.toString());
            final List<Camera.Size> supportedPictureSizes = params.getSupportedPictureSizes();
            if (supportedPictureSizes != null) {
                for (Camera.Size size : supportedPictureSizes)
                    appendValues(sb, "supt_size", size.width, ',', size.height);
            }

            final List<String> supportedColorEffects = params.getSupportedColorEffects();
            if (supportedColorEffects != null)
                appendValue(sb, "effect", supportedColorEffects.toString());
        }

        } finally {
        // Errors from release are swallowed so they cannot hide an exception thrown inside the
        // try.
        try { camera.release(); } catch (Exception ignored) { }
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static void appendLocationProviders(final Activity activity, final StringBuilder sb) {
        appendSectionHeader(sb, "location provides");

        final String[] requestedPermissions = SignatureUtil.getRequestedPermissions(activity);
        if (requestedPermissions != null) {
            if (containsPermission(Manifest.permission.ACCESS_COARSE_LOCATION, requestedPermissions)) {
                appendFlag(sb, "ACCESS_COARSE_LOCATION",
                        PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION));
            }
            if (containsPermission(Manifest.permission.ACCESS_FINE_LOCATION, requestedPermissions)) {
                appendFlag(sb, "ACCESS_FINE_LOCATION",
                        PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION));
            }
            if (DeviceCompat.isAndroid10()
                    && containsPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, requestedPermissions)) {
                appendFlag(sb, "ACCESS_BACKGROUND_LOCATION",
                        PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION));
            }
        }

        // On this branch every provider gets a line, starred when disabled. When location is
        // switched off, no provider is enabled, or a call throws, the literal key "*enabled" with
        // the value "none" is written. That line comes through appendValue, so the star is part of
        // the key text.
        if (DeviceCompat.isAndroid12()) {
            boolean providerOK = false;
            try {
                final LocationManager lmgr = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                // When location is switched off, no providers are listed and providerOK stays
                // false, which leads to the "none" line below.
                if (lmgr.isLocationEnabled()) {
                    final List<String> providers = lmgr.getAllProviders();
                    if (providers != null) {
                        for (String provider : providers) {
                            final boolean f = lmgr.isProviderEnabled(provider);
                            if (f) providerOK = true;
                            appendFlag(sb, provider, f);
                        }
                    }
                }
            } catch (Throwable ignored) { }

            if (!providerOK)
                appendValue(sb, "*enabled", "none");

        } else {
            // The other branch reads the older secure setting that holds the allowed providers as
            // a single string. A failed read leaves it null.
            String enabled = null;
            try {
                enabled = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            } catch (Exception ignored) { }
            // Null, empty or unreadable values all become "none". The test value "none" stars
            // exactly that case, giving "*enabled:none$".
            appendEntry(sb, "enabled", TextUtils.isEmpty(enabled) ? "none" : enabled, true, "none");
        }
    }

    /**
     * A null array returns false rather than throwing. Otherwise the search is delegated to
     * AppUtils.containsString.
     */
    public static boolean containsPermission(final String permission, final String[] permissions) {
        return (permissions != null && AppUtils.containsString(permissions, permission));
    }

    /**
     * For an existing path, writes four prefixed lines: path with UUID, mount state, total bytes
     * and available bytes. A missing path produces only one "path:..., not exist$" line. With the
     * prefix "internal storage", the first line reads "internal storage path:/data(uuid)$" on API
     * 26+.
     */
    public static void appendStoragePathInfo(final Activity activity, final String path, final String prefix,
                                             final StringBuilder sb) {
        final File file = new File(path);
        if (!file.exists()) {
            sb.append(prefix);
            sb.append(" path:");
            sb.append(file.getPath());
            sb.append(", not exist$\n");
            return;
        }

        sb.append(prefix);
        sb.append(" path:");
        appendStorageUuid(activity, sb, file);
        sb.append("$\n");

        sb.append(prefix);
        sb.append(" mount:");
        String mount = "unknown";
        // If the storage state cannot be read, the line shows "unknown" instead of dropping out.
        try { mount = Environment.getStorageState(file); } catch (Throwable ignored) { }
        sb.append(mount);
        sb.append("$\n");

        // StatFs throws an IllegalArgumentException when the path cannot be queried. Any exception
        // here drops the remaining lines, and if it happens after "total:" is written, that line
        // has no '$' terminator.
        try {
            final StatFs stat = new StatFs(path);
            // Block size and block count are stored as long, so their product below is computed in
            // 64 bits. For example, 4096 × 1,000,000 blocks is 4,096,000,000, which is beyond the
            // int range.
            final long blockSize = stat.getBlockSize();
            final long availableBlocks = stat.getAvailableBlocks();

            sb.append(prefix);
            sb.append(" total:");
            sb.append(StatFsUtils.getTotalBytes(stat));
            if (Build.VERSION.SDK_INT >= 26) {
                sb.append("(");
                final long capacity = StatFsUtils.getTotalBytes(stat);
                // On API 26+, the raw byte total is followed by the capacity passed through
                // IoUtil.roundSize and FormatUtils.formatSize, in parentheses.
                sb.append(FormatUtils.formatSize(Build.VERSION.SDK_INT >= 26
                                ? IoUtil.roundSize(capacity) : capacity, 1));
                sb.append(")");
            }
            sb.append("$\n");
            sb.append(prefix);
            sb.append(" avail:");
            sb.append((availableBlocks * blockSize));
            sb.append("$\n");
        } catch (Exception ignored) { }
    }

    /**
     * Writes the path, total, available and, when known, removable lines for one app files
     * directory. The internal flag only selects the "internal " or "external " prefix.
     */
    public static void appendFilesDirInfo(final Activity activity, final boolean internal,
                                          final StringBuilder sb, final File filesDir) {
        Boolean removable = null;
        // Environment.isExternalStorageRemovable(File) throws IllegalArgumentException for a path
        // that is not on a known storage device, which is typical for the internal files
        // directory. The null that remains means unknown and suppresses the removable line.
        try { removable = Environment.isExternalStorageRemovable(filesDir); } catch (Exception ignored) { }

        final String prefix = internal ? "internal " : "external ";

        sb.append(prefix);
        sb.append("files path:");
        appendStorageUuid(activity, sb, filesDir);
        sb.append("$\n");

        sb.append(prefix);
        sb.append("files total:");
        {
            // File.getTotalSpace returns 0 for a path that does not exist, so a vanished directory
            // shows a total of 0 rather than failing.
            sb.append(filesDir.getTotalSpace());
            if (Build.VERSION.SDK_INT >= 26) {
                final long capacity = filesDir.getTotalSpace();
                sb.append("(");
                sb.append(FormatUtils
                        .formatSize(removable != null && removable ? capacity : IoUtil.roundSize(capacity), 1));
                sb.append(")");
            }
        }
        sb.append("$\n");

        sb.append(prefix);
        sb.append("files avail:");
        // getFreeSpace counts all free bytes on the volume, not only those this app may use. It
        // can therefore exceed what the app could actually write.
        sb.append(filesDir.getFreeSpace());
        sb.append("$\n");

        if (removable != null) {
            sb.append(prefix);
            sb.append("files removable:");
            sb.append(removable);
            sb.append("$\n");
        }
    }

    /**
     * Appends the path, or "null" when no file is given. On API 26+, it then appends the storage
     * UUID in parentheses from StorageManager.getUuidForPath. Any failure, including a null
     * StorageManager, is logged and shows as "(null)", for example "/storage/emulated/0(null)".
     */
    public static void appendStorageUuid(final Activity activity, final StringBuilder sb, final File file) {
        sb.append(file == null ? "null" : file.getPath());

        if (file != null && Build.VERSION.SDK_INT >= 26) {
            final StorageManager storageManager = activity.getSystemService(StorageManager.class);
            sb.append('(');
            {
                final Method method = StorageVolumes.getDisksMethod;
                UUID uuid = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        uuid = storageManager.getUuidForPath(file);
                    } catch (IllegalArgumentException exp) {
                        Logger2.warn(ActivityTracker.getLogTag(), "failed to get UUID for " + file);
                    } catch (Exception exp) {
                        Logger2.error(ActivityTracker.getLogTag(), "failed to get UUID for " + file, exp, false);
                    }
                }
                sb.append(uuid);
            }
            sb.append(')');
        }
    }

    /**
     * Translates PowerManager location power-save constants into names. Any other value becomes
     * "UNKNOWN(n)", so an unexpected mode is still visible.
     */
    public static String locationPowerSaveModeName(final int mode) {
        switch (mode) {
            case PowerManager.LOCATION_MODE_NO_CHANGE:
                return "NO_CHANGE";
            case PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF:
                return "GPS_DISABLED_WHEN_SCREEN_OFF";
            case PowerManager.LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF:
                return "ALL_DISABLED_WHEN_SCREEN_OFF";
            case PowerManager.LOCATION_MODE_FOREGROUND_ONLY:
                return "FOREGROUND_ONLY";
            default:
                return "UNKNOWN(" + mode + ")";
        }
    }

    /**
     * Decides the lock-screen notification mode from two secure settings. A first setting of 0
     * means "hide all"; otherwise a second setting of 0 means "hide sensitive"; otherwise "show
     * all". Missing settings default to 0, so they count as hidden. The line is starred unless the
     * mode is "show all".
     */
    public static void appendLockScreenNotifications(final Activity activity, final StringBuilder sb) {
        String mode;
        boolean active;
        try {
            final ContentResolver cr = activity.getContentResolver();
            if (Settings.Secure.getInt(cr, "lock_screen_show_notifications", /* default */ 0) == 0) {
                mode = "hide all";
                active = false;

            } else {
                if (Settings.Secure.getInt(cr, "lock_screen_allow_private_notifications", /* default */ 0) == 0) {
                    mode = "hide sensitive";
                    active = false;
                } else {
                    mode = "show all";
                    active = true;
                }
            }
        } catch (Throwable ex) {
            mode = "show all";
            active = true;
        }

        sb.append(active ? "" : "*");
        sb.append("noty on locked screen:");
        sb.append(mode);
        sb.append("$\n");
    }

    /**
     * Writes the developer-options flag, then one line per developer setting. Each of those lines
     * is starred only when developer options are on and the setting is turned on, or differs from
     * its standard value. Any setting that cannot be read counts as off.
     */
    public static void appendDeveloperOptions(final Activity activity, final StringBuilder sb) {
        boolean devMode;
        try {
            devMode = (Settings.Global.getInt(activity.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0);
        } catch (Exception exp) { devMode = false; }
        appendBoolean(sb, "developer options", devMode);

        boolean alwaysFinishActivity;
        try {
            alwaysFinishActivity = (Settings.Global.getInt(activity.getContentResolver(),
                    Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0);
        } catch (Exception exp) { alwaysFinishActivity = false; }

        // Lines built directly with append print booleans as "true" or "false". Entries that go
        // through appendEntry print T or F instead.
        sb.append((devMode && alwaysFinishActivity) ? "*" : "");
        sb.append("don't keep activities:");
        sb.append(alwaysFinishActivity);
        sb.append("$\n");

        // Integer.MIN_VALUE marks a limit that could not be read. The limit is fetched through
        // reflection on ActivityManagerNative.getDefault().getProcessLimit(), and any failure
        // leaves the marker in place.
        int processLimit = Integer.MIN_VALUE;
        {
            Object activityManagerProxy = null;
            try {
                final Class<?> clazz = Class.forName("android.app.ActivityManagerNative");
                activityManagerProxy = clazz.getMethod("getDefault").invoke(null);
            } catch (Exception ignored) { }
            if (activityManagerProxy != null) {
                try {
                    final Method method = activityManagerProxy.getClass().getMethod("getProcessLimit");
                    final Integer limit = (Integer) method.invoke(activityManagerProxy);
                    // A null result keeps the marker. A result that is not an Integer throws a
                    // ClassCastException, which the catch absorbs.
                    processLimit = limit != null ? limit : Integer.MIN_VALUE;
                } catch (Exception ignored) { }
            }
        }
        // A non-negative limit prints as-is, MIN_VALUE prints "not defined", -1 prints "standard",
        // and any other negative prints raw. The star needs developer mode and a limit other than
        // -1, so "not defined" is starred as well. Example: a limit of 2 in developer mode gives
        // "*background process limit:2$".
        sb.append(((devMode && processLimit != -1) ? "*" : ""));
        sb.append("background process limit:");
        sb.append(processLimit >= 0 ? processLimit
                : (processLimit == Integer.MIN_VALUE ? "not defined"
                : (processLimit == -1 ? "standard" : processLimit)));
        sb.append("$\n");

        // The value comes from the "persist.sys.ui.hw" system property through
        // Lists.getBooleanProperty. It is starred only in developer mode.
        final boolean forceGPU = Lists.getBooleanProperty("persist.sys.ui.hw");
        sb.append(devMode && forceGPU ? "*" : "");
        sb.append("force GPU rendering:");
        sb.append(forceGPU);
        sb.append("$\n");

        boolean allowAppsOnExt;
        try {
            allowAppsOnExt = (Settings.Global.getInt(activity.getContentResolver(),
                    "force_allow_on_external", 0) != 0);
        } catch (Exception exp) { allowAppsOnExt = false; }
        sb.append((devMode && allowAppsOnExt) ? "*" : "");
        sb.append("force allow apps on external:");
        sb.append(allowAppsOnExt);
        sb.append("$\n");

        if (DeviceCompat.isAndroid10()) {
            boolean allow;
            if (DeviceCompat.isAndroid10()) {
                // Reads the global setting "background_activity_starts_enabled". A missing setting
                // defaults to 0, and a failed read both count as not allowed.
                try {
                    allow = (Settings.Global.getInt(activity.getContentResolver(),
                            "background_activity_starts_enabled", 0) != 0);
                } catch (Exception exp) { allow = false; }
            } else {
                allow = true;
            }
            sb.append((devMode && allow) ? "*" : "");
            sb.append("allow background activity starts:");
            sb.append(allow);
            sb.append("$\n");
        }

        // Written only when DeviceCompat.hasMiuiVersion() holds. optimization is 1 when the
        // "miui_optimization" secure setting exists with any value, and 0 when it is missing or
        // unreadable.
        if (DeviceCompat.hasMiuiVersion()) {
            int optimization;
            if (DeviceCompat.hasMiuiVersion()) {
                try {
                    optimization = (Settings.Secure.getInt(activity.getContentResolver(),
                            "miui_optimization", Integer.MIN_VALUE) != Integer.MIN_VALUE ? 1 : 0);
                } catch (Exception exp) { optimization = 0; }
            } else {
                optimization = 1;
            }

            int value;
            if (DeviceCompat.hasMiuiVersion()) {
                value = Integer.MIN_VALUE;
                try {
                    value = Settings.Secure.getInt(activity.getContentResolver(),
                            "miui_optimization", Integer.MIN_VALUE);
                } catch (Exception ignored) { }
            } else {
                value = 0;
            }

            // on requires that the setting exists and is non-zero. A value of 1 gives
            // optimization=1 and on=true. A value of 0 gives optimization=1 and on=false. A
            // missing setting gives optimization=0, which prints "not exist".
            final boolean on = (value != Integer.MIN_VALUE && value != 0);

            // In developer mode, the line is starred when the setting is missing or turned on. A
            // setting that exists with the value 0 is never starred.
            sb.append((devMode && (optimization == 0 || on)) ? "*" : "");
            sb.append("turn on MIUI optimization:");
            if (optimization != 0)
                sb.append(on);
            else
                sb.append("not exist");
            sb.append("$\n");
        }
    }

    /**
     * Writes the display section: sizes in natural orientation, screen-size class, rotation,
     * densities, font settings, accessibility colour modes, night and UI modes, and system-bar
     * sizes in dp.
     */
    public static void appendDisplayInfo(final Activity activity, final StringBuilder sb) {
        final ContentResolver cr = activity.getContentResolver();

        final Display display = DisplayUtils.getDisplay(activity);
        appendSectionHeader(sb, "display info");

        final DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // The rotation decides whether the window sizes below are swapped back into the natural
        // (unrotated) orientation.
        final int rotation = DisplayUtils.getRotation2(activity);
        {
            int w;
            int h;

            final Point point = new Point();
            DisplayUtils.getMaxWindowSize(activity, point);
            w = point.x;
            h = point.y;
            // A quarter-turn swaps width and height. A 2400×1080 window at ROTATION_90 is written
            // as "1080/2400".
            if ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)) {
                final int v = w;
                w = h;
                h = v;
            }
            appendValues(sb, "nature raw width/height", w, '/', h);

            DisplayUtils.getCurrentWindowSize(activity, point);
            w = point.x;
            h = point.y;
            if ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)) {
                final int v = w;
                w = h;
                h = v;
            }
            appendValues(sb, "nature cur width/height", w, '/', h);
        }

        // The masked screenLayout bits are compared against the size constants. An xlarge screen
        // writes "*xlarge screen:T". Otherwise the large-screen entry is written, starred when the
        // size is at least large.
        if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            appendBoolean(sb, "xlarge screen", true);
        } else {
            appendBoolean(sb, "large screen", ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE));
        }

        appendValue(sb, "rotation", DisplayUtils.rotationName(rotation));
        appendValues(sb, "cur width/height", dm.widthPixels, '/', dm.heightPixels);

        // -1 stands for a missing setting. For user_rotation, the -1 is passed to
        // DisplayUtils.rotationName like any other value.
        appendValue(sb, "acce_rotation", Settings.System.getInt(cr, "accelerometer_rotation", -1));
        appendValue(sb, "user_rotation", DisplayUtils.rotationName(Settings.System.getInt(cr, "user_rotation", -1)));

        appendValue(sb, "density", dm.density);
        appendValue(sb, "scaled_density", dm.scaledDensity);

        {
            Object wm = null;
            try {
                final Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
                wm = clazz.getMethod("getWindowManagerService").invoke(null);
            } catch (Exception ignored) { }

            // Reads the initial density of the default display through the hidden
            // WindowManagerGlobal service, using reflection. The value is 0 when the service
            // object could not be obtained, and -1 when the service exists but the call fails.
            int xdpi = -1;
            try {
                if (wm != null)
                    xdpi = (Integer) wm.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE)
                            .invoke(wm, Display.DEFAULT_DISPLAY);
                else
                    xdpi = 0;
            } catch (Exception ignored) { }
            appendValue(sb, "default density_dpi", xdpi);
        }

        appendValue(sb, "density_dpi", dm.densityDpi);
        appendValue(sb, "pixel_format", display.getPixelFormat());

        {
            final Configuration configuration = activity.getResources().getConfiguration();
            if (configuration != null) {
                appendValue(sb, "font_scale(A:cur cfg)", configuration.fontScale);
                // NaN is used as the default, so a missing font_scale system setting can be told
                // apart from any real scale. When it is missing, the "B" line is skipped.
                final float fontScaleSms = Settings.System.getFloat(cr, Settings.System.FONT_SCALE, Float.NaN);
                if (!Float.isNaN(fontScaleSms))
                    appendValue(sb, "font_scale(B:sys setting)", fontScaleSms);

                if (DeviceCompat.isAndroid12()) {
                    appendValue(sb, "font_weight_adj(A:cur cfg)", configuration.fontWeightAdjustment);

                    int fontWeightAdj = 0;
                    // getInt without a default throws SettingNotFoundException when the key is
                    // absent. The catch then leaves 0, so the line is still written.
                    try {
                        fontWeightAdj = Settings.Secure.getInt(activity.getContentResolver(),
                                "font_weight_adjustment");
                    } catch (Throwable ignored) { }
                    appendValue(sb, "font_weight_adj(B:sys setting)", fontWeightAdj);
                }
            }
        }

        appendValue(sb, "color_invert", Settings.Secure
                .getInt(activity.getContentResolver(), "accessibility_display_inversion_enabled", 0) == 1);
        {
            boolean grayscale = false;
            final ContentResolver contentResolver = activity.getContentResolver();
            // Grayscale is reported only when the daltonizer is enabled and its mode setting reads
            // 0. Any other mode, or a missing mode (-1), leaves it false.
            if (Settings.Secure.getInt(contentResolver, "accessibility_display_daltonizer_enabled", 0) == 1 &&
                    Settings.Secure.getInt(contentResolver, "accessibility_display_daltonizer", -1) == 0)
                grayscale = true;
            appendValue(sb, "color_grayscale", grayscale);
        }

        // -1 remains when the UiModeManager is missing or throws, and is written as "UNKNOWN(-1)".
        int sysNightMode = -1;
        try {
            final UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null) sysNightMode = uiModeManager.getNightMode();
        } catch (Throwable ignored) { }

        {
            final String str;
            switch (sysNightMode) {
                case UiModeManager.MODE_NIGHT_AUTO: str = "AUTO"; break;
                case UiModeManager.MODE_NIGHT_NO: str = "NO"; break;
                case UiModeManager.MODE_NIGHT_YES: str = "YES"; break;
                case UiModeManager.MODE_NIGHT_CUSTOM: str = "CUSTOM"; break;
                default: str = "UNKNOWN(" + sysNightMode + ")"; break;
            }
            appendValue(sb, "sys_night_mode", str);
        }

        // These night-mode bits come from the activity's resource configuration, not from
        // UiModeManager. The two lines can therefore disagree.
        final int uiNightMode = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        {
            final String str;
            switch (uiNightMode) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED: str = "UNDEFINED"; break;
                case Configuration.UI_MODE_NIGHT_NO: str = "NO"; break;
                case Configuration.UI_MODE_NIGHT_YES: str = "YES"; break;
                default: str = "UNKNOWN(" + uiNightMode + ")"; break;
            }
            appendValue(sb, "ui_night_mode", str);
        }

        // If UiModeManager is missing or throws, the mode falls back to UI_MODE_TYPE_NORMAL, so
        // this line prints "NORMAL" rather than an unknown value.
        int sysUiMode;
        try {
            final UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
            sysUiMode = uiModeManager != null ? uiModeManager.getCurrentModeType() : Configuration.UI_MODE_TYPE_NORMAL;
        } catch (Throwable ignored) { sysUiMode = Configuration.UI_MODE_TYPE_NORMAL; }

        {
            final String str;
            switch (sysUiMode) {
                case Configuration.UI_MODE_TYPE_UNDEFINED: str = "UNDEFINED"; break;
                case Configuration.UI_MODE_TYPE_NORMAL: str = "NORMAL"; break;
                case Configuration.UI_MODE_TYPE_DESK: str = "DESK"; break;
                case Configuration.UI_MODE_TYPE_CAR: str = "CAR"; break;
                case Configuration.UI_MODE_TYPE_TELEVISION: str = "TELEVISION"; break;
                case Configuration.UI_MODE_TYPE_APPLIANCE: str = "APPLIANCE"; break;
                case Configuration.UI_MODE_TYPE_WATCH: str = "WATCH"; break;
                case Configuration.UI_MODE_TYPE_VR_HEADSET: str = "VR_HEADSET"; break;
                default: str = "UNKNOWN(" + sysUiMode + ")"; break;
            }
            appendValue(sb, "ui_mode", str);
        }

        if (NavigationBarDetector.hasNavigationBar(activity)) {
            int navigationBarWidth = 0;
            if (NavigationBarDetector.hasNavigationBar(activity)) {
                final Resources resources = activity.getResources();
                // The framework resource "navigation_bar_width" is looked up by name. An id of 0
                // means it is not present, and the width stays 0.
                final int resId = resources.getIdentifier("navigation_bar_width", "dimen", "android");
                if (resId != 0)
                    navigationBarWidth = resources.getDimensionPixelSize(resId);
            }
            // Width and height are converted to dp and joined as "w/hdp". The height comes from
            // SystemBarUtils.getNavigationBarHeight.
            appendValues(sb, "navigation_bar_w/h", DisplayUtils.pxToDp(navigationBarWidth),
                    '/', DisplayUtils.pxToDp(SystemBarUtils.getNavigationBarHeight(activity)), "dp");
            appendValue(sb, "navigation_bar_at_bottom", SystemBarUtils.isTablet(activity));
        } else {
            // With no values, the entry's value is empty, so the output line is "navigation_bar:
            // no:$".
            appendValues(sb, "navigation_bar: no");
        }

        appendValues(sb, "status_bar_h", DisplayUtils.pxToDp(SystemBarUtils.getStatusBarHeight(activity)), "dp");
    }

    /**
     * Writes the full report. It starts with the notification section, then a single "system info"
     * section that holds device identity, memory, storage, developer options, security, Play and
     * power entries. Entries that read system services catch their own failures, so one unreadable
     * setting seldom stops the rest, but several calls are unguarded and can throw out of the
     * method.
     */
    public static void appendFullReport(final Activity activity, final StringBuilder sb) {
        appendSectionHeader(sb, "notification info");
        {
            final NotificationManager ntm = activity.getSystemService(NotificationManager.class);
            // Without a NotificationManager, only a starred notice is written and every other
            // notification line is skipped.
            if (ntm == null) {
                sb.append("*no notification manager$\n");
            } else {
                // "user blocks noty" is starred when notifications are disabled app-wide. Blocked
                // channels are listed only while notifications are enabled overall.
                final boolean userDisabledNotification = !NotificationSettings.areNotificationsEnabled(activity);
                appendBoolean(sb, "user blocks noty", userDisabledNotification);
                if (!userDisabledNotification) {
                    ArraySet<String> blockedChannels = null;
                    if (Build.VERSION.SDK_INT >= 26) {
                        final NotificationManager systemService =
                                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        // On API 26+, every channel with IMPORTANCE_NONE is collected. The
                        // ArraySet removes repeated ids, and an empty set is turned into null so
                        // nothing is written.
                        blockedChannels = new ArraySet<>();
                        for (NotificationChannel channel : systemService.getNotificationChannels()) {
                            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE)
                                blockedChannels.add(channel.getId());
                        }
                        if (blockedChannels.size() <= 0) blockedChannels = null;
                    }
                    if (blockedChannels != null) {
                        for (String str : blockedChannels)
                            appendValue(sb, "*user blocks noty channel", str);
                    }
                }

                StatusBarNotification[] notifications;
                try {
                    // If getActiveNotifications throws, the error is logged and the
                    // active-notification list is skipped. The group and channel lines that follow
                    // are still written.
                    notifications = ntm.getActiveNotifications();
                } catch (Exception exp) {
                    ActivityTracker.logError("getActiveNotifications", exp);
                    notifications = null;
                }

                if (notifications != null && notifications.length > 0) {
                    activity.getPackageName();
                    // Each posted notification gets two lines. The first is "noty #id:" followed
                    // by the title truncated with a limit of 32. The second is indented, begins
                    // with the text truncated with a limit of 16, and adds group-summary, group
                    // and channel details.
                    for (final StatusBarNotification notification : notifications) {
                        sb.append("noty #");
                        sb.append(notification.getId());
                        sb.append(":");

                        String title = null;
                        CharSequence charSequence;
                        if (notification.getNotification() != null &&
                                notification.getNotification().extras != null &&
                                (charSequence = notification.getNotification().extras
                                        .getCharSequence(Notification.EXTRA_TITLE)) != null)
                            title = charSequence.toString();
                        sb.append(FormatUtils.truncate(32, title));
                        sb.append("$\n");

                        sb.append("  ");
                        String text = null;
                        if (notification.getNotification() != null &&
                                notification.getNotification().extras != null &&
                                (charSequence = notification.getNotification().extras
                                        .getCharSequence(Notification.EXTRA_TEXT)) != null)
                            text = charSequence.toString();
                        sb.append(FormatUtils.truncate(16, text));

                        // The flag tests the FLAG_GROUP_SUMMARY bit, so a summary notification
                        // gets ", group_summary" added even when other flags are set.
                        if (notification.getNotification() != null &&
                                ((notification.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0))
                            sb.append(", group_summary");

                        if (notification.isGroup()) {
                            sb.append(", in_group(");
                            sb.append(notification.getNotification() != null
                                    ? notification.getNotification().getGroup() : null);
                            sb.append(')');
                        }

                        String nchId = null;
                        if (Build.VERSION.SDK_INT >= 26 &&
                                notification.getNotification() != null) {
                            nchId = notification.getNotification().getChannelId();
                        }
                        if (nchId != null) {
                            sb.append(", channel(");
                            sb.append(nchId);
                            sb.append(')');
                        }

                        sb.append("$\n");
                    }
                }

                if (Build.VERSION.SDK_INT >= 26) {
                    // Channel groups are listed only when SDK_INT is above 27. Each group is
                    // starred when it is blocked.
                    if (Build.VERSION.SDK_INT > 27) {
                        final List<NotificationChannelGroup> groups = ntm.getNotificationChannelGroups();
                        if (groups != null) {
                            for (NotificationChannelGroup group : groups) {
                                sb.append((Build.VERSION.SDK_INT < 28 || !group.isBlocked()) ? "" : "*");
                                sb.append("group:");
                                sb.append(group.getId());
                                sb.append('(');
                                sb.append(group.getName());
                                sb.append(')');
                                sb.append("$\n");
                            }
                        }
                    }

                    // Each channel line is starred when its importance is IMPORTANCE_NONE. It
                    // shows id(name), the importance name, and the features the channel has.
                    // Example: "*channel:alerts(Alerts), IMPORTANCE_NONE, vibrate$".
                    final List<NotificationChannel> channels = ntm.getNotificationChannels();
                    if (channels != null) {
                        for (final NotificationChannel channel : channels) {
                            final int importance = channel.getImportance();
                            String importanceStr;
                            switch (importance) {
                                case NotificationManager.IMPORTANCE_UNSPECIFIED:
                                    importanceStr = "IMPORTANCE_UNSPECIFIED"; break;
                                case NotificationManager.IMPORTANCE_NONE:
                                    importanceStr = "IMPORTANCE_NONE"; break;
                                case NotificationManager.IMPORTANCE_MIN:
                                    importanceStr = "IMPORTANCE_MIN"; break;
                                case NotificationManager.IMPORTANCE_LOW:
                                    importanceStr = "IMPORTANCE_LOW"; break;
                                case NotificationManager.IMPORTANCE_DEFAULT:
                                    importanceStr = "IMPORTANCE_DEFAULT"; break;
                                case NotificationManager.IMPORTANCE_HIGH:
                                    importanceStr = "IMPORTANCE_HIGH"; break;
                                case NotificationManager.IMPORTANCE_MAX:
                                    importanceStr = "IMPORTANCE_MAX"; break;
                                default:
                                    importanceStr = "IMPORTANCE_UNKNOWN(" + importance + ")"; break;
                            }
                            final boolean blocked = (importance == NotificationManager.IMPORTANCE_NONE);
                            // Sound is considered present whenever the channel has a sound URI,
                            // whatever that URI points to.
                            final boolean sound = (channel.getSound() != null);
                            final boolean vibrate = channel.shouldVibrate();
                            final boolean light = channel.shouldShowLights();
                            final boolean bypassDnd = channel.canBypassDnd();
                            final boolean showBadge = channel.canShowBadge();
                            final int lockscreenVis = channel.getLockscreenVisibility();
                            String lockscreenVisStr;
                            switch (lockscreenVis) {
                                case Notification.VISIBILITY_PUBLIC:
                                    lockscreenVisStr = "VISIBILITY_PUBLIC"; break;
                                case Notification.VISIBILITY_PRIVATE:
                                    lockscreenVisStr = "VISIBILITY_PRIVATE"; break;
                                case Notification.VISIBILITY_SECRET:
                                    lockscreenVisStr = "VISIBILITY_SECRET"; break;
                                case NotificationManager.VISIBILITY_NO_OVERRIDE:
                                    lockscreenVisStr = "VISIBILITY_NO_OVERRIDE"; break;
                                default:
                                    lockscreenVisStr = "VISIBILITY_UNKNOWN(" + lockscreenVis + ")";
                                    break;
                            }
                            sb.append(blocked ? "*" : "");
                            sb.append("channel:");
                            sb.append(channel.getId());
                            sb.append('(');
                            sb.append(channel.getName());
                            sb.append(')');
                            sb.append(", ");
                            sb.append(importanceStr);
                            sb.append(sound ? ", sound" : "");
                            sb.append(vibrate ? ", vibrate" : "");
                            sb.append(light ? ", led" : "");
                            sb.append(showBadge ? ", badge" : "");
                            sb.append(bypassDnd ? ", pass_dnd" : "");
                            // A lock-screen visibility of -1000 is left out of the line. Any other
                            // value is shown by name, or as VISIBILITY_UNKNOWN(n).
                            if (lockscreenVis != -1000) {
                                sb.append(", lock screen ");
                                sb.append(lockscreenVisStr);
                            }
                            sb.append("$\n");
                        }
                    }
                }
            }
        }

        // A single formatter is shared by last_boot and the persisted URI times. It uses the
        // pattern two-digit year/month/day, 24-hour time, and the zone offset, in the US locale.
        // It is local, so no other thread uses it.
        final Format sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US);

        appendSectionHeader(sb, "system info");

        // Build fields go through appendValue, so a null field shows as "null".
        appendValue(sb, "manufacture", Build.MANUFACTURER);
        appendValue(sb, "brand", Build.BRAND);
        appendValue(sb, "device", Build.DEVICE);
        appendValue(sb, "model", Build.MODEL);
        appendValue(sb, "product", Build.PRODUCT);
        appendValue(sb, "version.release", Build.VERSION.RELEASE);
        appendValue(sb, "version.codename", Build.VERSION.CODENAME);
        appendValue(sb, "build", Build.DISPLAY);

        appendValue(sb, "security_patch", Build.VERSION.SECURITY_PATCH);
        appendValue(sb, "sdk_version", Build.VERSION.SDK_INT);
        final int previewSdkInt = Build.VERSION.PREVIEW_SDK_INT;
        // Inside this branch the preview SDK value is non-zero, so the star condition holds and
        // the line is always starred.
        if (previewSdkInt != 0) {
            final Object prevSdk = previewSdkInt;
            sb.append(!prevSdk.equals(Integer.valueOf(0)) ? "*" : "");
            sb.append("preview_sdk_version:");
            sb.append(prevSdk instanceof Boolean ? (((boolean) prevSdk) ? 'T' : 'F') : prevSdk);
            sb.append('$');
            sb.append('\n');
        }

        final boolean hasAndroidOneFeature = DeviceCompat.hasAndroidOneFeature(activity);
        final boolean hasGoExperience = DeviceCompat.hasGoEdition(activity);
        // The key itself carries the star. When both checks are true, "Android One" is chosen.
        if (hasAndroidOneFeature || hasGoExperience)
            appendValue(sb, "*google_experience", hasAndroidOneFeature ? "Android One" : "Android Go");

        if (DeviceCompat.isSamsung()) {
            final SystemPropertyCache spCache = SystemPropertyCache.getInstance();
            // The One UI property is read only once per process. A missing property is cached as
            // an empty string, so it is not read again.
            if (spCache.oneUiVersion == null) {
                final String str = Lists.getProperty("ro.build.version.oneui", null);
                spCache.oneUiVersion = (str != null ? str : "");
            }
            final String str = spCache.oneUiVersion;

            // The version is parsed as a long. An empty or non-numeric string leaves -1, so
            // "140500" prints 140500 and "abc" prints -1.
            long version = -1L;
            if (!str.isEmpty()) {
                try {
                    version = Long.parseLong(str);
                } catch (Exception exp) { version = -1L; }
            }
            appendValue(sb, "*one_ui", version);
        }

        if (DeviceCompat.hasMiuiVersion()) {
            // Prints the MIUI version name followed by the version code in parentheses, for
            // example "name(13)".
            appendValues(sb, "*miui_os", DeviceCompat.getMiuiVersionName(), '(',
                    DeviceCompat.getMiuiVersionCode(), ')');
            final boolean optimized;
            {
                int value;
                if (DeviceCompat.hasMiuiVersion()) {
                    value = Integer.MIN_VALUE;
                    try {
                        value = Settings.Secure.getInt(activity.getContentResolver(),
                                "miui_optimization", Integer.MIN_VALUE);
                    } catch (Exception ignored) { }
                } else value = 0;
                // A non-zero setting means optimized. A setting stored as 0 still exists, so on
                // MIUI 13 it reports false.
                if (value != Integer.MIN_VALUE && value != 0) {
                    optimized = true;
                } else {
                    // without the setting, MIUI 12 and later count as optimized
                    boolean m12 = false;
                    if (DeviceCompat.hasMiuiVersion()) {
                        boolean settingExists = false;
                        try {
                            settingExists = (Settings.Secure.getInt(activity.getContentResolver(),
                                    "miui_optimization", Integer.MIN_VALUE) != Integer.MIN_VALUE);
                        } catch (Exception ignored) { }
                        m12 = (!settingExists && DeviceCompat.getMiuiVersionCode() >= 12);
                    }
                    optimized = m12;
                }
            }
            appendBoolean(sb, "miui_optimization", optimized);
        }

        {
            final SystemPropertyCache spCache = SystemPropertyCache.getInstance();
            // Integer.MIN_VALUE means the Lineage property has not been read yet. After the first
            // read, the cached value is reused, and the line is written only when that value is
            // non-zero, such as "*lineage_os:v9$".
            if (spCache.lineageSdk == Integer.MIN_VALUE)
                spCache.lineageSdk = Lists.getIntProperty("ro.lineage.build.version.plat.sdk");
            if (spCache.lineageSdk != 0) {
                appendValues(sb, "*lineage_os", 'v', SystemPropertyCache.getInstance().lineageSdk);
            }
        }

        // "cur" is the locale the activity resolves. "sys" comes from LocaleResources'
        // configuration and falls back to Locale.getDefault() when that configuration yields null.
        appendValue(sb, "lang(cur)", LocaleHelper.localeTag(LocaleHelper.getLocale(activity)));
        {
            final Locale sysLocale = LocaleHelper.localeFromConfig(LocaleResources.getLocalizedResources().getConfiguration());
            appendValue(sb, "lang(sys)", LocaleHelper.localeTag(sysLocale != null ? sysLocale : Locale.getDefault()));
        }

        {
            final LocaleList localeList = LocaleResources.getLocalizedResources().getConfiguration().getLocales();
            final int localeCount = localeList.size();
            // Every system locale is listed through Arrays.toString, giving "[tag1, tag2]". An
            // empty list writes no line.
            if (localeCount > 0) {
                final String[] localeTags = new String[localeCount];
                for (int i = 0; i < localeCount; i++)
                    localeTags[i] = LocaleHelper.localeTag(localeList.get(i));
                appendValue(sb, "lang(all_sys)", Arrays.toString(localeTags));
            }
        }

        // The boot count reads 0 both when the setting is missing and when the read fails.
        int bootCount = 0;
        try {
            bootCount = Settings.Global.getInt(activity.getContentResolver(), Settings.Global.BOOT_COUNT, 0);
        } catch (Exception ignored) { }
        appendValue(sb, "boot_cnt", bootCount);

        // Boot time is the current wall-clock time minus the elapsed time since boot, which
        // includes deep sleep. If now is T and elapsedRealtime is 3,600,000, the boot is shown as
        // T minus one hour.
        appendValue(sb, "last_boot", sdf.format(System.currentTimeMillis() - SystemClock.elapsedRealtime()));

        {
            final ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
            if (am != null) {
                final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);

                // The 1 GB threshold is decimal, 1,000,000,000 bytes. The key is starred when
                // total memory is under it or the system reports low memory. For example, 2.9e9
                // bytes total and lowMemory false give an unstarred "mem" entry.
                final boolean lessThan1GB = (mi.totalMem < 1000000000L);
                final boolean lowMem = mi.lowMemory || lessThan1GB;
                appendValues(sb, lowMem ? "*mem" : "mem",
                        FormatUtils.formatSize(mi.availMem, 2), '/',
                        FormatUtils.formatSize(mi.totalMem, 2),
                        lessThan1GB ? "/Less1GB, " : ", ",
                        "low_threashold/", FormatUtils.formatSize(mi.threshold, 2),
                        mi.lowMemory ? ", cur_is_low" : "");
                appendBoolean(sb, "low_ram_device", DeviceUtils.isLowRamDevice(activity));
            }
        }

        appendValue(sb, "cpus", Runtime.getRuntime().availableProcessors());

        {
            final int targetSdkVersion = AppSdkInfo.getTargetSdkVersion(activity);

            boolean externStorageMgr;
            // On API 30+, an app targeting 30+ reports all-files access from
            // Environment.isExternalStorageManager(). Lower targets report the legacy
            // external-storage flag. API 29 with a target of 29+ also reports the legacy flag.
            // Every other case is reported as true.
            if (Build.VERSION.SDK_INT >= 30) {
                externStorageMgr = (targetSdkVersion >= 30) ? Environment.isExternalStorageManager()
                        : AppSdkInfo.hasLegacyExternalStorage(activity.getApplicationInfo());
            } else if (Build.VERSION.SDK_INT == 29 && targetSdkVersion >= 29) {
                externStorageMgr = AppSdkInfo.hasLegacyExternalStorage(activity.getApplicationInfo());
            } else {
                externStorageMgr = true;
            }

            appendValue(sb, "external storage mgr", externStorageMgr);
        }


        File externalStorageFile = null;
        // If the external storage directory cannot be obtained, the path stays null, and the line
        // below prints "null" without a UUID.
        try { externalStorageFile = Environment.getExternalStorageDirectory(); } catch (Throwable ignored) { }
        {
            final String str = (externalStorageFile != null) ? externalStorageFile.getPath() : null;
            // "/storage/emulated/" is 18 characters long, so substring(18) is everything after it.
            // "/storage/emulated/0" gives "0" with no star, while "/storage/emulated/10" gives
            // "10" and is starred.
            final boolean star = (str != null && str.startsWith("/storage/emulated/") &&
                    !"0".equals(str.substring(18)));
            sb.append(star ? "*" : "");
        }
        sb.append("external storage path:");
        appendStorageUuid(activity, sb, externalStorageFile);
        sb.append("$\n");

        {
            String extStorageState = "unknown";
            try { extStorageState = Environment.getExternalStorageState(); } catch (Throwable ignored) { }
            appendValue(sb, "external storage mount", extStorageState);
        }

        final boolean isExternalStorageRemovable = Environment.isExternalStorageRemovable();
        appendValue(sb, "external storage removable", isExternalStorageRemovable);

        boolean isExternalStorageEmulated = false;
        try {
            isExternalStorageEmulated = Environment.isExternalStorageEmulated();
        } catch (Throwable ignored) { }
        appendValue(sb, "external storage emulated", isExternalStorageEmulated);

        // The formatted capacity in parentheses appears only on API 26+ and only when storage is
        // emulated. It is rounded unless storage is removable. Available bytes again come from a
        // long product of block size and free block count.
        if (externalStorageFile != null) {
            try {
                final File dir = externalStorageFile;
                final StatFs stat = new StatFs(dir.getPath());
                final long blockSize = stat.getBlockSize();
                final long availableBlocks = stat.getAvailableBlocks();

                sb.append("external storage total:");
                {
                    sb.append(StatFsUtils.getTotalBytes(stat));
                    if (Build.VERSION.SDK_INT >= 26) {
                        boolean emulated;
                        try {
                            emulated = Environment.isExternalStorageEmulated();
                        } catch (Throwable ignored) { emulated = false; }
                        if (emulated) {
                            sb.append("(");
                            {
                                long capacity;
                                if (isExternalStorageRemovable) {
                                    capacity = StatFsUtils.getTotalBytes(stat);
                                } else {
                                    capacity = StatFsUtils.getTotalBytes(stat);
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        capacity = IoUtil.roundSize(capacity);
                                    }
                                }
                                sb.append(FormatUtils.formatSize(capacity, 1));
                            }
                            sb.append(")");
                        }
                    }
                }
                sb.append("$\n");

                appendValue(sb, "external storage avail", availableBlocks * blockSize);
            } catch (Exception exp) { }
        }

        try {
            // getExternalFilesDirs can return null entries for storage that is not currently
            // available. Those entries are skipped, and each remaining directory gets its own set
            // of "external files" lines.
            final File[] paths = activity.getExternalFilesDirs(null);
            if (paths != null) {
                for (File path : paths) {
                    if (path != null)
                        appendFilesDirInfo(activity, false, sb, path);
                }
            }
        } catch (Throwable ignored) { }

        ArrayList<String> mounts = null;
        // Reads StorageMounts.MOUNTS_FILE line by line after StorageMounts.load(). The list starts
        // with the entry "file", then holds each non-blank trimmed line. Any read failure discards
        // the whole list as null, and the reader is closed either way.
        StorageMounts.load();
        {
            BufferedReader bufferedReader = null;
            try {
                mounts = new ArrayList<>();
                mounts.add("file");
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(StorageMounts.MOUNTS_FILE)));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0)
                        continue;
                    mounts.add(line);
                }
            } catch (Exception exp) {
                mounts = null;
            } finally {
                try {
                    if (bufferedReader != null) bufferedReader.close();
                } catch (IOException ignored) { }
            }
        }

        // Look for an asec mount in the mount table: whether it is defined and its file system type
        Object[] asecInfo = null;
        {
            ArrayList<String> mounts2 = mounts;
            // If reading failed, the search falls back to a one-element list holding
            // StorageMounts.PRIMARY_VOLUME.
            if (mounts2 == null) {
                StorageMounts.load();
                mounts2 = CollectionsKt.arrayListOf(new String[] { StorageMounts.PRIMARY_VOLUME });
                if (mounts2 == null) mounts2 = null;
            }
            if (mounts2 != null) {
                // Every entry is trimmed in place, and nulls become empty strings, so the prefix
                // and index tests below never see null.
                for (int i = 0; i < mounts2.size(); i++) {
                    final String str = mounts2.get(i);
                    mounts2.set(i, (str != null ? str.trim() : ""));
                }
                final String fsType = StorageMounts.FS_TYPE;
                final String devicePrefix = StorageMounts.DEVICE_PREFIX;
                final String mountPrefix = StorageMounts.MOUNT_PREFIX;
                boolean exist = false;
                String devicePath = null;
                {
                    boolean found = false;
                    String str;
                    int i, j;
                    // First pass. exist becomes true if any line starts with MOUNT_PREFIX.
                    // Meanwhile it looks for a line whose first space-separated field starts with
                    // DEVICE_PREFIX and whose second field equals FS_TYPE exactly. The indexOf
                    // test rejects lines that do not contain FS_TYPE after position 0.
                    for (String mount2 : mounts2) {
                        if (!exist && mount2.startsWith(mountPrefix))
                            exist = true;
                        if (mount2.indexOf(fsType) <= 0) continue;
                        i = mount2.indexOf(' ');
                        if (i <= 0) continue;
                        devicePath = mount2.substring(0, i);
                        if (!devicePath.startsWith(devicePrefix)) continue;
                        j = mount2.indexOf(' ', i + 1);
                        if (j > 0) {
                            str = mount2.substring(i + 1, j);
                            if (str.equals(fsType)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    // devicePath may have been assigned from a line that failed a later test, so
                    // it is cleared unless a full match was found.
                    if (!found) devicePath = null;
                }
                // Second pass, used only when a MOUNT_PREFIX line exists. It takes the first field
                // of the first line that starts with DEVICE_PREFIX.
                if (devicePath == null && exist) {
                    int i;
                    for (String mount2 : mounts2) {
                        if (mount2.startsWith(devicePrefix)) {
                            i = mount2.indexOf(' ');
                            if (i > 0) {
                                devicePath = mount2.substring(0, i);
                                break;
                            }
                        }
                    }
                }
                // Third pass, also used only when MOUNT_PREFIX was seen. It accepts a line whose
                // first field starts with MOUNT_PREFIX and whose second field equals FS_TYPE.
                if (devicePath == null && exist) {
                    String str;
                    int i, j;
                    for (String mount2 : mounts2) {
                        if (mount2.indexOf(fsType) <= 0) continue;
                        i = mount2.indexOf(' ');
                        if (i <= 0) continue;
                        str = mount2.substring(0, i);
                        if (!str.startsWith(mountPrefix)) continue;
                        j = mount2.indexOf(' ', i + 1);
                        if (j > 0 && mount2.substring(i + 1, j).equals(fsType)) {
                            devicePath = str;
                            break;
                        }
                    }
                }
                // Scans lines that begin with devicePath for the first one whose second field is
                // not FS_TYPE. For example, if devicePath is "Pdev", a line "Pdev FS ..." is
                // skipped, and a later line "Pdev /x ..." yields "/x" as the reported path.
                String devicePath2 = null;
                if (devicePath != null) {
                    int i, j;
                    for (String mount2 : mounts2) {
                        if (mount2.startsWith(devicePath)) {
                            i = mount2.indexOf(' ');
                            if (i > 0) {
                                j = mount2.indexOf(' ', i + 1);
                                if (j > 0) {
                                    final String fsType2 = mount2.substring(i + 1, j);
                                    if (!fsType2.equals(fsType)) {
                                        devicePath2 = fsType2;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Element 0 records whether any pass found a device. Element 1 is the path found
                // above, or null.
                asecInfo = new Object[] { devicePath != null, devicePath2 };
            }
        }

        if (asecInfo == null) {
            // When there is no mount information to scan, the entry reads "asec:null".
            appendValue(sb, "asec", null);

        } else {
            final boolean asecDefined = (Boolean) asecInfo[0];
            final String asec_path = (String) asecInfo[1];

            appendBoolean(sb, "asec defined", asecDefined);
            // The path is printed only when a device was found. It can still be "null" when no
            // second line matched.
            if (asecDefined) {
                appendValue(sb, "asec path", asec_path);
            }
        }

        // Each adoptable-storage property is starred when it reads true.
        appendBoolean(sb, "adoptable_has", Lists.getBooleanProperty("vold.has_adoptable"));
        appendBoolean(sb, "adoptable_force", Lists.getBooleanProperty("persist.fw.force_adoptable"));

        {
            // The property reader is prepared before use. If it cannot be prepared, val stays null
            // and no line is written. A non-empty value is written under the starred key.
            Lists.initPropertyMethod();

            String val = null;
            if (Lists.propertyMethod != null) {
                try {
                    val = (String) Lists.propertyMethod.invoke(null, "persist.sys.adoptable");
                } catch (Exception ignored) { }
            }

            if (!TextUtils.isEmpty(val))
                appendValue(sb, "*adoptable_prop", val);
        }

        {
            final Method method = StorageVolumes.getDisksMethod;

            // Encryption counts as on when ro.crypto.state equals "encrypted", ignoring case, so
            // "Encrypted" also counts. The type is then written lower-cased in the US locale.
            final boolean encrypted =
                    "encrypted".equalsIgnoreCase(
                            Lists.getProperty("ro.crypto.state", "")
                    );
            appendValue(sb, "device_encrypted", encrypted);
            if (encrypted) {
                appendValue(sb, "encrypted_type", "encrypted".equalsIgnoreCase(
                        Lists.getProperty("ro.crypto.state", ""))
                        ? Lists.getProperty("ro.crypto.type", "").toLowerCase(Locale.US)
                        : null);
            }
        }

        appendValue(sb, "primary_physical", Lists.getBooleanProperty("ro.vold.primary_physical"));

        {
            // Falls back to a single path from StorageMounts.getExternalPath(false) when no
            // secondary list is available.
            String[] secondaryPaths = StorageMounts.getSecondaryPaths();
            if (secondaryPaths == null) {
                final String str = StorageMounts.getExternalPath(false);
                if (str != null) secondaryPaths = new String[] { str };
            }
            if (secondaryPaths != null && secondaryPaths.length > 0) {
                int index = 0;
                final int count = secondaryPaths.length;
                for (String secondaryPath : secondaryPaths) {
                    // The index counts empty entries too, so the numbers match array positions.
                    // For ["/a", "", "/b"], the lines carry (1/3) and (3/3).
                    index++;
                    if (!TextUtils.isEmpty(secondaryPath))
                        appendStoragePathInfo(activity, secondaryPath,
                                String.format(Locale.US, "2nd external storage(%d/%d)", index, count), sb);
                }
            }
        }

        // The data directory is reported under the prefix "internal storage", followed by the
        // internal files directory.
        appendStoragePathInfo(activity, Environment.getDataDirectory().getPath(),
                "internal storage", sb);

        try {
            final File filesDir = activity.getFilesDir();
            if (filesDir != null) appendFilesDirInfo(activity, true, sb, filesDir);
        } catch (Throwable ignored) { }

        // Hidden VolumeInfo and DiskInfo lines come first. The public StorageVolume list follows.
        appendStorageVolumes(activity, sb);

        {
            final StorageManager stm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
            if (stm != null) {
                final List<StorageVolume> volumes = stm.getStorageVolumes();
                // Each public volume is written as uuid(state), with PRIMARY, EMULATED and
                // REMOVABLE added when they apply, then the description when it is not null.
                for (StorageVolume volume : volumes) {
                    sb.append("storage volume uuid:");
                    sb.append(volume.getUuid());
                    sb.append('(');
                    sb.append(volume.getState());
                    sb.append(')');
                    if (volume.isPrimary()) {
                        sb.append(',');
                        sb.append("PRIMARY");
                    }
                    if (volume.isEmulated()) {
                        sb.append(',');
                        sb.append("EMULATED");
                    }
                    if (volume.isRemovable()) {
                        sb.append(',');
                        sb.append("REMOVABLE");
                    }
                    final String desc = volume.getDescription(activity);
                    if (desc != null) {
                        sb.append(',');
                        sb.append(desc);
                    }
                    sb.append("$\n");
                }
            }
        }

        // Environment variables that are not set show as "null".
        appendValue(sb, "env android root", System.getenv("ANDROID_ROOT"));
        appendValue(sb, "env external storage", System.getenv("EXTERNAL_STORAGE"));
        appendValue(sb, "env secondary storage", System.getenv("SECONDARY_STORAGE"));

        final List<UriPermission> uriPermissions = activity.getContentResolver().getPersistedUriPermissions();
        // Only when grants exist: the count, then one line per persisted URI. Each of those lines
        // uses the URI as its key, followed by "r" and/or "w", a comma and the persisted time.
        if (uriPermissions.size() > 0) {
            appendValue(sb, "granted uri access permissions", uriPermissions.size());

            for (UriPermission uriPermission : uriPermissions) {
                appendValues(sb, uriPermission.getUri().toString(),
                        uriPermission.isReadPermission() ? "r" : "",
                        uriPermission.isWritePermission() ? "w" : "", ", ",
                        sdf.format(uriPermission.getPersistedTime()));
            }
        }

        appendDeveloperOptions(activity, sb);

        final boolean selinuxEnforcing;
        // Synchronizing on RootChecker.class lets only one thread fill the cached flag, and any
        // later call reuses it. Only the first byte of the file is read: '1' means true, while any
        // other byte, or -1 for an empty file, means false.
        synchronized (RootChecker.class) {
            if (RootChecker.selinuxEnforcing == null) {
                // an unreadable enforce file counts as enforcing
                Boolean enforcing = null;
                if (new File("/sys/fs/selinux/enforce").exists()) {
                    try {
                        final InputStream in = new FileInputStream("/sys/fs/selinux/enforce");
                        try {
                            enforcing = in.read() == '1';
                        } finally {
                            try { in.close(); } catch (Exception ignored) { }
                        }
                    } catch (Exception ignored) { }
                }
                RootChecker.selinuxEnforcing = enforcing == null ? Boolean.TRUE : enforcing;
            }
            selinuxEnforcing = RootChecker.selinuxEnforcing;
        }
        appendValue(sb, "SELinux enforcing", selinuxEnforcing);
        // BusyBox and ToyBox each print their version, or "no" when not present.
        appendValue(sb, "BusyBox", RootChecker.hasBusyBox() ? RootChecker.busyBoxVersion() : "no");
        appendValue(sb, "ToyBox", RootChecker.hasToyBox() ? RootChecker.toyBoxVersion() : "no");
        appendBoolean(sb, "rooted", RootChecker.isRooted());

        {
            final Object[] gmsAppInfo = PlayServices.getVersionInfo(activity);
            // Starred and shown as "not installed" when no version info is returned. Otherwise
            // element 0 is printed, then element 1 in parentheses. ", not available" is added
            // whenever PlayServices.isAvailable is false, even if the app is installed.
            sb.append(gmsAppInfo == null ? "*" : "");
            sb.append("google play services:");
            if (gmsAppInfo == null) {
                sb.append("not installed");
            } else {
                sb.append((String) gmsAppInfo[0]);
                sb.append('(');
                sb.append(gmsAppInfo[1]);
                sb.append(')');
            }
            if (!PlayServices.isAvailable(activity)) {
                sb.append(", ");
                sb.append("not available");
            }
            sb.append("$\n");
        }

        {
            String playVer = null;
            final PackageInfo info = SignatureUtil.getPackageInfo(activity, "com.android.vending");
            // An installed Play store with no version name prints an empty value. Only a missing
            // package is starred.
            if (info != null)
                playVer = (info.versionName != null) ? info.versionName : "";
            sb.append(playVer == null ? "*" : "");
            sb.append("google play:");
            sb.append(playVer != null ? playVer : "not installed");
            sb.append("$\n");
        }

        {
            final PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            boolean lowPowerMode = false;
            if (powerManager != null) {
                lowPowerMode = powerManager.isPowerSaveMode();
                appendBoolean(sb, "power saver on", lowPowerMode);
            }
            // The location line is written only on API 28+ with power saver on, and it is starred
            // unless the mode is NO_CHANGE. powerManager cannot be null here, because lowPowerMode
            // is true only after it was read.
            if (Build.VERSION.SDK_INT >= 28 && lowPowerMode) {
                final int loc_ps = powerManager.getLocationPowerSaveMode();
                sb.append((loc_ps != PowerManager.LOCATION_MODE_NO_CHANGE) ? "*" : "");
                sb.append("loc mode when power saver on:");
                sb.append(locationPowerSaveModeName(loc_ps));
                sb.append("$\n");
            }
        }

        appendLockScreenNotifications(activity, sb);

        // Both flags are starred when false: picture-in-picture unsupported, or permission to draw
        // overlays not granted.
        appendFlag(sb, "support pip", PackageAccess.getPackageManager(activity)
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE));
        appendFlag(sb, "support sys_alert", android.provider.Settings.canDrawOverlays(activity));
    }

    @SuppressWarnings("unchecked")
    public static void appendStorageVolumes(final Activity activity, final StringBuilder sb) {
        final StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) return;

        for (VolumeInfo volume : StorageVolumes.getVolumes(storageManager)) {
            final File path = volume.getPath();
            final String id = volume.getId();
            // "emulated;" is 9 characters long, so substring(9) is the rest of the id.
            // "emulated;0" is not starred, while "emulated;10" is.
            sb.append(id.startsWith("emulated;") && !"0".equals(id.substring(9)) ? "*" : "");
            sb.append("volume id:");
            sb.append(volume.getId());
            sb.append('(');
            sb.append(path);
            if (!TextUtils.isEmpty(volume.getFsUuid())) {
                sb.append('|');
                sb.append(volume.getFsUuid());
            }
            if (!TextUtils.isEmpty(volume.getDiskId())) {
                sb.append('|');
                sb.append(volume.getDiskId());
            }
            sb.append(')');
            sb.append(',');
            final String stateStr;
            // Integer states 0 to 8 and types 0 to 4 are mapped to names. Anything outside those
            // ranges prints STATE_UNKNOWN or TYPE_UNKNOWN.
            switch (volume.getState()) {
                case 0: stateStr = "STATE_UNMOUNTED"; break;
                case 1: stateStr = "STATE_CHECKING"; break;
                case 2: stateStr = "STATE_MOUNTED"; break;
                case 3: stateStr = "STATE_MOUNTED_READ_ONLY"; break;
                case 4: stateStr = "STATE_FORMATTING"; break;
                case 5: stateStr = "STATE_EJECTING"; break;
                case 6: stateStr = "STATE_UNMOUNTABLE"; break;
                case 7: stateStr = "STATE_REMOVED"; break;
                case 8: stateStr = "STATE_BAD_REMOVAL"; break;
                default: stateStr = "STATE_UNKNOWN"; break;
            }
            sb.append(stateStr);
            sb.append(',');
            final int type = volume.getType();
            final String typeStr;
            switch (type) {
                case 0: typeStr = "TYPE_PUBLIC"; break;
                case 1: typeStr = "TYPE_PRIVATE"; break;
                case 2: typeStr = "TYPE_EMULATED"; break;
                case 3: typeStr = "TYPE_ASEC"; break;
                case 4: typeStr = "TYPE_OBB"; break;
                default: typeStr = "TYPE_UNKNOWN"; break;
            }
            sb.append(typeStr);
            // PRIMARY_PHYSICAL takes precedence, so at most one of the two primary flags is
            // printed.
            if (volume.isPrimaryPhysical()) {
                sb.append(',');
                sb.append("PRIMARY_PHYSICAL");
            } else if (volume.isPrimary()) {
                sb.append(',');
                sb.append("PRIMARY");
            }
            if (volume.isVisible()) {
                sb.append(',');
                sb.append("VISIBLE");
            }
            // Free and total bytes are printed as free/total. On API 26+, the rounded total is
            // added in parentheses after formatting.
            if (path != null) {
                sb.append(',');
                sb.append(path.getFreeSpace());
                sb.append('/');
                sb.append(path.getTotalSpace());
                if (Build.VERSION.SDK_INT >= 26) {
                    sb.append("(");
                    sb.append(FormatUtils.formatSize(IoUtil.roundSize(path.getTotalSpace()), 1));
                    sb.append(")");
                }
            }

            // The reflected method is cached in a static field the first time it is found. If the
            // lookup fails, the warning is logged and the field stays null, so the lookup is tried
            // again for the next volume.
            if (StorageVolumes.getBestVolumeDescriptionMethod == null) {
                try {
                    StorageVolumes.getBestVolumeDescriptionMethod =
                            StorageManager.class.getDeclaredMethod("getBestVolumeDescription", VolumeInfo.class);
                } catch (NoSuchMethodException exp) {
                    Logger2.warn(ActivityTracker.getLogTag(), "StorageManager.getBestVolumeDescription() not found");
                }
            }
            final Method descMethod = StorageVolumes.getBestVolumeDescriptionMethod;
            String desc = null;
            if (descMethod != null) {
                try {
                    // If the call fails, the error is logged and this volume's description is left
                    // out. The line is still completed.
                    desc = (String) descMethod.invoke(storageManager, volume);
                } catch (Exception exp) {
                    ActivityTracker.logError("failed to call StorageManager.getBestVolumeDescription()", exp);
                }
            }
            if (desc != null) {
                sb.append(',');
                sb.append(desc);
            }
            sb.append("$\n");
        }

        // getDisks is cached in the same way, through a static field on StorageVolumes.
        if (StorageVolumes.getDisksMethod == null) {
            try {
                StorageVolumes.getDisksMethod = StorageManager.class.getDeclaredMethod("getDisks");
            } catch (NoSuchMethodException exp) {
                Logger2.warn(ActivityTracker.getLogTag(), "StorageManager.getDisks() not found");
            }
        }
        final Method getDisks = StorageVolumes.getDisksMethod;
        List<DiskInfo> disks = null;
        if (getDisks != null) {
            try {
                final Object result = getDisks.invoke(storageManager);
                // A result that is not a List, including null, is turned into an exception so it
                // takes the same logging path as a failed call.
                if (!(result instanceof List))
                    throw new NullPointerException("StorageManager.getDisks() returns null!");
                disks = (List<DiskInfo>) result;
            } catch (Exception exp) {
                ActivityTracker.logError("failed to call StorageManager.getDisks()", exp);
            }
        }
        // After any failure, an empty list stands in, so the loop below writes no disk lines
        // instead of throwing.
        if (disks == null) disks = new ArrayList<>();

        // Each disk is written as id(description), with SD, USB, ADOPTABLE and DEFAULT_PRIMARY
        // added when they apply, then the disk's size field.
        for (DiskInfo disk : disks) {
            sb.append("disk id:");
            sb.append(disk.getId());
            sb.append('(');
            sb.append(disk.getDescription());
            sb.append(')');
            if (disk.isSd()) {
                sb.append(',');
                sb.append("SD");
            }
            if (disk.isUsb()) {
                sb.append(',');
                sb.append("USB");
            }
            if (disk.isAdoptable()) {
                sb.append(',');
                sb.append("ADOPTABLE");
            }
            if (disk.isDefaultPrimary()) {
                sb.append(',');
                sb.append("DEFAULT_PRIMARY");
            }
            sb.append(',');
            sb.append(disk.size);
            sb.append("$\n");
        }
    }
}
