/*
 * Drives the main compass screen. It tracks device rotation, rearranges the layout for four
 * orientation codes, and starts screenshots and screen recordings after license, storage and
 * permission checks. OrientationListener snaps sensor readings to 0, 90, 180 or 270 degrees and
 * posts message 101 one second later. MainHandler then maps that rotation to an orientation code,
 * undoes the previous layout changes, applies the new ones and pushes the rotation into every
 * rotatable view and open popup. MainHandler also runs the per-second clock, the provider and
 * restart dialogs, the zoom bar and the recording auto-stop, and any message code it does not
 * handle finishes the activity. All dialogs go through createDialog, which keeps at most one
 * showing.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaActionSound;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.util.ArRootView;
import com.lorsaza.gphone.aCompassPlus.util.OutlineTextView;
import com.lorsaza.gphone.aCompassPlus.util.RotateLayout;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdBannerHelper;
import unnamed.AltitudeListener;
import unnamed.ActivityTracker;
import unnamed.AppSignature;
import unnamed.CameraHolder;
import unnamed.CameraHost;
import unnamed.CameraPreview;
import unnamed.ChronoTextUpdater;
import unnamed.CompassGlRenderer;
import unnamed.CompassGlView;
import unnamed.CompassRoseView;
import unnamed.ConditionalGate;
import unnamed.DeviceCompat;
import unnamed.DialogButtons;
import unnamed.DisplayUtils;
import unnamed.DocumentFileEntry;
import unnamed.GlRendererBase;
import unnamed.LocationMapFragment;
import unnamed.NegativeClickListener;
import unnamed.OverflowMenuPopup;
import unnamed.PopupDismissHandler;
import unnamed.ProjectionResultHandler;
import unnamed.ResultCallback;
import unnamed.ResultProvider;
import unnamed.ScreenLicenseClickListener;
import unnamed.ScreenRecorder;
import unnamed.ScreenshotCapturer;
import unnamed.ScreenshotHelper;
import unnamed.SensorSkyRenderer;
import unnamed.SpeedTextUpdater;
import unnamed.StorageHelper;
import unnamed.ToastHelper;
import unnamed.UpgradeDialogListener;
import unnamed.ViewUtils;
import unnamed.ZoomBarPopup;
import unnamed.ZoomListener;

/**
 * The constructor sets only activity and the two gates. The views, handler and helpers the methods
 * read are public fields that must be assigned before those methods run, because most of them are
 * dereferenced without null checks.
 */
public final class MainWindowController {
    // Core activity
    public final blBaseGgFrgWnd activity;

    // Orientation state
    public int rotation = -1;        // Snapped device orientation (0/90/180/270)
    public int currentRotation = -1; // Effective rotation after the display rotation is applied
    /**
     * Holds an orientation code, not degrees. Message 101 sets 10 for rotation 0, 0 for 90, 11 for
     * 180 and 1 for 270, and codes 10 and 11 count as landscape. The starting value 10 matches the
     * layout as inflated, which is why code 10 has no undo or apply step in message 101.
     */
    public int orientation = 10;
    /**
     * When this is 1 or 3, message 101 adds 90 degrees to the snapped rotation before mapping it.
     * The exception is a snapped 90 while MainApp.isDocked is true, which maps to 0.
     */
    public int orientationMode;
    public OrientationListener orientationListener;

    // Recording state
    public ScreenRecorder recorder;
    /**
     * Set once startRecording has launched or replayed the capture consent, and cleared by
     * stopRecording. While it is true, showMenu refuses to open and OrientationListener ignores
     * readings, so the layout stays fixed.
     */
    public boolean isRecording;

    // Screenshot state
    public ScreenshotCapturer captureTask;
    public int photoCount;
    /**
     * Counts zoom requests in message 105 that pass the zoom support test. The signature check
     * runs only while this equals 2, which means on the third request. Once that passes, the count
     * moves past 2 and the check never runs again.
     */
    public int zoomStep;
    /**
     * Controls whether message 100 writes clock text, though the tick keeps running either way. It
     * also decides whether message 103 offsets rotateCenter by overlayBottom's height.
     */
    public boolean clockShown;

    /**
     * In checkRequirementsAndStart, a tier of 1 or more without proVersion shows the purchase
     * dialog. Tier 2 also runs the signature check.
     */
    public int licenseTier;

    // UI references
    public LocationMapFragment mapFragment;
    public SpeedTextUpdater bottomPreview;
    public ChronoTextUpdater cameraPreview;
    public ChronoTextUpdater cameraHolder; // run time
    public ArRootView rootView;
    public MyDirection directionView;
    public MyLocation myLocation;

    public OutlineTextView clockView;
    public OutlineTextView titleView;
    /**
     * A reused buffer for the clock string. Message 100 clears it with setLength(0) on each tick
     * and fills it again.
     */
    public StringBuilder clockText;

    public LinearLayout mainLayout;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public ViewGroup controlGroup;
    public ViewGroup bottomGroup;
    public ViewGroup topGroup;
    public View bottomBar;
    public View overlayBottom;
    public View compassView;
    /**
     * All six RotateLayouts receive currentRotation on every rotation change handled in message
     * 101.
     */
    public RotateLayout rotateLeft;
    public RotateLayout rotateRight;
    public RotateLayout rotateBottom;
    public RotateLayout rotateTop;
    public RotateLayout rotateTopRight;
    public RotateLayout rotateCenter;

    /**
     * mapHandle and mapFrame are always shown, hidden and resized together by updateMapView and
     * setMapWidth.
     */
    public View mapHandle;
    public View mapFrame;
    public View recordPanel;
    /**
     * updateRecordButtons switches these icons: only recordingIcon shows while recording, and
     * startIcon and stopIcon show otherwise.
     */
    public ImageView startIcon;
    public ImageView recordingIcon;
    public ImageView stopIcon;
    /**
     * On tablets, its mirrored flag is set true when leaving codes 0/1 and false when entering
     * them, in step with the drag handle changing sides.
     */
    public MapResizeTouchListener layoutState;
    public boolean orientationLocked;
    /**
     * On tablets, message 101 moves these drag parts to the left edge when leaving codes 0/1 and
     * to the right edge when entering them.
     */
    public ImageView dragBarImage;
    public ImageView dragHandle;
    public View barTop;

    /**
     * vibrate looks this up on first use and caches it.
     */
    public Vibrator vibrator;
    /**
     * Optional; playSound does nothing while it is null.
     */
    public MediaActionSound shutterSound;
    /**
     * When set, setSensorListening drives sensorSource through this view and ignores aircraftView
     * entirely.
     */
    public CompassGlView cameraView;
    public CameraPreview zoomView;
    public ScreenshotHelper screenshotRequest;
    /**
     * Its concrete type must match sensorMode: SensorSkyRenderer for 0 and CompassGlRenderer for
     * 1. setSensorListening casts it based on that value, so a mismatch throws ClassCastException.
     */
    public GlRendererBase sensorSource;
    /**
     * Used only when cameraView is null, in which case it registers its own magnetic field and
     * accelerometer listeners.
     */
    public CompassRoseView aircraftView;
    /**
     * The dialog most recently built by createDialog. If it is still showing when a new one is
     * needed, it is dismissed and replaced.
     */
    public DialogButtons dialog;
    /**
     * Must be non-null before showMenu runs or any rotation change arrives, since both call
     * isShowing on it without a check.
     */
    public OverflowMenuPopup mainMenuPopup;
    public AdBannerHelper orientationHolder;
    /**
     * Handles message codes 100 to 106. Any other code, including the 200 posted by the signature
     * checks, finishes the activity.
     */
    public MainHandler handler;
    public AltitudeListener captureHolder;
    public SpeedTextUpdater speedUpdater;
    /**
     * Set by RestartClickListener right after it finishes the activity.
     */
    public boolean exitRequested;
    public boolean active;
    /**
     * Enables the extra panel and drag handle changes in message 101, and changes the rotateCenter
     * margins chosen in message 103.
     */
    public boolean isTablet;
    /**
     * Cached by updateMapView for message 103. In codes 11 and 0, the clock offset for
     * rotateCenter is applied only when the map is hidden, except on non-tablets in code 0, where
     * it is applied regardless.
     */
    public boolean mapVisible;
    // Set by the results of permission requests 14 and 15; onResume then takes the screenshot or
    // starts the recording.
    public boolean doScreenshot;
    public boolean doRecord;
    public int unit; // distance unit

    /**
     * Both gates use the same test. The provider returns TRUE without starting anything when
     * DeviceCompat.targetsAndroid10 or PrefWnd.isScreenshotNoty holds; otherwise it starts the
     * flow itself and returns FALSE. The callback starts the flow only when handed TRUE, and what
     * happens between provider and callback is decided inside ConditionalGate.
     */
    public final ConditionalGate licenseGate;
    public final ConditionalGate storageGate;

    /**
     * A value of 0 or 1 chooses the renderer cast in setSensorListening. The initial -1 registers
     * no sensors, although cameraView is still resumed or paused.
     */
    public int sensorMode = -1;
    public int sensorType = -1;
    public int pendingRotation;
    public int pendingCount;

    public MainWindowController(blBaseGgFrgWnd wnd) {
        this.activity = wnd;

        // Screenshot flow
        this.licenseGate = new ConditionalGate(wnd, new ResultProvider() {
            @Override
            public final Object provide() {
                // Returning TRUE defers the start to the callback below instead of running it now.
                if (DeviceCompat.targetsAndroid10(MainWindowController.this.activity)
                        || PrefWnd.isScreenshotNoty(MainWindowController.this.activity)) {
                    return Boolean.TRUE;
                }
                MainWindowController.this.vibrate();
                MainWindowController.this.checkRequirementsAndStart();
                return Boolean.FALSE;
            }
        }, new ResultCallback() {
            @Override
            public final Object onResult(Object value) {
                // A null or FALSE result ends the flow without a screenshot.
                Boolean it = (Boolean) value;
                if (it != null && it) {
                    MainWindowController.this.vibrate();
                    MainWindowController.this.checkRequirementsAndStart();
                }
                return null;
            }
        });

        // Screen recording flow
        this.storageGate = new ConditionalGate(wnd, new ResultProvider() {
            @Override
            public final Object provide() {
                if (DeviceCompat.targetsAndroid10(MainWindowController.this.activity)
                        || PrefWnd.isScreenshotNoty(MainWindowController.this.activity)) {
                    return Boolean.TRUE;
                }
                // Passing true makes checkRecordingPermissions check the screen license before
                // asking for permissions.
                MainWindowController.this.checkRecordingPermissions(true);
                return Boolean.FALSE;
            }
        }, new ResultCallback() {
            @Override
            public final Object onResult(Object value) {
                Boolean it = (Boolean) value;
                if (it != null && it) {
                    MainWindowController.this.checkRecordingPermissions(true);
                }
                return null;
            }
        });
    }

    /**
     * Swaps width and height in place, so a second call restores the original; for example, 200x48
     * becomes 48x200. It issues no requestLayout itself.
     */
    public static void swapLayoutSize(ViewGroup group) {
        ViewGroup.LayoutParams params = group.getLayoutParams();
        int swap = params.width;
        params.width = params.height;
        params.height = swap;
    }

    /**
     * Scans the launcher activities and returns an intent for the first one whose package equals
     * packageName, flagged NEW_TASK and RESET_TASK_IF_NEEDED. It returns null when that package
     * has no launcher activity.
     */
    public static Intent findLauncherIntent(blBaseGgFrgWnd wnd, String packageName) {
        Intent resultIntent = new Intent("android.intent.action.MAIN");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager pm = wnd.getPackageManager();
        Intent query = new Intent("android.intent.action.MAIN", null);
        query.addCategory("android.intent.category.LAUNCHER");

        for (ResolveInfo ri : pm.queryIntentActivities(query, 0)) {
            if (ri.activityInfo.packageName.equals(packageName)) {
                resultIntent.setClassName(packageName, ri.activityInfo.name);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                return resultIntent;
            }
        }
        return null;
    }

    // Keeps the camera and compass panels in place and reverses the order of all other children
    public static void keepOnlyPanels(LinearLayout layout) {
        int childCount = layout.getChildCount();
        // With zero or one child there is nothing to reorder.
        if (childCount <= 1) {
            return;
        }

        // The original order is copied first because the removals below shift indices. Example
        // with non-panel A and panels P and Q: [A, P, Q] becomes [P, Q], then A from index 0 is
        // re-added at 3 - 1 - 0 = 2, giving [P, Q, A]. Panels keep their relative order, and a
        // second call restores [A, P, Q]; message 101 undoes an orientation this way.
        View[] children = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            children[i] = layout.getChildAt(i);
        }

        int i = 0;
        // The index advances only when a panel stays, because removeViewAt shifts the next child
        // into position i.
        while (i < layout.getChildCount()) {
            int id = layout.getChildAt(i).getId();
            if (id != R.id.camera_combo_panel_parent && id != R.id.compass_panel) {
                layout.removeViewAt(i);
            } else {
                i++;
            }
        }

        // Walking back from the last original child puts each non-panel at its mirrored index,
        // childCount - 1 - i.
        i = childCount - 1;
        while (i >= 0) {
            View child = children[i];
            int id = child.getId();
            if (id != R.id.camera_combo_panel_parent && id != R.id.compass_panel) {
                layout.addView(child, childCount - 1 - i);
            }
            i--;
        }
    }

    /**
     * Configures the shared captureTask, then either replays a stored projection consent or asks
     * the system for screen capture consent with request code 12. The consent result comes back
     * through the activity's result handling, not through this method.
     */
    public final void takeScreenshot() {
        // Called with true here and with false in startRecording. A null entry ends with the no-SD
        // dialog before anything is hidden.
        DocumentFileEntry entry = StorageHelper.createCaptureFile(activity, true);
        if (entry == null) {
            showNoSdError();
            return;
        }

        Point dim = new Point();
        // Fills dim with the size DisplayUtils reports as the maximum window; this becomes the
        // capture width and height.
        DisplayUtils.getMaxWindowSize(activity, dim);

        // Created once and then reused, with a ListenerAdapter that points back at this
        // controller.
        if (captureTask == null) {
            captureTask = new ScreenshotCapturer(activity, new ListenerAdapter(this));
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A location is attached only when the exif_gps preference is on; it is whatever
        // myLocation currently holds.
        Location location = prefs.getBoolean("exif_gps", false) ? myLocation.location : null;

        // Hidden for the capture. Within this method, only the failure path at the end makes it
        // visible again.
        rotateCenter.setVisibility(View.INVISIBLE);

        captureTask.screenWidth = dim.x;
        captureTask.screenHeight = dim.y;
        captureTask.orientation = orientation;
        captureTask.location = location;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        captureTask.dpi = metrics.densityDpi;
        captureTask.outputFile = entry;
        // Request code 12 marks screenshot consent. startRecording uses 13, and the permission
        // requests use 14 and 15.
        captureTask.requestCode = 12;
        captureTask.failed = false;

        // Without an active projection, consent stored in the static
        // ProjectionResultHandler.resultData is replayed as RESULT_OK when startInBackground is
        // set, and the system consent screen is skipped.
        if (captureTask.mediaProjection == null) {
            ProjectionResultHandler resultHandler = captureTask.timeoutTask;
            if (resultHandler.startInBackground) {
                Intent pending = ProjectionResultHandler.resultData;
                if (pending != null) {
                    resultHandler.handleResult(pending, Activity.RESULT_OK);
                    return;
                }
            }
            try {
                MediaProjectionManager mpm = captureTask.projectionManager;
                // API 34 and later ask for a capture config limited to the default display.
                Intent captureIntent = Build.VERSION.SDK_INT >= 34
                        ? mpm.createScreenCaptureIntent(MediaProjectionConfig
                        .createConfigForDefaultDisplay())
                        : mpm.createScreenCaptureIntent();
                // The capture continues once the consent result for code 12 arrives.
                activity.startActivityForResult(captureIntent, captureTask.requestCode);
                return;
            } catch (Throwable t) {
                // Capture not supported or denied
            }
        }
        // Reached when the capture intent could not be created or started. It restores
        // rotateCenter and shows a generic error toast.
        rotateCenter.setVisibility(View.VISIBLE);
        ToastHelper.showToast(1, activity,
                activity.getString(R.string.bl_error));
    }

    /**
     * Vibrates for 30 ms. Any exception from vibrate, such as one caused by a missing permission,
     * is swallowed so that the screenshot or recording flow carries on.
     */
    public final void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            try {
                vibrator.vibrate(30L);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The hardware camera key works as the screenshot button, and only while that button shows.
     */
    public final void onCameraKey() {
        // Because updateRecordButtons hides stopIcon while recording, the camera key does nothing
        // during a recording.
        if (stopIcon != null && stopIcon.getVisibility() == View.VISIBLE) {
            stopIcon.performClick();
        }
    }

    /**
     * If checkLicense is true and MainApp's docked flag is false, this shows the screen license
     * dialog and stops. Otherwise it vibrates and, when a recorder exists and its service is idle,
     * requests the needed permissions with code 15. Recording starts here only if every permission
     * is already granted; otherwise the permission result path sets doRecord instead.
     */
    public final void checkRecordingPermissions(boolean checkLicense) {
        if (checkLicense) {
            if (!((MainApp) ActivityTracker.getApp()).docked) {
                ToastHelper.clearToasts();
                createDialog();
                this.dialog.setMessage(R.string.dlg_no_scr_licenses);
                this.dialog.setPositiveButton(R.string.bl_yes, new ScreenLicenseClickListener(this));
                this.dialog.setNegativeButton(new NegativeClickListener(this));
                this.dialog.setRotation(currentRotation);
                this.dialog.showCentered(this.rootView);
                return;
            }
        }
        vibrate();
        // Try recording if recorder is available and not already recording
        if (this.recorder != null && !this.recorder.serviceRunning.get()) {
            List<String> permissions = new ArrayList<>();
            // Storage permissions are requested only below scoped storage, and audio only when
            // record_audio is on, so the list may be empty.
            boolean scopedStorage = PrefWnd.isScopedStorageSdk();
            if (!scopedStorage) {
                Collections.addAll(permissions, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
            boolean recordAudio = prefs.getBoolean("record_audio", false);
            if (recordAudio) {
                Collections.addAll(permissions, new String[]{"android.permission.RECORD_AUDIO"});
            }
            boolean hasPerms = RuntimePermissionsWnd.requestPermissions(this.activity, 15, permissions.toArray(new String[0]));
            if (hasPerms) {
                startRecording();
            }
        }
    }

    /**
     * Sets the visibility and titles of the main menu items from the current state. showMenu calls
     * it on every open, so the items always reflect the latest camera, zoom, license and rotation
     * settings.
     */
    public final void updateMenu(Menu menu) {
        // Camera selection visible when preview + multi-camera available
        MenuItem cameraItem = menu.findItem(R.id.menu_select_camera);
        boolean showSelectCamera;
        // Camera selection requires preview to be allowed and more than one hardware camera.
        if (PrefWnd.canUseCameraForPreview(activity)) {
            ActivityTracker.getInstance();
            showSelectCamera = Camera.getNumberOfCameras() > 1;
        } else {
            showSelectCamera = false;
        }
        cameraItem.setVisible(showSelectCamera);

        MenuItem purchaseItem = menu.findItem(R.id.menu_purchase);
        // The purchased title needs both proVersion and docked; if only one of them is true,
        // purchases are still offered.
        purchaseItem.setTitle(((MainApp) ActivityTracker.getApp()).proVersion && ((MainApp) ActivityTracker.getApp()).docked
                ? R.string.menu_purchased_license
                : R.string.menu_purchase_licenses);

        boolean showZoom = false;
        MenuItem zoomPreviewItem = menu.findItem(R.id.menu_zoom_preview);
        CameraPreview zoomCameraPanel = this.zoomView;
        // Zoom is offered only while the preview is visible and the open camera reports zoom
        // support with at least one ratio. Message 105 uses the same test before opening the zoom
        // bar.
        if (zoomCameraPanel != null && zoomCameraPanel.getVisibility() == View.VISIBLE) {
            CameraHolder holder = this.zoomView.cameraHolder;
            if (holder != null) {
                CameraHost.CameraProxy cam = holder.session;
                if (cam != null) {
                    Camera.Parameters params = cam.getParameters();
                    if (params != null && params.isZoomSupported()) {
                        List<Integer> zoomRatios = params.getZoomRatios();
                        if (zoomRatios != null && zoomRatios.size() > 0) {
                            showZoom = true;
                        }
                    }
                }
            }
        }
        zoomPreviewItem.setVisible(showZoom);
        MenuItem rotationItem = menu.findItem(R.id.menu_allow_rotation);
        // A value of -1 means rotation is currently unrestricted, so the item offers to disallow
        // it.
        rotationItem.setTitle(activity.getString(PrefWnd.getAllowRotation(activity) == -1 ? R.string.menu_disallow_rotation : R.string.menu_allow_rotation));
    }

    /**
     * soundId is a MediaActionSound constant, for example 2 for the start of video recording as
     * used in startRecording. The camera_sounds preference defaults to on.
     */
    public final void playSound(int soundId) {
        if (this.shutterSound != null) {
            boolean cameraSounds = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("camera_sounds", true);
            if (cameraSounds) {
                this.shutterSound.play(soundId);
            }
        }
    }

    /**
     * Pending message 106 is removed first so that an earlier scheduled auto-stop cannot end a
     * later recording.
     */
    public final void stopRecording() {
        if (recorder == null) {
            return;
        }
        handler.removeMessages(106);
        recorder.stopService();
        isRecording = false;
        updateRecordButtons();
    }

    /**
     * Shows or hides the map according to the preference for the current orientation, then sizes
     * it. Default widths are a fraction of the longer window side: on a 1920x1080 window, 960 in
     * landscape and 768 in portrait, unless map_size_landscape or map_size_portrait is stored.
     */
    public final void updateMapView() {
        boolean isLandscape = isLandscape();
        Context ctx = activity;

        mapVisible = isLandscape ? PrefWnd.isShowMapLandscape(ctx) : PrefWnd.isShowMapPortrait(ctx);
        if (!mapVisible) {
            if (mapFrame.getVisibility() != View.GONE) {
                mapFrame.setVisibility(View.GONE);
                mapHandle.setVisibility(View.GONE);
            }
            // Returns before setMapWidth, so a hidden map keeps its last width.
            directionView.setTextSize(34f);
            return;
        }

        if (mapFrame.getVisibility() != View.VISIBLE) {
            mapFrame.setVisibility(View.VISIBLE);
            mapHandle.setVisibility(View.VISIBLE);
        }

        int mapWidth;
        if (isLandscape()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            Point dim = new Point();
            DisplayUtils.getCurrentWindowSize(ctx, dim);
            mapWidth = prefs.getInt("map_size_landscape", (int) (Math.max(dim.x, dim.y) * 0.5f));
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            Point dim = new Point();
            DisplayUtils.getCurrentWindowSize(ctx, dim);
            mapWidth = prefs.getInt("map_size_portrait", (int) (Math.max(dim.x, dim.y) * 0.4f));
        }
        setMapWidth(mapWidth);
    }

    /**
     * Passing true sends message 100 at once. Passing false schedules it at the next whole second
     * of uptime; for example, uptime 12345 ms gives (12 + 1) * 1000 = 13000. Each handled message
     * 100 calls this with false, so the loop continues until message 100 is removed, and each
     * extra call with true starts an additional chain.
     */
    public final void setClockTicking(boolean immediately) {
        if (immediately) {
            handler.sendEmptyMessage(100);
            return;
        }
        // Next tick at the start of the following second
        long nextSecond = (SystemClock.uptimeMillis() / 1000 + 1) * 1000;
        handler.sendEmptyMessageAtTime(100, nextSecond);
    }

    /**
     * Starts or stops the sensor feed of whichever view exists, preferring cameraView with
     * sensorSource over aircraftView. The sensing, active and sensorsActive flags mean repeated
     * calls register at most once and unregister only while registered.
     */
    public final void setSensorListening(boolean listen) {
        if (listen) {
            if (cameraView != null) {
                cameraView.setVisibility(View.VISIBLE);
                cameraView.onResume();
                // This cast depends on sensorMode matching sensorSource's type.
                if (sensorMode == 0) {
                    SensorSkyRenderer sky = (SensorSkyRenderer) sensorSource;
                    if (!sky.sensing) {
                        sky.sensing = true;
                        SensorManager mgr = (SensorManager) sky.context.getSystemService(Context.SENSOR_SERVICE);
                        Sensor mag = mgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                        if (mag != null) {
                            // Magnetic field and accelerometer are both registered at
                            // SENSOR_DELAY_UI. A missing sensor is skipped, so a device lacking
                            // one gets only the other.
                            mgr.registerListener(sky, mag, SensorManager.SENSOR_DELAY_UI);
                        }
                        Sensor acc = mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        if (acc != null) {
                            mgr.registerListener(sky, acc, SensorManager.SENSOR_DELAY_UI);
                        }
                    }
                } else if (sensorMode == 1) {
                    CompassGlRenderer gl = (CompassGlRenderer) sensorSource;
                    if (!gl.active) {
                        gl.active = true;
                        OrientationSensor os = gl.sensorTracker;
                        if (os != null) {
                            os.registerSensors();
                        }
                    }
                }
            } else if (aircraftView != null) {
                // Load aircraft pitch preference
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                // The aircraft_pitch preference is read on every call but stored in the view's
                // declination field only when the view starts sensing.
                float pitch = prefs.getFloat("aircraft_pitch", 0.0f);
                // Register sensors directly
                CompassRoseView rose = aircraftView;
                if (!rose.sensorsActive) {
                    rose.sensorsActive = true;
                    rose.declination = pitch;
                    SensorManager mgr = (SensorManager) rose.getContext().getSystemService(Context.SENSOR_SERVICE);
                    Sensor mag = mgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    if (mag != null) {
                        mgr.registerListener(rose, mag, SensorManager.SENSOR_DELAY_UI);
                    }
                    Sensor acc = mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (acc != null) {
                        mgr.registerListener(rose, acc, SensorManager.SENSOR_DELAY_UI);
                    }
                }
            }
        } else if (cameraView != null) {
            cameraView.setVisibility(View.GONE);
            if (sensorMode == 0) {
                SensorSkyRenderer sky = (SensorSkyRenderer) sensorSource;
                if (sky.sensing) {
                    ((SensorManager) sky.context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sky);
                    sky.sensing = false;
                }
            } else if (sensorMode == 1) {
                CompassGlRenderer gl = (CompassGlRenderer) sensorSource;
                if (gl.active) {
                    OrientationSensor os = gl.sensorTracker;
                    if (os != null) {
                        os.unregisterSensors();
                    }
                    gl.active = false;
                }
            }
            cameraView.onPause();
        } else if (aircraftView != null) {
            // Unregister sensors directly
            CompassRoseView rose = aircraftView;
            if (rose.sensorsActive) {
                ((SensorManager) rose.getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(rose);
                rose.sensorsActive = false;
            }
        }
    }

    /**
     * Reads the recording preferences, configures the recorder and obtains screen capture consent
     * with request code 13. Any preference that fails to parse or yields zero or less makes it
     * return silently without recording. Values are multiplied by 1000: audio_sampling 16 becomes
     * 16000, audio_bitrate 128 becomes 128000, and video_bitrate 3000 becomes 3000000.
     */
    public final void startRecording() {
        if (this.recorder == null) {
            return;
        }
        if (this.recorder.serviceRunning.get()) {
            return;
        }
        DocumentFileEntry entry = StorageHelper.createCaptureFile(this.activity, false);
        if (entry == null) {
            showNoSdError();
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        boolean recordAudio = prefs.getBoolean("record_audio", false);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        String samplingStr = prefs.getString("audio_sampling", "16");
        int audioSamplingHz = 0;
        try {
            // Parsing as a float accepts fractions, so 22.05 gives 22050.
            float khz = Float.parseFloat(samplingStr);
            audioSamplingHz = (int) (khz * 1000.0f);
        } catch (Exception e) {
        }
        if (audioSamplingHz <= 0) {
            return;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        String audioBitrateStr = prefs.getString("audio_bitrate", "128");
        int audioBitrateBps = 0;
        try {
            float kbps = Float.parseFloat(audioBitrateStr);
            audioBitrateBps = (int) (kbps * 1000.0f);
        } catch (Exception e) {
        }
        if (audioBitrateBps <= 0) {
            return;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        String videoBitrateStr = prefs.getString("video_bitrate", "3000");
        int videoBitrateBps = 0;
        try {
            float kbps = Float.parseFloat(videoBitrateStr);
            videoBitrateBps = (int) (kbps * 1000.0f);
        } catch (Exception e) {
        }
        if (videoBitrateBps <= 0) {
            return;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        String resolution = prefs.getString("video_resolution", "1280x720");
        // PrefWnd.parseResolution returns width and height in its first two entries; if either is
        // zero or negative, recording is aborted.
        int[] props = PrefWnd.parseResolution(resolution);
        int videoWidth = props[0];
        int videoHeight = props[1];
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int configOrientation = this.activity.getResources().getConfiguration().orientation;
        // Maps the orientation code to the recorder rotation: 0 gives 90, 1 gives 270 and 11 gives
        // 180, while 10 or any other value keeps 0.
        int rotation = 0;
        switch (this.orientation) {
            case 0:
                rotation = 90;
                break;
            case 1:
                rotation = 270;
                break;
            case 11:
                rotation = 180;
                break;
        }
        // The start sound plays before consent is known.
        playSound(2);
        ScreenRecorder recorder = this.recorder;
        recorder.width = videoWidth;
        recorder.height = videoHeight;
        recorder.rotation = rotation;
        recorder.bitRate = videoBitrateBps;
        recorder.recordAudio = recordAudio;
        recorder.audioSampleRate = audioSamplingHz;
        recorder.audioBitrate = audioBitrateBps;
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        recorder.dpi = metrics.densityDpi;
        recorder.outputFile = entry;
        recorder.requestCode = 13;
        recorder.errored = false;
        // Uses the same replay-or-request logic as takeScreenshot, here through
        // recorder.resultHandler.
        if (recorder.projection == null) {
            ProjectionResultHandler resultHandler = recorder.resultHandler;
            Intent pending;
            if (resultHandler.startInBackground && (pending = ProjectionResultHandler.resultData) != null) {
                resultHandler.handleResult(pending, Activity.RESULT_OK);
            } else {
                try {
                    MediaProjectionManager mpm = recorder.projectionManager;
                    Intent captureIntent = Build.VERSION.SDK_INT >= 34
                            ? mpm.createScreenCaptureIntent(MediaProjectionConfig
                            .createConfigForDefaultDisplay())
                            : mpm.createScreenCaptureIntent();
                    this.activity.startActivityForResult(captureIntent, recorder.requestCode);
                } catch (Throwable t) {
                    // The recorder callback is cast to ListenerAdapter to reach its target
                    // controller. That controller stops the recording and shows the denied toast,
                    // and returning here leaves isRecording false.
                    MainWindowController controller = ((ListenerAdapter) recorder.callback).target;
                    controller.stopRecording();
                    Context ctx = controller.activity;
                    ToastHelper.showToast(0, ctx,
                            ctx.getString(R.string.screen_record_denied));
                    return;
                }
            }
        }
        // Set once consent has been requested or replayed, before any recording is confirmed.
        this.isRecording = true;
        updateRecordButtons();
    }

    /**
     * Applies width to both mapFrame and mapHandle. The direction text shrinks to 28 only in
     * landscape when the width exceeds half the longer window side: on a 1920 side, 961 gives 28,
     * while the landscape default of 960 keeps 34.
     */
    public final void setMapWidth(int width) {
        Point dim = new Point();
        DisplayUtils.getCurrentWindowSize(this.activity, dim);
        int maxDim = Math.max(dim.x, dim.y);

        boolean landscape = isLandscape();
        if (!landscape) {
            this.directionView.setTextSize(34f);
        } else if (width > maxDim / 2) {
            this.directionView.setTextSize(28f);
        } else {
            this.directionView.setTextSize(34f);
        }

        LinearLayout.LayoutParams mapLp = (LinearLayout.LayoutParams) this.mapFrame.getLayoutParams();
        mapLp.width = width;
        mapFrame.requestLayout();

        LinearLayout.LayoutParams handleLp = (LinearLayout.LayoutParams) this.mapHandle.getLayoutParams();
        handleLp.width = width;
        mapHandle.requestLayout();
    }

    /**
     * Returns false while recording, so no menu opens then. Otherwise it rebuilds the menu on
     * every call and returns true, even when the popup was already showing and nothing was
     * redrawn.
     */
    public final boolean showMenu() {
        if (isRecording) {
            return false;
        }
        MenuBuilder menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(R.menu.main_wnd, menu);
        updateMenu(menu);
        if (!mainMenuPopup.isShowing()) {
            mainMenuPopup.setRotation(currentRotation);
            OverflowMenuPopup popup = mainMenuPopup;
            ArRootView root = rootView;
            popup.menu = menu;
            ViewGroup container = popup.container;
            container.removeAllViews();
            // Rows are added from the last item to the first, so the popup lists them in reverse
            // order. Each text view is tagged with its item's index in menu, and the popup itself
            // is the click listener.
            for (int i = menu.size() - 1; i >= 0; i--) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) {
                    ViewGroup menuItem = (ViewGroup) popup.inflater.inflate(R.layout.popup_menu_item, container, false);
                    TextView text = (TextView) ViewUtils.findView(menuItem, R.id.text);
                    text.setTag(Integer.valueOf(i));
                    text.setText(item.getTitle());
                    if (item.isEnabled()) {
                        text.setOnClickListener(popup);
                    } else {
                        // Disabled items stay in the list but get no click listener.
                        text.setEnabled(false);
                    }
                    container.addView(menuItem);
                }
            }
            popup.showCentered(root);
        }
        return true;
    }

    /**
     * Shows the no-storage dialog, turned to the current screen rotation, with an OK button that
     * has no listener attached.
     */
    public final void showNoSdError() {
        ToastHelper.clearToasts();
        createDialog();
        dialog.setMessage(R.string.no_sd);
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.setRotation(currentRotation);
        dialog.showCentered(rootView);
    }

    /**
     * Does nothing while recorder is null, leaving the icons as they are.
     */
    public final void updateRecordButtons() {
        if (this.recorder == null) {
            return;
        }
        if (this.isRecording) {
            this.startIcon.setVisibility(View.GONE);
            this.recordingIcon.setVisibility(View.VISIBLE);
            this.stopIcon.setVisibility(View.GONE);
        } else {
            this.startIcon.setVisibility(View.VISIBLE);
            this.recordingIcon.setVisibility(View.GONE);
            this.stopIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses any dialog still showing, then builds a new one from rotate_dlg and binds its
     * message view and two buttons, btn1 as negative and btn2 as positive. Callers then set the
     * texts, buttons and rotation and call showCentered. The dismiss listener tells rootView that
     * a popup has closed.
     */
    public final void createDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismissSafely();
        }
        this.dialog = new DialogButtons(this.activity, R.layout.rotate_dlg);
        this.dialog.messageView = (TextView) this.dialog.content.findViewById(R.id.msg);
        this.dialog.negativeButton = (TextView) this.dialog.content.findViewById(R.id.btn1);
        this.dialog.positiveButton = (TextView) this.dialog.content.findViewById(R.id.btn2);
        this.dialog.negativeContainer = this.dialog.content.findViewById(R.id.btn1_frame);
        this.dialog.positiveContainer = this.dialog.content.findViewById(R.id.btn2_frame);
        this.dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                MainWindowController.this.rootView.onPopupDismissed();
            }
        });
    }

    /**
     * Codes 10 and 11 correspond to rotations 0 and 180 in message 101.
     */
    public final boolean isLandscape() {
        return this.orientation == 10 ||
                this.orientation == 11;
    }

    /**
     * Runs the screenshot checks in order: purchase dialog, then signature check, then permissions
     * with code 14. The screenshot is taken here only when all permissions are already granted.
     */
    public final void checkRequirementsAndStart() {
        if (licenseTier >= 1 && !((MainApp) ActivityTracker.getApp()).proVersion) {
            createDialog();
            dialog.setMessage(R.string.dlg_purchase_msg);
            dialog.setPositiveButton(R.string.bl_yes, new UpgradeDialogListener(this));
            dialog.setNegativeButton(null);
            dialog.setRotation(currentRotation);
            dialog.showCentered(rootView);
            return;
        }
        blBaseGgFrgWnd ctx = this.activity;
        // Integrity check against the app signature
        if (licenseTier == 2
                && new Signature(AppSignature.getInstance().getSignature(ctx)).hashCode() * 2 != 2083119536) {
            // A mismatch posts message 200, which has no case in MainHandler and so finishes the
            // activity 3.7 seconds later.
            handler.sendEmptyMessageDelayed(200, 3700L);
            return;
        }
        // Storage, camera and location permissions are added according to the scoped storage
        // level, the preview setting and exif_gps respectively.
        List<String> perms = new ArrayList<>();
        boolean scoped = PrefWnd.isScopedStorageSdk();
        if (!scoped) {
            Collections.addAll(perms, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
        boolean showPreview = PrefWnd.isShowPreview(ctx);
        if (showPreview) {
            Collections.addAll(perms, new String[]{"android.permission.CAMERA"});
        }
        if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("exif_gps", false)) {
            Collections.addAll(perms, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
        }
        boolean granted = RuntimePermissionsWnd.requestPermissions(ctx, 14, perms.toArray(new String[0]));
        if (granted) {
            takeScreenshot();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the controller
     * alive. Any message is dropped while owner is unset or its referent has been collected.
     */
    public static final class MainHandler extends Handler {
        public WeakReference<MainWindowController> owner;

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (this.owner == null) {
                return;
            }
            MainWindowController ctrl = this.owner.get();
            if (ctrl == null) {
                return;
            }
            if (msg.what == 100) {
                if (ctrl.clockView != null && ctrl.clockShown) {
                    long now = System.currentTimeMillis();
                    // The date uses DateUtils flags passed as one combined integer. The time
                    // follows the system 12/24-hour setting, for example 14:05:09 or 2:05:09PM.
                    String date = DateUtils.formatDateTime(ctrl.activity, System.currentTimeMillis(), 655380);
                    ctrl.clockText.setLength(0);
                    ctrl.clockText.append(date).append(' ');
                    String time = DateFormat.is24HourFormat(ctrl.activity)
                            ? DateFormat.format("k:mm:ss", now).toString()
                            : DateFormat.format("h:mm:ssa", now).toString();
                    ctrl.clockText.append(time);
                    ctrl.clockView.setText(ctrl.clockText);
                }
                // Rescheduled even when the clock is hidden or absent, so the tick never stops on
                // its own.
                ctrl.setClockTicking(false);
            } else if (msg.what == 101) {
                // arg1 carries the snapped rotation from OrientationListener.
                int rot = msg.arg1;
                ctrl.rotation = rot;
                if (ctrl.orientationMode == 1 || ctrl.orientationMode == 3) {
                    // Example: a snapped 270 in mode 1 gives 360, which the modulo below reduces
                    // to 0; a snapped 90 while docked gives 0 instead of 180.
                    rot = (rot == 90 && MainApp.isDocked(ctrl.activity)) ? 0 : ctrl.rotation + 90;
                }
                rot %= 360;
                // An unchanged effective rotation does nothing. The initial -1 guarantees the
                // first message applies.
                if (ctrl.currentRotation != rot) {
                    ctrl.currentRotation = rot;
                    int oldOrient = ctrl.orientation;
                    switch (rot) {
                        case 0:
                            ctrl.orientation = 10;
                            break;
                        case 90:
                            ctrl.orientation = 0;
                            break;
                        case 180:
                            ctrl.orientation = 11;
                            break;
                        case 270:
                            ctrl.orientation = 1;
                            break;
                    }
                    // Map visibility and size depend on the new landscape state, so they are
                    // recomputed before the layout swaps.
                    ctrl.updateMapView();
                    // Undo the layout changes of the previous orientation
                    if (oldOrient != 10) {
                        if (oldOrient == 11) {
                            MainWindowController.keepOnlyPanels(ctrl.mainLayout);
                            View ml = ctrl.mainLayout;
                            int pt = ml.getPaddingTop(), pb = ml.getPaddingBottom();
                            int pl = ml.getPaddingLeft();
                            // Swapping left and right padding is its own inverse, so the undo for
                            // code 11 repeats the same steps as its apply.
                            ml.setPadding(ml.getPaddingRight(), pt, pl, pb);
                            View bg = ctrl.bottomGroup;
                            int bbt = bg.getPaddingTop(), bbb = bg.getPaddingBottom();
                            bg.setPadding(bg.getPaddingLeft(), bbb, bg.getPaddingRight(), bbt);
                        } else if (oldOrient == 0 || oldOrient == 1) {
                            ctrl.mainLayout.setOrientation(LinearLayout.VERTICAL);
                            MainWindowController.swapLayoutSize(ctrl.topGroup);
                            MainWindowController.swapLayoutSize(ctrl.rotateTop);
                            MainWindowController.swapLayoutSize(ctrl.rotateBottom);
                            View bg = ctrl.bottomGroup;
                            int bt = bg.getPaddingTop();
                            // Inverse of the padding rotation applied for codes 0 and 1: left,
                            // top, right and bottom receive the old bottom, left, top and right.
                            bg.setPadding(bg.getPaddingBottom(), bg.getPaddingLeft(), bt, bg.getPaddingRight());
                            if (ctrl.isTablet) {
                                MainWindowController.keepOnlyPanels(ctrl.leftPanel);
                                MainWindowController.keepOnlyPanels(ctrl.rightPanel);
                                FrameLayout.LayoutParams dp = (FrameLayout.LayoutParams) ctrl.dragHandle.getLayoutParams();
                                dp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                dp.leftMargin = (int) DisplayUtils.dpToPx(1);
                                ctrl.dragHandle.setImageResource(R.drawable.drag_handler_main_land);
                                ctrl.layoutState.mirrored = true;
                                ctrl.dragBarImage.setImageResource(R.drawable.drag_handler_bar_land);
                                ((FrameLayout.LayoutParams) ctrl.dragBarImage.getLayoutParams()).gravity = Gravity.LEFT;
                                ((FrameLayout.LayoutParams) ctrl.barTop.getLayoutParams()).gravity = Gravity.LEFT | Gravity.TOP;
                                ((FrameLayout.LayoutParams) ctrl.bottomBar.getLayoutParams()).gravity = Gravity.LEFT | Gravity.BOTTOM;
                            }
                        }
                    }
                    // Apply the layout of the new orientation
                    if (ctrl.orientation != 10) {
                        if (ctrl.orientation == 11) {
                            MainWindowController.keepOnlyPanels(ctrl.mainLayout);
                            View ml = ctrl.mainLayout;
                            int pt = ml.getPaddingTop(), pb = ml.getPaddingBottom();
                            int pl = ml.getPaddingLeft();
                            ml.setPadding(ml.getPaddingRight(), pt, pl, pb);
                            View bg = ctrl.bottomGroup;
                            int bbt = bg.getPaddingTop(), bbb = bg.getPaddingBottom();
                            bg.setPadding(bg.getPaddingLeft(), bbb, bg.getPaddingRight(), bbt);
                        } else if (ctrl.orientation == 0 || ctrl.orientation == 1) {
                            // Codes 0 and 1 lay the main content out side by side, and the top
                            // group and both rotate bars swap width and height.
                            ctrl.mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                            MainWindowController.swapLayoutSize(ctrl.topGroup);
                            MainWindowController.swapLayoutSize(ctrl.rotateTop);
                            MainWindowController.swapLayoutSize(ctrl.rotateBottom);
                            View bg = ctrl.bottomGroup;
                            int bt = bg.getPaddingTop(), bb = bg.getPaddingBottom();
                            int bl = bg.getPaddingLeft();
                            // Rotates the padding: left, top, right and bottom take the old top,
                            // right, bottom and left. For example, (1, 2, 3, 4) becomes (2, 3, 4,
                            // 1), and the undo step above turns it back.
                            bg.setPadding(bt, bg.getPaddingRight(), bb, bl);
                            if (ctrl.isTablet) {
                                MainWindowController.keepOnlyPanels(ctrl.leftPanel);
                                MainWindowController.keepOnlyPanels(ctrl.rightPanel);
                                FrameLayout.LayoutParams dp = (FrameLayout.LayoutParams) ctrl.dragHandle.getLayoutParams();
                                dp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                                dp.rightMargin = (int) DisplayUtils.dpToPx(1);
                                ctrl.dragHandle.setImageResource(R.drawable.drag_handler_main_port);
                                ctrl.layoutState.mirrored = false;
                                ctrl.dragBarImage.setImageResource(R.drawable.drag_handler_bar_port);
                                ((FrameLayout.LayoutParams) ctrl.dragBarImage.getLayoutParams()).gravity = Gravity.RIGHT;
                                ((FrameLayout.LayoutParams) ctrl.barTop.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.TOP;
                                ((FrameLayout.LayoutParams) ctrl.bottomBar.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.BOTTOM;
                            }
                        }
                    }
                    // Message 103 repositions rotateCenter 300 ms later and reads overlayBottom's
                    // height at that time.
                    ctrl.handler.sendEmptyMessageDelayed(103, 300L);
                    MyDirection dir = ctrl.directionView;
                    int dirRotation = ctrl.currentRotation;
                    OrientationSensor sensor = dir.orientationSensor;
                    if (sensor != null) {
                        // The direction view's sensor receives the new screen rotation, then the
                        // view redraws.
                        sensor.m_iScreenRotation = dirRotation;
                    }
                    dir.invalidate();
                    ctrl.rotateTopRight.setRotation(ctrl.currentRotation);
                    ctrl.rotateTop.setRotation(ctrl.currentRotation);
                    ctrl.rotateBottom.setRotation(ctrl.currentRotation);
                    ctrl.rotateCenter.setRotation(ctrl.currentRotation);
                    ctrl.rotateLeft.setRotation(ctrl.currentRotation);
                    ctrl.rotateRight.setRotation(ctrl.currentRotation);
                    LocationMapFragment mapFrag = ctrl.mapFragment;
                    // The map fragment stores the rotation in mapMode, turns its setup popup if
                    // open, and re-applies its current bearing when a map exists.
                    int mapRotation = mapFrag.mapMode = ctrl.currentRotation;
                    PopupWindow setupPopup = mapFrag.mapSetup;
                    if (setupPopup != null && setupPopup.isShowing()) {
                        mapFrag.mapSetup.setRotation(mapRotation);
                    }
                    if (mapFrag.googleMap != null) {
                        mapFrag.setBearing(mapFrag.bearing);
                    }
                    if (ctrl.sensorSource != null) {
                        ctrl.sensorSource.rotation = ctrl.currentRotation;
                    }
                    if (ctrl.aircraftView != null) {
                        ctrl.aircraftView.setDisplayRotation(ctrl.currentRotation);
                    }
                    // Open popups and dialogs are turned here; closed ones receive currentRotation
                    // when they are next shown.
                    if (ctrl.mainMenuPopup.isShowing()) {
                        ctrl.mainMenuPopup.setRotation(ctrl.currentRotation);
                    }
                    if (ctrl.dialog != null && ctrl.dialog.isShowing()) {
                        ctrl.dialog.setRotation(ctrl.currentRotation);
                    }
                    if (ctrl.zoomView != null) {
                        int zoomRotation = ctrl.currentRotation;
                        PopupWindow zoomPopup = ctrl.zoomView.zoomPopup;
                        if (zoomPopup != null && zoomPopup.isShowing()) {
                            ctrl.zoomView.zoomPopup.setRotation(zoomRotation);
                        }
                    }
                }
            } else if (msg.what == 102) {
                // Warns only when neither GPS nor network location is enabled.
                LocationManager lm = (LocationManager) ctrl.activity.getSystemService(Context.LOCATION_SERVICE);
                boolean gps = lm.isProviderEnabled("gps");
                boolean net = lm.isProviderEnabled("network");
                if (!gps && !net) {
                    ctrl.createDialog();
                    ctrl.dialog.setMessage(R.string.no_active_providers);
                    ctrl.dialog.setPositiveButton(android.R.string.ok, null);
                    ctrl.dialog.setRotation(ctrl.currentRotation);
                    ctrl.dialog.showCentered(ctrl.rootView);
                }
            } else if (msg.what == 103) {
                // All margins are reset first. Each orientation then chooses a corner and, when
                // the clock is shown, may offset by overlayBottom's height.
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) ctrl.rotateCenter.getLayoutParams();
                p.leftMargin = 0;
                p.rightMargin = 0;
                p.topMargin = 0;
                p.bottomMargin = 0;
                if (ctrl.orientation == 10) {
                    p.gravity = Gravity.TOP | Gravity.LEFT;
                    if (ctrl.clockShown) {
                        p.topMargin = ctrl.overlayBottom.getHeight();
                    }
                } else if (ctrl.orientation == 11) {
                    p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    if (!ctrl.mapVisible && ctrl.clockShown) {
                        p.bottomMargin = ctrl.overlayBottom.getHeight();
                    }
                } else if (ctrl.orientation == 0) {
                    p.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    if (ctrl.isTablet) {
                        if (!ctrl.mapVisible && ctrl.clockShown) {
                            p.leftMargin = ctrl.overlayBottom.getHeight();
                        }
                    } else if (ctrl.clockShown) {
                        p.leftMargin = ctrl.overlayBottom.getHeight();
                    }
                } else if (ctrl.orientation == 1) {
                    p.gravity = Gravity.TOP | Gravity.LEFT;
                    if (ctrl.isTablet) {
                        // Code 1 ignores the clock; tablets get a fixed 48 dp left margin.
                        p.leftMargin = DisplayUtils.dpToPxRounded(48);
                    }
                }
                ctrl.rotateCenter.requestLayout();
            } else if (msg.what == 106) {
                // Scheduled auto-stop of a recording.
                ctrl.stopRecording();
            } else if (msg.what == 104) {
                ctrl.createDialog();
                ctrl.dialog.setMessage(R.string.restart_app);
                // Confirming finishes the activity through RestartClickListener; the negative
                // button gets a null listener.
                ctrl.dialog.setPositiveButton(R.string.bl_yes, new RestartClickListener(ctrl));
                ctrl.dialog.setNegativeButton(null);
                ctrl.dialog.setRotation(ctrl.currentRotation);
                ctrl.dialog.showCentered(ctrl.rootView);
            } else if (msg.what == 105) {
                if (ctrl.zoomView != null && ctrl.zoomView.getVisibility() == View.VISIBLE) {
                    CameraHolder holder = ctrl.zoomView.cameraHolder;
                    if (holder != null) {
                        CameraHost.CameraProxy proxy = holder.session;
                        if (proxy != null) {
                            Camera.Parameters params = proxy.getParameters();
                            if (params == null || !params.isZoomSupported()) {
                                // Same zoom support test as in updateMenu; if it fails, the
                                // message is ignored.
                                return;
                            }
                            List<Integer> ratios = params.getZoomRatios();
                            if (ratios == null || ratios.size() <= 0) {
                                return;
                            }
                            // Integrity check against the app signature
                            if (ctrl.zoomStep == 2) {
                                Signature sig = new Signature(AppSignature.getInstance().getSignature(ctrl.activity));
                                if (sig.hashCode() * 2 != 2083119536) {
                                    // A mismatch posts message 200, which finishes the activity
                                    // 3.4 seconds later.
                                    ctrl.handler.sendEmptyMessageDelayed(200, 3400L);
                                    return;
                                }
                            }
                            // Counted before checking whether a zoom popup is already open.
                            ctrl.zoomStep += 1;
                            CameraPreview preview = ctrl.zoomView;
                            ArRootView root = ctrl.rootView;
                            int zoomRotation = ctrl.currentRotation;
                            CameraHolder previewHolder = preview.cameraHolder;
                            if (previewHolder != null && previewHolder.session != null) {
                                PopupWindow popup = preview.zoomPopup;
                                // A new ZoomBarPopup is built only when none is showing, so
                                // repeated messages do not stack popups.
                                if (popup == null || !popup.isShowing()) {
                                    ZoomBarPopup zoomPopup = new ZoomBarPopup(ctrl.activity, previewHolder);
                                    zoomPopup.zoomListener = new ZoomListener(preview);
                                    preview.zoomPopup = zoomPopup;
                                    zoomPopup.setOnDismissListener(new PopupDismissHandler(root));
                                    preview.zoomPopup.setRotation(zoomRotation);
                                    preview.zoomPopup.showCentered(root);
                                }
                            }
                        }
                    }
                }
            } else {
                // Every unhandled code, including 200 from the signature checks, ends the
                // activity.
                ctrl.activity.finish();
            }
        }

        /**
         * Finishes the activity and then sets exitRequested on the controller.
         */
        public static final class RestartClickListener implements DialogInterface.OnClickListener {
            public final MainWindowController controller;

            public RestartClickListener(MainWindowController controller) {
                this.controller = controller;
            }

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                MainWindowController ctrl = controller;
                ctrl.activity.finish();
                ctrl.exitRequested = true;
            }
        }
    }

    /**
     * An inner class that reads isRecording, activity and handler from the controller. It
     * debounces rotation: each new snapped angle cancels any pending message 101 and posts a fresh
     * one after one second, so a rotation applies only after a second without a change of snapped
     * angle.
     */
    public final class OrientationListener extends OrientationEventListener {
        /**
         * The value -1 forces the next accepted reading to post, which is why it is reset while
         * recording and whenever a reading is rejected.
         */
        public int lastOrientation = -1;

        public OrientationListener(blBaseGgFrgWnd wnd) {
            super(wnd);
        }

        @Override
        public final void onOrientationChanged(int degrees) {
            // Readings are ignored while recording, so the layout stays fixed during the video.
            if (isRecording) {
                lastOrientation = -1;
                return;
            }
            // ORIENTATION_UNKNOWN is reported when the device lies nearly flat and carries no
            // angle.
            if (degrees == ORIENTATION_UNKNOWN) {
                return;
            }
            // Snap to the nearest multiple of 90 degrees
            int snapped = (degrees + 45) / 90 * 90 % 360;
            // A fixed allowed rotation rejects every other angle; -1 accepts all of them.
            int requestedRotation = PrefWnd.getAllowRotation(activity);
            if (requestedRotation != -1 && requestedRotation != snapped) {
                lastOrientation = -1;
                return;
            }
            if (snapped != lastOrientation) {
                lastOrientation = snapped;
                handler.removeMessages(101);
                Message msg = handler.obtainMessage(101, snapped, 0);
                handler.sendMessageDelayed(msg, 1000L);
            }
        }
    }
}
