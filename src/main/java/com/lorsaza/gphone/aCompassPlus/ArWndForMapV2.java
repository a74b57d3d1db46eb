/*
 * Runs a landscape screen that stacks a camera preview, a compass layer and a semi-transparent map
 * fragment, with location, direction, altitude, clock, screenshot and recording controls on top.
 * Almost all state lives in the MainWindowController held in presenter. onCreate fills it with
 * views and helpers, and the later lifecycle callbacks read and mutate those same fields. onCreate
 * captures the compass type, the map-on-top flag and the location provider; when the preferences
 * screen returns, onActivityResult compares the new values against them and posts handler message
 * 104 if any differ. onResume starts sensors, location updates, the broadcast receiver and ads,
 * and onPause stops them and saves the map zoom. Screen-capture permission results only set flags,
 * and the next onResume acts on them.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaActionSound;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.util.AltitudeView;
import com.lorsaza.gphone.aCompassPlus.util.ArRootView;
import com.lorsaza.gphone.aCompassPlus.util.OutlineTextView;
import com.lorsaza.gphone.aCompassPlus.util.RotateLayout;
import com.lorsaza.gphone.aCompassPlus.wnd.LicListWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.widget.blTintImageView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMapOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenRecorder;
import unnamed.DebouncedScaleGestureDetector;
import unnamed.CompassGlView;
import unnamed.OverflowMenuPopup;
import unnamed.ScreenshotResultHandler;
import unnamed.SensorSkyRenderer;
import unnamed.AppUtils;
import unnamed.CompassGlRenderer;
import unnamed.GlViewListener;
import unnamed.ResetPitchListener;
import unnamed.ScreenshotClickListener;
import unnamed.ToastHelper;
import unnamed.GlRendererBase;
import unnamed.ControlTouchListener;
import unnamed.AltitudeListener;
import unnamed.ActivityTracker;
import unnamed.AppEventBus;
import unnamed.InterstitialAdManager;
import unnamed.SpeedTextUpdater;
import unnamed.EditorCommitter;
import unnamed.AnalyticsManager;
import unnamed.AdManager;
import unnamed.SmoothScrollHandler;
import unnamed.SurfaceHelper;
import unnamed.ClickForwarder;
import unnamed.StopRecordListener;
import unnamed.LocationRequestCallback;
import unnamed.LocationUpdater;
import unnamed.LocationCallbackListener;
import unnamed.ScreenshotReceiver;
import unnamed.ScreenshotHelper;
import unnamed.CylinderMesh;
import unnamed.UpgradeClickListener;
import unnamed.BrightCheckListener;
import unnamed.AppSdkInfo;
import unnamed.LocationTracker;
import unnamed.StartRecordListener;
import unnamed.LocationHost;
import unnamed.ViewUtils;
import unnamed.PopupDismissListener;
import unnamed.CompassRoseView;
import unnamed.SafeEventBus;
import unnamed.DeviceCompat;
import unnamed.ProjectionResultHandler;
import unnamed.CameraPreview;
import unnamed.AppBaseWnd;
import unnamed.ChronoTextUpdater;
import unnamed.LocationMapFragment;
import unnamed.ScreenshotCapturer;
import unnamed.DisplayUtils;
import unnamed.AdBannerHelper;

/*
 * Main - map + compass
 */
public final class ArWndForMapV2 extends AppBaseWnd implements InterstitialAdManager.AdVisibilityListener {
	/**
	 * Assigned at the top of onCreate, before super.onCreate. Every other callback dereferences it
	 * without a null check, so it must be set before any of them runs.
	 */
	public MainWindowController presenter;

	/**
	 * The ad banner is not created here; onResume creates it lazily as an AdBannerHelper in
	 * presenter.orientationHolder.
	 */
	@Override
	public final AdManager CreateAdManager() {
		return null;
	}

	/**
	 * Dispatches on request code. The recorder's and capture task's codes are runtime values held
	 * by those objects, so they are checked first. Then come the fixed codes: 10 for the
	 * preferences screen started from onOptionsItemSelected, 14 for a screenshot and 15 for
	 * recording. Code 11 and any other code go to super.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		MainWindowController presenter = this.presenter;
		ScreenRecorder recorder = presenter.recorder;
		// The recorder is created in onCreate, so it is normally non-null here; the null check
		// still lets a missing recorder fall through to the other codes.
		if (recorder != null && requestCode == recorder.requestCode) {
			// handleResult reports whether the projection request was granted. Only a denial is
			// handled here: recording is stopped and a toast is shown.
			boolean granted = recorder.resultHandler.handleResult(data, resultCode);
			ScreenRecorder.ProjectionCallback callback = recorder.callback;
			if (!granted) {
				// The cast relies on the callback being the ListenerAdapter passed to the
				// ScreenRecorder constructor in onCreate, whose target is this presenter.
				MainWindowController owner = ((ListenerAdapter) callback).target;
				owner.stopRecording();
				Context context = owner.activity;
				ToastHelper.showToast(0, context, context.getString(R.string.screen_record_denied));
			}
		} else {
			// Same pattern for a single capture. On denial, the screenshot panel (rotateCenter) is
			// made visible again instead of stopping a recording.
			ScreenshotCapturer captureTask = presenter.captureTask;
			if (captureTask != null && requestCode == captureTask.requestCode) {
				boolean granted = captureTask.timeoutTask.handleResult(data, resultCode);
				ScreenshotCapturer.RecordCallback callback = captureTask.listener;
				if (!granted) {
					MainWindowController owner = ((ListenerAdapter) callback).target;
					owner.rotateCenter.setVisibility(View.VISIBLE);
					Context context = owner.activity;
					ToastHelper.showToast(0, context, context.getString(R.string.screen_record_denied));
				}
			} else if (requestCode == 10) {
				// Preferences screen result: the changed settings are pushed into the live objects
				// without recreating the activity.
				MyDirection direction = presenter.directionView;
				blBaseGgFrgWnd wnd = presenter.activity;
				boolean bearingEnabled = PrefWnd.isUseGpsDir(wnd);
				boolean declinationEnabled = PrefWnd.isUseTrueNorth(wnd);
				direction.bearingEnabled = bearingEnabled;
				direction.declinationEnabled = declinationEnabled;
				presenter.updateMapView();
				// Message 103 is posted 300 ms later, after updateMapView has run.
				presenter.handler.sendEmptyMessageDelayed(103, 300L);
				LocationMapFragment mapFragment = presenter.mapFragment;
				// The fragment's rotationEnabled flag is the inverse of the rotate-map preference.
				// The map is redrawn only if its GoogleMap object already exists.
				mapFragment.rotationEnabled = !PrefWnd.isRotateMap(wnd);
				if (mapFragment.googleMap != null) {
					mapFragment.updateMap(mapFragment.lastLocation);
				}
				int transparency = PrefWnd.getMapTransparency(wnd);
				// pendingCount holds the last applied transparency percent, so alpha is recomputed
				// only on change. The percent is clamped to 0..100 and inverted: 30 gives
				// (100-30)/100 = 0.7, 150 clamps to 100 and gives 0.0, and -5 clamps to 0 and
				// gives 1.0.
				if (presenter.pendingCount != transparency) {
					LocationMapFragment alphaFragment = presenter.mapFragment;
					float alpha = alphaFragment.overlayAlpha = (100 - Math.max(0, Math.min(transparency, 100))) / 100.0F;
					if (alphaFragment.googleMap != null) {
						View mapView = alphaFragment.getView();
						// getView can return null before the fragment's view is created. In that
						// case only overlayAlpha is stored.
						if (mapView != null) {
							mapView.setAlpha(alpha);
						}
					}
					presenter.pendingCount = transparency;
				}
				final SharedPreferences prefs = wnd.getSharedPreferences(
						wnd.getPackageName() + "_preferences", Context.MODE_PRIVATE);
				// The pitch flag reaches only the GL renderers, and it is applied through the
				// concrete renderer type each mode installed in onCreate.
				boolean bMaxPitch = prefs.getBoolean("max_pitch", true);
				int sensorMode = presenter.sensorMode;
				if (sensorMode == 0 || sensorMode == 1) {
					if (sensorMode == 0) {
						((SensorSkyRenderer) presenter.sensorSource).lockPitch = bMaxPitch;
					} else if (sensorMode == 1) {
						((CompassGlRenderer) presenter.sensorSource).narrowTilt = bMaxPitch;
					}
					// cameraView is non-null in modes 0 and 1, because onCreate builds the GL view
					// for every mode except 99 and 2.
					presenter.cameraView.requestLayout();
				}
				int layoutMode = PrefWnd.getLocationProvider(wnd);
				boolean bMapOnTop = prefs.getBoolean("show_map_on_top_when_portrait", false);
				// Compass mode, map-on-top and location provider are read only in onCreate. If any of
				// them differs from the values captured there, message 104 is scheduled after 1000
				// ms.
				if (PrefWnd.getCompassType(wnd) != presenter.sensorMode || bMapOnTop != presenter.isTablet
						|| layoutMode != presenter.sensorType) {
					presenter.handler.sendEmptyMessageDelayed(104, 1000L);
				}
			} else {
				// Codes 14 and 15 return early. Code 11 skips both checks and reaches super along
				// with every unmatched code.
				if (requestCode != 11) {
					if (requestCode == 14) {
						// Only a successful result sets the flag, and onResume performs the
						// action.
						if (resultCode == RESULT_OK) {
							presenter.doScreenshot = true;
						}
						return;
					}
					if (requestCode == 15) {
						if (resultCode == RESULT_OK) {
							// Same deferral as code 14: onResume sees doRecord and calls
							// startRecording.
							presenter.doRecord = true;
						}
						return;
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Builds the whole screen. If the launching intent lacks a true "i" extra, the activity
	 * finishes at once. Otherwise it wires views and helpers into the presenter, picks the compass
	 * layer from the compass-type preference, attaches or reuses the map fragment, and ends by
	 * posting message 102.
	 */
	@Override
	public final void onCreate(Bundle icicle) {
		presenter = new MainWindowController((blBaseGgFrgWnd) this);

		// requestWindowFeature must run before setContentView further down; Android throws if a
		// feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(icicle);
		final MainWindowController presenter = this.presenter;
		final blBaseGgFrgWnd wnd = presenter.activity;
		Intent intent = wnd.getIntent();
		ListenerAdapter effectCallback = new ListenerAdapter(presenter);
		presenter.recorder = new ScreenRecorder(wnd, effectCallback);
		// -1 matches neither ad state (0 or 1), so the first onResume always runs one of its two
		// ad branches.
		presenter.photoCount = -1;

		LicListWnd.refreshLicenses(wnd);

		Bundle bundle = intent.getExtras();
		// Android goes straight to onDestroy after finish is called here. onDestroy null-checks
		// every field it touches that is still unset at this point: the sound, the handler, the ad
		// helper, the popup and the capture task.
		if ((null == bundle)
				|| !bundle.getBoolean("i", false)) {
			wnd.finish();
			return;
		}

		// Force landscape
		wnd.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		final SharedPreferences prefs = wnd.getSharedPreferences(
				wnd.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		// The map-on-top preference is kept in presenter.isTablet. onActivityResult compares
		// against this captured value.
		boolean bIsTabletDevice = prefs.getBoolean("show_map_on_top_when_portrait", false);
		presenter.isTablet = bIsTabletDevice;
		// Likewise, the location provider choice is captured in presenter.sensorType for the later
		// comparison.
		presenter.sensorType = PrefWnd.getLocationProvider(wnd);
		presenter.orientationMode = DisplayUtils.getRotation2(wnd);

		presenter.clockText = new StringBuilder(32);

		wnd.setContentView(R.layout.ar_wnd);

		presenter.rotateRight = (RotateLayout) wnd.findViewById(R.id.wnd_toast_panel);
		TextView wndToast = (TextView) wnd.findViewById(R.id.wnd_toast);
		// Static weak references let ToastHelper reach the in-window toast views without keeping
		// them reachable after the activity is gone.
		ToastHelper.toastPanel = new WeakReference<>(presenter.rotateRight);
		ToastHelper.toastView = new WeakReference<>(wndToast);

		presenter.orientationListener = presenter.new OrientationListener(wnd);

		ScreenshotResultHandler resultSink = new ScreenshotResultHandler(presenter);
		ScreenshotHelper screenshotRequest = new ScreenshotHelper();
		screenshotRequest.context = wnd;
		screenshotRequest.callback = resultSink;
		// The receiver wraps this helper. onResume registers it and sets registered, and onPause
		// unregisters it only while that flag is true.
		screenshotRequest.receiver = new ScreenshotReceiver(screenshotRequest);
		presenter.screenshotRequest = screenshotRequest;

		presenter.shutterSound = new MediaActionSound();

		Looper mainLooper = Looper.getMainLooper();
		// The handler runs on the main looper and reaches the presenter only through a weak
		// reference. onDestroy removes messages 100 to 106 from it.
		MainWindowController.MainHandler handler = new MainWindowController.MainHandler(
				mainLooper);
		handler.owner = new WeakReference<MainWindowController>(presenter);
		presenter.handler = handler;

		presenter.rootView = (ArRootView) wnd.findViewById(R.id.top_panel);
		presenter.overlayBottom = wnd.findViewById(R.id.date_time_panel);
		presenter.clockView = (OutlineTextView) wnd.findViewById(R.id.date_time);
		presenter.titleView = (OutlineTextView) wnd.findViewById(R.id.loc_provider);
		presenter.directionView = (MyDirection) wnd.findViewById(R.id.direction);
		presenter.myLocation = (MyLocation) wnd.findViewById(R.id.location);
		presenter.mainLayout = (LinearLayout) wnd.findViewById(R.id.widget_panel);
		presenter.topGroup = (ViewGroup) wnd.findViewById(R.id.camera_combo_panel_parent);
		presenter.leftPanel = (LinearLayout) wnd.findViewById(R.id.camera_combo_panel);
		presenter.rightPanel = (LinearLayout) wnd.findViewById(R.id.camera_combo_panel_shadow);
		presenter.rotateTop = (RotateLayout) wnd.findViewById(R.id.addr_combo_panel);
		presenter.rotateBottom = (RotateLayout) wnd.findViewById(R.id.ad_panel);
		presenter.activity.findViewById(R.id.compass_panel);
		presenter.recordPanel = wnd.findViewById(R.id.compass_panel_shadow);
		presenter.bottomGroup = (ViewGroup) wnd.findViewById(R.id.compass_frame);
		presenter.rotateTopRight = (RotateLayout) wnd.findViewById(R.id.compass_info_panel);

		// Aircraft
		presenter.controlGroup = (ViewGroup) wnd.findViewById(R.id.aircraft_compass_panel);
		// Stays null unless compass mode 2 builds a canvas compass below. The reset-pitch checkbox
		// visibility depends on this.
		presenter.aircraftView = null;

		// Initialize menu
		View mainMenuOverflow = wnd.findViewById(R.id.menu_overflow);
		mainMenuOverflow.setOnClickListener(new ClickForwarder(presenter));

		// Map
		presenter.rotateCenter = (RotateLayout) wnd.findViewById(R.id.screenshot_panel);
		presenter.mapFrame = wnd.findViewById(R.id.map_panel);
		presenter.mapHandle = wnd.findViewById(R.id.map_panel_shadow);
		presenter.rotateLeft = (RotateLayout) wnd.findViewById(R.id.map_frame_panel);
		presenter.compassView = wnd.findViewById(R.id.map_frame_panel_shadow);

		// Runs after all map-related views have been looked up, since it works on the presenter's
		// view fields.
		presenter.updateMapView();

		// Setup compass / aircraft view
		int sensorMode = PrefWnd.getCompassType(wnd);
		presenter.sensorMode = sensorMode;
		// Modes 99 and 2 get no GL surface and no renderer. Mode 2 adds a canvas compass rose, and
		// mode 99 adds no compass layer at all.
		if (sensorMode == 99 || sensorMode == 2) {
			presenter.cameraView = null;
			presenter.sensorSource = null;

			if (sensorMode == 2) {
				CompassRoseView compassView = new CompassRoseView(wnd, null, 0);
				compassView.gravityField = new float[3];
				compassView.magneticField = new float[3];
				compassView.rotationMatrix = new float[16];
				compassView.remappedMatrix = new float[16];
				compassView.orientationAngles = new float[3];
				compassView.boundsRect = new RectF();
				compassView.scalePath = new Path();
				// Precomputed sin/cos of the pitch ladder angles
				int[] angles = { 10, 20, 30, 45, 60 };
				compassView.sinValues = new SparseArray<>(5);
				compassView.cosValues = new SparseArray<>(5);
				for (int index = 0; index < 5; index++) {
					int angle = angles[index];
					SparseArray<Float> sinTable = compassView.sinValues;
					// The constant is π/180, so the loop stores sin and cos in radians, keyed by
					// the whole-degree angle. For example, 30 becomes 0.5236 rad, with sin 0.5 and
					// cos 0.866.
					double radians = angle * 0.017453292F;
					sinTable.put(angle, (float) Math.sin(radians));
					compassView.cosValues.put(angle, (float) Math.cos(radians));
				}
				(compassView.camera = new Camera()).translate(0.0F, 0.0F, 0.0F);
				compassView.zoomFactor = 1.0F;
				CompassRoseView.ScaleListener scaleListener = compassView.new ScaleListener();
				compassView.touchHandler = new DebouncedScaleGestureDetector(wnd, scaleListener);
				CompassRoseView.DoubleTapListener gestureListener = compassView.tapListener = compassView.new DoubleTapListener();
				(compassView.gestureDetector = new GestureDetector(wnd, gestureListener)).setIsLongpressEnabled(false);
				compassView.setClickable(true);
				compassView.labelOffsetX = DisplayUtils.dpToPx(4);
				float lineWidth = DisplayUtils.dpToPx(3);
				compassView.needleLength = lineWidth;
				float outlineWidth = DisplayUtils.dpToPx(2);
				compassView.radius = DisplayUtils.dpToPx(100);
				compassView.bezelWidth = DisplayUtils.dpToPx(15);
				compassView.tickInset = DisplayUtils.dpToPx(10);
				float markerDp = 30;
				compassView.minorTickWidth = DisplayUtils.dpToPx(markerDp);
				compassView.majorTickWidth = DisplayUtils.dpToPx(70);
				compassView.tickSpacing = DisplayUtils.dpToPx(markerDp);
				Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				compassView.outlinePaint = linePaint;
				Paint.Style stroke = Paint.Style.STROKE;
				linePaint.setStyle(stroke);
				linePaint.setColor(-9581844);
				linePaint.setStrokeWidth(lineWidth);
				Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				compassView.tickPaint = shadowPaint;
				shadowPaint.setStyle(stroke);
				shadowPaint.setColor(805306368);
				// The shadow stroke is the line width plus the outline width, 3 dp + 2 dp = 5 dp
				// in pixels, so it shows around the line.
				shadowPaint.setStrokeWidth(lineWidth + outlineWidth);
				Paint.Cap roundCap = Paint.Cap.ROUND;
				shadowPaint.setStrokeCap(roundCap);
				Paint headingPaint = new Paint(linePaint);
				compassView.centerPaint = headingPaint;
				headingPaint.setColor(-32768);
				// The heading stroke doubles the line paint's width, 3 dp to 6 dp, and it copies
				// the line paint's other settings through the Paint copy constructor.
				headingPaint.setStrokeWidth(linePaint.getStrokeWidth() * 2.0F);
				headingPaint.setStrokeCap(roundCap);
				Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				compassView.labelPaint = textPaint;
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setColor(-5709836);
				textPaint.setTextSize(DisplayUtils.dpToPx(18.0F));
				Rect textBounds = new Rect();
				// The pixel height of "0" at the label size is stored as the vertical offset for
				// drawing labels.
				textPaint.getTextBounds("0", 0, 1, textBounds);
				compassView.labelBaselineOffset = textBounds.height();
				Paint textOutlinePaint = new Paint(textPaint);
				compassView.labelStrokePaint = textOutlinePaint;
				textOutlinePaint.setStyle(stroke);
				textOutlinePaint.setColor(-13619152);
				textOutlinePaint.setStrokeWidth(outlineWidth);
				Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				labelPaint.setColor(-2130706433);
				labelPaint.setTextSize(DisplayUtils.dpToPx(24.0F));
				labelPaint.setTextAlign(Paint.Align.CENTER);
				// Display rotation 270 is treated as 90 unless the device is docked. The GL sky
				// renderer below applies the same rule.
				if ((compassView.rotationMode = DisplayUtils.getRotation2(wnd)) == Surface.ROTATION_270
						&& !MainApp.isDocked(wnd)) {
					compassView.rotationMode = Surface.ROTATION_90;
				}
				compassView.setDisplayRotation(0);
				presenter.aircraftView = compassView;
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				// Inserted at index 0, so the compass rose draws beneath the other children of the
				// aircraft panel.
				presenter.controlGroup.addView(presenter.aircraftView, 0, params);

				CompassRoseView aircraft = presenter.aircraftView;
				// compass_scale defaults to 0.8 when it was never saved.
				aircraft.zoomFactor = prefs.getFloat("compass_scale", 0.8f);
				aircraft.postInvalidate();
			}
		} else {
			// Every mode other than 99 and 2 builds this GL surface. Only modes 0 and 1 assign a
			// renderer to sensorSource below.
			CompassGlView glView = new CompassGlView(wnd, null);
			glView.scrollEnabled = false;
			glView.scroller = new SmoothScrollHandler(glView);
			CompassGlView.GestureListener glGestureListener = glView.gestureListener = glView.new GestureListener();
			(glView.gestureDetector = new GestureDetector(wnd, glGestureListener)).setIsLongpressEnabled(false);
			CompassGlView.ScaleListener glScaleListener = glView.new ScaleListener();
			glView.scaleDetector = new DebouncedScaleGestureDetector(wnd, glScaleListener);
			glView.flingRunnable = glView.new FlingRunnable();
			// -1 is MotionEvent's invalid pointer id, meaning no pointer is being tracked yet.
			glView.activePointerId = -1;
			presenter.cameraView = glView;
			// Requests 8 bits for each of RGBA, a 16-bit depth buffer and no stencil. The alpha
			// channel and the translucent holder format together let pixels the renderer leaves
			// transparent show what lies beneath.
			glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			presenter.cameraView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			presenter.cameraView.listener = new GlViewListener(presenter);

			boolean bMaxPitch = prefs.getBoolean("max_pitch", true);
			if (sensorMode == 0) {
				SensorSkyRenderer sensorRenderer = new SensorSkyRenderer(wnd, presenter.cameraView);
				sensorRenderer.ambientLight = new float[] { 0.2f, 0.2f, 0.2f, 1.0f };
				sensorRenderer.diffuseLight = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
				sensorRenderer.lightPosition = new float[] { 10.0f, 20.0f, -15.0f, 1.0f };
				// Rings grey, the north pointer red, east and west yellow, south light grey.
				sensorRenderer.materialColorA = new float[] { 0.3f, 0.3f, 0.3f, 0.9f };
				sensorRenderer.materialColorD = new float[] { 0.8f, 0.8f, 0.8f, 0.9f };
				sensorRenderer.materialColorC = new float[] { 1.0f, 1.0f, 0.0f, 0.9f };
				sensorRenderer.materialColorB = new float[] { 1.0f, 0.0f, 0.0f, 0.9f };
				sensorRenderer.accelerometerValues = new float[] { 1.0f, -9.0f, -4.0f };
				sensorRenderer.magneticValues = new float[] { -3.0f, 2.0f, -5.0f };
				sensorRenderer.dialModel = new CylinderMesh(true);
				sensorRenderer.ringModel = new CylinderMesh(false);
				sensorRenderer.sensorValues = new float[] { 0f, 0f, 0f };
				if ((sensorRenderer.rotationMode = DisplayUtils.getRotation2(wnd)) == Surface.ROTATION_270
						&& !MainApp.isDocked(wnd)) {
					sensorRenderer.rotationMode = Surface.ROTATION_90;
				}
				Point size = new Point();
				DisplayUtils.getCurrentWindowSize(wnd, size);
				// The shorter window side is used as the reference size; for example, a 1920x1080
				// window gives 1080.
				sensorRenderer.referenceSize = Math.min(size.x, size.y);
				presenter.sensorSource = sensorRenderer;
				sensorRenderer.lockPitch = bMaxPitch;
			} else if (sensorMode == 1) {
				CompassGlRenderer sensorRenderer = new CompassGlRenderer(wnd, presenter.cameraView);
				presenter.sensorSource = sensorRenderer;
				sensorRenderer.narrowTilt = bMaxPitch;
			}

			// The renderer must be set before setRenderMode, which GLSurfaceView only allows
			// afterwards. With RENDERMODE_WHEN_DIRTY, frames are drawn only when a render is
			// requested.
			presenter.cameraView.setRenderer(presenter.sensorSource);
			presenter.cameraView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			GlRendererBase renderer = presenter.sensorSource;
			// The same compass_scale preference and 0.8 default as the canvas compass, so both
			// modes share one zoom setting.
			renderer.scale = prefs.getFloat("compass_scale", 0.8f);
			renderer.interactive = true;
			renderer.setReady(true);
			FrameLayout.LayoutParams uiParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			presenter.cameraView.setLayoutParams(uiParams);
			presenter.bottomGroup.addView(presenter.cameraView);
		}

		int rotation = presenter.orientationMode;
		// The camera preview is added at index 0 of the root view, which keeps it behind every
		// other child in drawing order.
		presenter.zoomView = new CameraPreview(wnd, rotation);
		FrameLayout.LayoutParams cameraParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		presenter.zoomView.setLayoutParams(cameraParams);
		presenter.rootView.addView(presenter.zoomView, 0);

		// Keep the compass surface above the camera preview
		if (presenter.cameraView != null) {
			if (SurfaceHelper.instance == null) {
				SurfaceHelper.instance = new SurfaceHelper();
			}
			SurfaceView surfaceView = presenter.cameraView;
			// setZOrderOnTop places the GL surface's window above the activity window. Without it,
			// the compass surface would sit behind the preview surface.
			surfaceView.setZOrderOnTop(true);
		}

		TextView rightBottomText = (TextView) wnd.findViewById(R.id.right_bottom_info);
		presenter.cameraHolder = new ChronoTextUpdater(rightBottomText);
		// Setting the start time at creation makes the runtime display count from onCreate.
		// onPause stops its ticking, and onResume schedules it again.
		presenter.cameraHolder.baseTime = System.currentTimeMillis();

		TextView textView = (TextView) wnd.findViewById(R.id.left_bottom_info);
		presenter.bottomPreview = new SpeedTextUpdater(textView);

		AltitudeView altitudeView = (AltitudeView) wnd.findViewById(R.id.altitude_info);
		AltitudeListener altitudeHolder = new AltitudeListener();
		altitudeHolder.context = altitudeView.getContext();
		altitudeHolder.view = altitudeView;
		altitudeHolder.pressureSensor = null;
		// 1013.25 hPa is the standard sea-level pressure. onResume replaces it with the stored
		// preference before the barometer is registered.
		altitudeHolder.baselinePressure = 1013.25F;
		altitudeView.metric = true;
		altitudeView.postInvalidate();
		presenter.captureHolder = altitudeHolder;

		// Map
		presenter.pendingCount = PrefWnd.getMapTransparency(wnd);
		LocationMapFragment frag;
        FragmentManager lm = wnd.getSupportFragmentManager();
        Fragment fragTmp = lm.findFragmentByTag(LocationMapFragment.TAG);
        // A fragment that survives recreation is found by tag and reused unchanged. Only a new
        // fragment gets map options and is committed.
        if (fragTmp instanceof LocationMapFragment) {
            frag = (LocationMapFragment) fragTmp;
        } else {
            frag = new LocationMapFragment();
            float zoom = prefs.getFloat("map_zoom_level2", -1f);
            frag.setZoom(zoom);
            frag.rotationEnabled = !PrefWnd.isRotateMap(wnd);
            if (frag.googleMap != null) {
                frag.updateMap(frag.lastLocation);
            }

            final GoogleMapOptions options = new GoogleMapOptions();
            boolean layerSatellite = prefs.getBoolean("layer_satellite", false);
            // In the Maps SDK, type 4 is hybrid and type 1 is normal, so layer_satellite switches
            // between them.
            options.mapType(layerSatellite ? 4 : 1);
            options.zoomGesturesEnabled(true);
            options.zoomControlsEnabled(false);
            options.compassEnabled(false);
            options.rotateGesturesEnabled(false);
            options.scrollGesturesEnabled(true);

            final Bundle args = new Bundle();
            args.putInt(LocationMapFragment.groupIdKey, R.id.map_frame);
            args.putParcelable("MapOptions", options);
            frag.setArguments(args);

            FragmentTransaction ft = lm.beginTransaction();
            ft.add(R.id.map_frame, frag, LocationMapFragment.TAG);
            // If committing is not allowed, or commit throws, the fragment is still kept as
            // presenter.mapFragment but is never attached.
            if (AppUtils.canCommit(wnd)) {
                try {
                    ft.commit();
                } catch (Throwable ignore) {
                }
            }
        }
		presenter.mapFragment = frag;
		// Applied to both a reused and a new fragment. -1 stands in when no zoom was saved by
		// onPause.
		presenter.mapFragment.setZoom(prefs.getFloat("map_zoom_level2", -1f));
		LocationMapFragment mapFragment = presenter.mapFragment;
		mapFragment.rotationEnabled = !PrefWnd.isRotateMap(wnd);
		if (mapFragment.googleMap != null) {
			mapFragment.updateMap(mapFragment.lastLocation);
		}
		LocationMapFragment alphaFragment = presenter.mapFragment;
		// Same clamp-and-invert formula as after the preferences screen; for example, a
		// transparency of 40 gives alpha 0.6.
		float alpha = alphaFragment.overlayAlpha = (100 - Math.max(0, Math.min(presenter.pendingCount, 100))) / 100.0F;
		if (alphaFragment.googleMap != null) {
			View mapView = alphaFragment.getView();
			if (mapView != null) {
				mapView.setAlpha(alpha);
			}
		}

		final MyDirection directionView = presenter.directionView;
		MyLocation myLocation = presenter.myLocation;
		DirectionListenerHost directionListener = new DirectionListenerHost(presenter);
		directionView.location = myLocation;
		directionView.listener = directionListener;
		directionView.bearingEnabled = PrefWnd.isUseGpsDir(wnd);
		directionView.declinationEnabled = PrefWnd.isUseTrueNorth(wnd);
		myLocation.listener = new LocationDisplaySink(presenter);
		LocationHost locationHost = myLocation.locationManager;
		// false is passed here as the flag. onResume passes the tracker's active-enabled flag
		// instead.
		LocationCallbackListener lastLocationCallback = new LocationCallbackListener(myLocation, false);
		LocationUpdater locationUpdater = locationHost.updater;
		if (locationUpdater != null) {
			locationUpdater.requestLocation(lastLocationCallback);
		}
		LocationTracker locationTracker = locationHost.tracker;
		if (locationTracker != null) {
			Location lastLocation;
			int bestIndex;
			// A location is taken only when a provider is active and currentIndex is non-negative.
			// Otherwise the callback still runs, with null.
			if (locationTracker.hasActiveProvider() && (bestIndex = locationTracker.currentIndex) >= 0) {
				lastLocation = locationTracker.locations.get(bestIndex);
			} else {
				lastLocation = null;
			}
			lastLocationCallback.onLocation(lastLocation);
		}

		final View btnUpgrade = wnd.findViewById(R.id.upgrade_to_full);
		btnUpgrade.setOnClickListener(new UpgradeClickListener(presenter));

		ControlTouchListener controlTouchListener = new ControlTouchListener(presenter);
		CheckBox cbZoom = (CheckBox) wnd.findViewById(R.id.bright);
		cbZoom.setOnCheckedChangeListener(new BrightCheckListener(presenter));
		cbZoom.setOnTouchListener(controlTouchListener);
		cbZoom.requestFocus();

		final CheckBox kCbxResetPitch = (CheckBox) wnd.findViewById(R.id.reset_pitch);
		// The reset-pitch control only applies to the canvas compass of mode 2, so it is hidden
		// whenever aircraftView is null.
		if (null == presenter.aircraftView) {
			kCbxResetPitch.setVisibility(View.GONE);
		} else {
			float pitch = prefs.getFloat("aircraft_pitch", 0f);
			// Checked whenever a nonzero aircraft pitch was saved; a saved pitch of 0 leaves it
			// unchecked.
			kCbxResetPitch.setChecked(pitch != 0f);
			kCbxResetPitch.setVisibility(View.VISIBLE);
			kCbxResetPitch.setOnCheckedChangeListener(new ResetPitchListener(presenter));
			kCbxResetPitch.setOnTouchListener(controlTouchListener);
		}

		presenter.stopIcon = (ImageView) wnd.findViewById(R.id.screenshot);
		presenter.stopIcon.setClickable(true);
		presenter.stopIcon.setOnClickListener(new ScreenshotClickListener(presenter));
		MapOpener mapOpener = new MapOpener(presenter);
		presenter.myLocation.setOnClickListener(mapOpener);
		presenter.myLocation.setOnTouchListener(controlTouchListener);

		View dragTopArrow = wnd.findViewById(R.id.drag_handler_top_arrow);
		presenter.barTop = dragTopArrow;
		View dragBottomArrow = wnd.findViewById(R.id.drag_handler_bottom_arrow);
		presenter.bottomBar = dragBottomArrow;
		ImageView dragHandlerBar = (ImageView) wnd.findViewById(R.id.drag_handler_bar);
		presenter.dragBarImage = dragHandlerBar;
		if (dragHandlerBar instanceof blTintImageView) {
			blTintImageView tintView = (blTintImageView) dragHandlerBar;
			int tintColor = ContextCompat.getColor(wnd, R.color.color_primary_dark);
			// Stores the tint list on the view and applies its color for the current drawable
			// state, with 0 as the fallback color.
			tintView.setColorFilter((tintView.tintList = ColorStateList.valueOf(tintColor))
					.getColorForState(tintView.getDrawableState(), 0));
		}
		ImageView dragHandle = (ImageView) wnd.findViewById(R.id.drag_handler);
		presenter.dragHandle = dragHandle;
		View resizeView = presenter.mapHandle;
		LinearLayout dragBar = presenter.rightPanel;
		MapResizeHost resizeHost = new MapResizeHost(presenter);
		MapResizeTouchListener touchListener = new MapResizeTouchListener();
		touchListener.widthTarget = resizeView;
		touchListener.parentView = dragBar;
		// The touch listener resizes the map handle view within the right panel and reports
		// through the MapResizeHost.
		touchListener.hostRef = resizeHost;

		dragHandle.setClickable(true);
		dragHandle.setOnTouchListener(touchListener);
		// The same listener object is kept as the presenter's layout state, so the presenter can
		// read what the drag changed.
		presenter.layoutState = touchListener;

		// Both panels start invisible. The presenter's logic decides when they appear.
		presenter.recordPanel.setVisibility(View.INVISIBLE);
		presenter.compassView.setVisibility(View.INVISIBLE);

		presenter.startIcon = (ImageView) wnd.findViewById(R.id.record_start);
		presenter.recordingIcon = (ImageView) wnd.findViewById(R.id.record_stop);
		TextView recordText = (TextView) wnd.findViewById(R.id.record_time);
		presenter.cameraPreview = new ChronoTextUpdater(recordText);

		presenter.startIcon.setClickable(true);
		presenter.startIcon.setOnClickListener(new StartRecordListener(presenter));
		presenter.recordingIcon.setClickable(true);
		presenter.recordingIcon.setOnClickListener(new StopRecordListener(presenter));

		// The recorder was assigned earlier in this method, so the start icon is visible here. The
		// stop icon stays hidden until recording starts.
		presenter.startIcon.setVisibility(null == presenter.recorder ? View.GONE : View.VISIBLE);
		presenter.recordingIcon.setVisibility(View.GONE);
		presenter.cameraPreview.setRunning(false);

		// Init menu
		OverflowMenuPopup popupMenu = new OverflowMenuPopup(wnd, R.layout.rotate_menu);
		// Focusable in touch mode so the popup content receives key events through its own key
		// listener.
		popupMenu.content.setFocusableInTouchMode(true);
		popupMenu.content.setOnKeyListener(popupMenu);
		popupMenu.setOutsideTouchable(true);
		// The popup is its own touch interceptor and also handles outside touches.
		popupMenu.setTouchInterceptor(popupMenu);
		LinearLayout menuContainer = (LinearLayout) ViewUtils.findView(
				popupMenu.content, R.id.container);
		popupMenu.container = menuContainer;
		presenter.mainMenuPopup = popupMenu;
		popupMenu.setOnDismissListener(new PopupDismissListener(presenter));

		if (null != presenter.handler) {
			// The handler was assigned earlier in onCreate, so message 102 is always posted once
			// setup finishes.
			presenter.handler.sendEmptyMessage(102);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		presenter.activity.getMenuInflater().inflate(R.menu.main_wnd, menu);
		return true;
	}

	/**
	 * Tears down in a fixed order: the shutter sound, the ad helper and its event-bus
	 * registration, all handler messages 100 to 106, the popup, and the projection result
	 * handlers. After super.onDestroy, it starts the app's launcher intent if an exit was
	 * requested.
	 */
	@Override
	public final void onDestroy() {
		MainWindowController presenter = this.presenter;
		MediaActionSound shutterSound = presenter.shutterSound;
		if (null != shutterSound) {
			shutterSound.release();
			presenter.shutterSound = null;
		}
		AdManager adManager = presenter.orientationHolder;
		if (null != adManager) {
			adManager.destroy();
			presenter.orientationHolder = null;
			// The activity itself implements AdVisibilityListener, so this undoes a registration
			// made for it.
			AppEventBus.getInstance().unregister((InterstitialAdManager.AdVisibilityListener) presenter.activity);
		}
		if (null != presenter.handler) {
			presenter.handler.removeMessages(100);
			presenter.handler.removeMessages(101);
			presenter.handler.removeMessages(102);
			presenter.handler.removeMessages(103);
			presenter.handler.removeMessages(104);
			presenter.handler.removeMessages(105);
			presenter.handler.removeMessages(106);
		}
		PopupWindow popup = presenter.dialog;
		if (null != popup && popup.isShowing()) {
			presenter.dialog.dismissSafely();
		}
		ScreenshotCapturer recordTask = presenter.captureTask;
		if (null != recordTask) {
			ProjectionResultHandler resultHandler = recordTask.timeoutTask;
			SafeEventBus.Holder.INSTANCE.unregister(resultHandler);
		}
		ScreenRecorder recorderTask = presenter.recorder;
		if (null != recorderTask) {
			ProjectionResultHandler resultHandler = recorderTask.resultHandler;
			SafeEventBus.Holder.INSTANCE.unregister(resultHandler);
		}
		super.onDestroy();
		final blBaseGgFrgWnd wnd = presenter.activity;

		// The flag is cleared before launching. A null intent or any exception simply skips the
		// relaunch.
		if (presenter.exitRequested) {
			presenter.exitRequested = false;
			try {
				Intent intent = MainWindowController.findLauncherIntent(wnd, wnd.getPackageName());
				if (null != intent) {
					wnd.startActivity(intent);
				}
			} catch (Throwable ignore) {
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		MainWindowController presenter = this.presenter;
		// The hardware camera key is consumed here and never reaches super.
		if (KeyEvent.KEYCODE_CAMERA == keyCode) {
			presenter.onCameraKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onMenuOpened(int featureId, Menu menu) {
		MainWindowController presenter = this.presenter;
		// The presenter's own popup menu is shown in place of the framework panel.
		presenter.showMenu();
		return false;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		MainWindowController presenter = this.presenter;
		final int id = item.getItemId();
		final blBaseGgFrgWnd wnd = presenter.activity;

		if (id == R.id.menu_pref) {
			// Request code 10 routes the result back to the preferences branch of
			// onActivityResult.
			wnd.startActivityForResult(new Intent(wnd, PrefWnd.class), 10);
		} else if (id == R.id.menu_purchase) {
			wnd.startActivity(new Intent(wnd, LicListWnd.class));
		} else if (id == R.id.menu_select_camera) {
			int activeCamera = wnd.getSharedPreferences(wnd.getPackageName() + "_preferences",
					Context.MODE_PRIVATE).getInt("active_camera", 0);
			ActivityTracker.getInstance();
			int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
			// Cycles through cameras: with 2 cameras and active 1, (1+1)%2 = 0. With 0 or 1
			// camera, the index stays 0.
			int nextCamera = numberOfCameras <= 1 ? 0 : (activeCamera + 1) % numberOfCameras;
			SharedPreferences.Editor editor = wnd.getSharedPreferences(
					wnd.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
			editor.putInt("active_camera", nextCamera);
			EditorCommitter.commit(editor);
			CameraPreview preview = presenter.zoomView;
			// The preview is stopped, which releases its camera. It becomes visible again unless the
			// activity is finishing, so it reopens with the newly chosen index.
			preview.stopPreview();
			if (preview.getVisibility() != View.VISIBLE && !preview.activity.isFinishing()) {
				preview.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.menu_zoom_preview) {
			if (null != presenter.handler) {
				// Removing before sending means repeated taps within 300 ms collapse into a single
				// message 105.
				presenter.handler.removeMessages(105);
				presenter.handler.sendEmptyMessageDelayed(105, 300);
			}
		} else if (id == R.id.menu_allow_rotation) {
			int angle = PrefWnd.getAllowRotation(wnd);
			// Toggles the rotation lock. -1 means unlocked, so locking saves presenter.rotation,
			// and unlocking writes -1 back. onStart posts message 101 with the saved value
			// whenever it is not -1.
			if (angle == -1) {
				angle = presenter.rotation;
				Context context = wnd;
				String keyName = wnd.getPackageName() + "_preferences";
				int prefMode = Context.MODE_PRIVATE;
				SharedPreferences sp = context.getSharedPreferences(keyName, prefMode);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("allow_rotation2", angle);
				EditorCommitter.commit(editor);
			} else {
				Context context = wnd;
				String keyName = wnd.getPackageName() + "_preferences";
				int prefMode = Context.MODE_PRIVATE;
				SharedPreferences sp = context.getSharedPreferences(keyName, prefMode);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("allow_rotation2", -1);
				EditorCommitter.commit(editor);
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public final void onPause() {
		// Undoes onResume: ads, the orientation listener, the handler messages, the receiver, the
		// barometer, the clock ticks, sensors, location tracking and the direction sensors. The
		// map zoom is saved before these steps.
		final MainWindowController presenter = this.presenter;
		if (null != presenter.orientationHolder) {
			presenter.orientationHolder.pause();
		}
		presenter.orientationListener.disable();
		final MyDirection directionView = presenter.directionView;
		// Both direction flags are cleared here, separately from the started guard below.
		directionView.pendingUpdate = false;
		directionView.paused = false;
		float zoom = presenter.mapFragment.getZoom();
		// Save current map zoom level & restore when window opens again.
		Context contextSaveZoom = presenter.activity;
		String keySaveZoom = contextSaveZoom.getPackageName() + "_preferences";
		int prefModeZoom = Context.MODE_PRIVATE;
		SharedPreferences sp = contextSaveZoom.getSharedPreferences(keySaveZoom, prefModeZoom);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("map_zoom_level2", zoom);
		EditorCommitter.commit(editor);

		// Messages 102 and 106 are not removed on pause; only onDestroy clears them.
		presenter.handler.removeMessages(100);
		presenter.handler.removeMessages(101);
		presenter.handler.removeMessages(103);
		presenter.handler.removeMessages(104);
		presenter.handler.removeMessages(105);
		// Release receiver
		ScreenshotHelper screenshotRequest = presenter.screenshotRequest;
		// The registered flag guards the unregister. A failure is logged, and the flag is reset
		// either way so the next onResume registers afresh.
		if (screenshotRequest.registered) {
			try {
				Context context = screenshotRequest.context;
				ScreenshotReceiver receiver = screenshotRequest.receiver;
				try {
					context.unregisterReceiver(receiver);
				} catch (Exception ex) {
					String tag = "UnregisterReceiver";
					ActivityTracker.logError(tag, ex);
				}
			} catch (Exception ex) {
			}
			screenshotRequest.registered = false;
		}
		// Release altitude
		AltitudeListener altitudeHolder = presenter.captureHolder;
		// pressureSensor is reset to null so that onResume's null check registers the barometer
		// again.
		if (null != altitudeHolder.pressureSensor) {
			SensorManager sensorManager = (SensorManager) altitudeHolder.context
					.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(altitudeHolder);
			altitudeHolder.pressureSensor = null;
		}
		ChronoTextUpdater cameraHolder = presenter.cameraHolder;
		Handler handler = cameraHolder.handler;
		Runnable callback = cameraHolder.tickRunnable;
		handler.removeCallbacks(callback);
		presenter.setSensorListening(false);
		presenter.myLocation.stopTracking();
		MyDirection direction = presenter.directionView;
		// The started flag pairs with onResume's check, so sensors are unregistered only if they
		// were registered.
		if (direction.started) {
			direction.started = false;
			OrientationSensor orientationSensor = direction.orientationSensor;
			if (orientationSensor != null) {
				orientationSensor.unregisterSensors();
			}
		}
		super.onPause();
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		MainWindowController presenter = this.presenter;
		presenter.updateMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResume() {
		// super.onResume runs first here, whereas onPause calls super last.
		super.onResume();
		final MainWindowController presenter = this.presenter;

		if (null != presenter.orientationHolder) {
			presenter.orientationHolder.resume();
		}
		presenter.orientationListener.enable();
		presenter.setClockTicking(true);
		presenter.setSensorListening(true);
		final blBaseGgFrgWnd wnd = presenter.activity;
		final SharedPreferences prefs = wnd.getSharedPreferences(
				wnd.getPackageName() + "_preferences", Context.MODE_PRIVATE);

		boolean bCamera = PrefWnd.canUseCameraForPreview(wnd);
		// When the camera preview may be used, the root stays transparent so the preview shows.
		// Otherwise the stored wnd_bg_color is used, with 0xFF505050 as the default.
		final int color = bCamera ? Color.TRANSPARENT : prefs.getInt(
				"wnd_bg_color", 0xFF505050);
		presenter.rootView.setBackgroundColor(color);

		presenter.clockShown = prefs.getBoolean("show_date_time", true);
		final View dateTimeView = presenter.overlayBottom;
		dateTimeView.setVisibility(presenter.clockShown ? View.VISIBLE : View.GONE);

		final MyDirection directionView = presenter.directionView;
		if (!directionView.started) {
			directionView.started = true;
			OrientationSensor orientationSensor = directionView.orientationSensor;
			if (orientationSensor != null) {
				orientationSensor.registerSensors();
			}
		}
		// show_address decides whether location tracking runs at all. When it is off, tracking is
		// stopped and the view hidden.
		boolean bAd = prefs.getBoolean("show_address", true);
		if (bAd) {
			final MyLocation myLocation = presenter.myLocation;
			boolean bLocationStarted = myLocation.running;
			// Starts only when tracking is not already running and location permission is held.
			// Otherwise the block is skipped and running keeps its value.
			if (!bLocationStarted && RuntimePermissionsWnd.hasLocationPermission(myLocation.getContext())) {
				Context context = myLocation.getContext();
				boolean bPrecise = PrefWnd.requiresPreciseLocation(context)
						|| PrefWnd.requiresContinuousLocation(context);
				boolean bShowSpeed = context.getSharedPreferences(
						context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
						.getBoolean("show_speed", true);
				boolean bBearing = PrefWnd.isUseGpsDir(context);
				// Fast updates are chosen if precise or continuous location, speed display or GPS
				// bearing is wanted. They use 1 m and 0 ms; otherwise 5 m and 50000 ms.
				boolean bFastUpdates = bPrecise || bShowSpeed || bBearing;
				LocationHost locationHost = myLocation.locationManager;
				long minDistance = bFastUpdates ? 1L : 5L;
				long minTime = bFastUpdates ? 0L : 50000L;
				LocationUpdater updater = locationHost.updater;
				if (updater != null) {
					// Fused location provider
					updater.minDistance = minDistance;
					updater.minTime = minTime;
					LocationRequest request = new LocationRequest();
					updater.locationRequest = request;
					long distance = updater.minDistance;
					long interval = updater.minTime;
					// Fast: minTime 0 ≤ 10000 selects priority 100 (high accuracy), and the
					// interval becomes 5000 ms, distance 2 m, fastest max(1000, 1666) = 1666 ms.
					// Slow: 50000 selects priority 104 (low power), distance 5 m, fastest 16666
					// ms.
					boolean bFrequent = interval <= 10000L;
					int priority = bFrequent ? 100 : 104;
					if (bFrequent) {
						interval = 5000L;
						distance = 2L;
					}
					request.setSmallestDisplacement(distance);
					request.setInterval(interval);
					LocationRequest intervalRequest = updater.locationRequest;
					long fastest = Math.max(1000L, interval / 3L);
					intervalRequest.setFastestInterval(fastest);
					LocationRequest priorityRequest = updater.locationRequest;
					priorityRequest.setPriority(priority);
					FusedLocationProviderClient client = updater.client;
					if (client != null) {
						boolean bPermitted = RuntimePermissionsWnd.hasLocationPermission(updater.context);
						// A one-shot request is made only when a listener exists. Continuous
						// updates need only the permission.
						if (updater.listener != null && bPermitted) {
							updater.requestLocation(new LocationRequestCallback(updater));
						}
						if (bPermitted) {
							// The updater itself is the callback, and updates arrive on the main
							// looper.
							client.requestLocationUpdates(updater.locationRequest, updater, Looper.getMainLooper());
						}
					}
				} else {
					// Platform location providers
					LocationTracker tracker = locationHost.tracker;
					if (tracker != null) {
						tracker.minDistance = minDistance;
						tracker.minTime = minTime;
						Context trackerContext = tracker.context;
						if (trackerContext != null) {
							LocationManager locationManager = (LocationManager) trackerContext
									.getSystemService(Context.LOCATION_SERVICE);
							tracker.locationManager = locationManager;
							if (locationManager != null) {
								ArrayList<String> providers = tracker.providers;
								ArrayList<Location> lastLocations = tracker.locations;
								for (String provider : locationManager.getAllProviders()) {
									// Only the gps and network providers are considered; any other
									// provider name is skipped.
									if (!provider.equals("gps") && !provider.equals("network")) {
										continue;
									}
									boolean providerEnabled = tracker.locationManager.isProviderEnabled(provider);
									Location lastKnownLocation;
									try {
										lastKnownLocation = tracker.locationManager.getLastKnownLocation(provider);
									} catch (Exception e) {
										// A provider whose last location cannot be read is skipped
										// before anything is appended, so the parallel lists stay
										// aligned.
										continue;
									}
									providers.add(provider);
									tracker.locationProviders.add(tracker.locationManager.getProvider(provider));
									tracker.enabled.add(Boolean.valueOf(providerEnabled));
									tracker.available.add(Boolean.TRUE);
									lastLocations.add(lastKnownLocation);
									tracker.listeners.add(tracker.new ProviderListener());
									tracker.requesting.add(Boolean.FALSE);
								}
								// The gps and network providers that pass the checks are appended
								// to seven lists in lockstep: providers, locationProviders,
								// enabled, available, locations, listeners and requesting.
								// Index i must refer to the same provider in every list, and
								// currentIndex indexes into them. Any new per-provider list
								// has to be appended here too.
								if (!tracker.started) {
									tracker.started = true;
									for (String provider : providers) {
										tracker.setFastUpdates(provider, true);
									}
									tracker.startTime = System.currentTimeMillis();
								}
								tracker.selectBestProvider();
								// When no provider is active, the owner view gets a toast, its
								// location is cleared, the text is blanked if running, fixTracker
								// is posted after 500 ms and listeners are notified with null.
								if (!tracker.hasActiveProvider()) {
									LocationTracker.Callback trackerCallback = tracker.callback;
									if (trackerCallback != null) {
										// The cast assumes the tracker's callback is a
										// LocationHost.HostCallback. The host's view is then cast
										// to MyLocation.
										LocationHost host = ((LocationHost.HostCallback) trackerCallback).host;
										if (host.tracker != null) {
											MyLocation owner = (MyLocation) host.view;
											ToastHelper.showToast(0, owner.getContext(),
													"No available GPS devices, or no GPS signal.");
											owner.location = null;
											if (owner.running) {
												owner.setText(" ");
											}
											owner.postDelayed(owner.fixTracker, 500L);
											owner.notifyLocation(null, false);
										}
									}
								} else {
									String bestProvider = tracker.getActiveProvider();
									LocationTracker.Callback trackerCallback = tracker.callback;
									if (trackerCallback != null) {
										boolean bGps = tracker.isActiveEnabled();
										LocationHost host = ((LocationHost.HostCallback) trackerCallback).host;
										if (host.tracker != null) {
											MyLocation owner = (MyLocation) host.view;
											// A null best provider clears the view the same way as
											// the no-provider branch, but without the toast.
											if (bestProvider == null) {
												owner.location = null;
												if (owner.running) {
													owner.setText(" ");
												}
												owner.postDelayed(owner.fixTracker, 500L);
												owner.notifyLocation(null, false);
											} else {
												LocationHost ownerHost = owner.locationManager;
												// The GPS flag comes from whether the active
												// provider is enabled, unlike the fixed false in
												// onCreate.
												LocationCallbackListener locationListener = new LocationCallbackListener(owner, bGps);
												LocationUpdater ownerUpdater = ownerHost.updater;
												if (ownerUpdater != null) {
													ownerUpdater.requestLocation(locationListener);
												}
												LocationTracker ownerTracker = ownerHost.tracker;
												if (ownerTracker != null) {
													Location ownerLocation;
													int ownerIndex;
													if (ownerTracker.hasActiveProvider() && (ownerIndex = ownerTracker.currentIndex) >= 0) {
														ownerLocation = ownerTracker.locations.get(ownerIndex);
													} else {
														ownerLocation = null;
													}
													locationListener.onLocation(ownerLocation);
												}
											}
										}
									}
									int bestIndex = tracker.currentIndex;
									Location bestLocation;
									// The best provider's last known location, if any, is fed
									// straight to handleLocation so the display does not wait for
									// the first update.
									if (bestIndex >= 0) {
										bestLocation = lastLocations.get(bestIndex);
									} else {
										bestLocation = null;
									}
									if (bestLocation != null) {
										tracker.handleLocation(bestLocation);
									}
								}
							}
						}
					}
				}
				// Set even if neither an updater nor a tracker exists, so the start block is not
				// retried on later resumes until stopTracking runs.
				myLocation.running = true;
			}
			if (myLocation.getVisibility() != View.VISIBLE) {
				myLocation.setVisibility(View.VISIBLE);
			}
		} else {
			final MyLocation myLocation = presenter.myLocation;
			myLocation.stopTracking();
			if (myLocation.getVisibility() == View.VISIBLE) {
				myLocation.setVisibility(View.INVISIBLE);
			}
		}
		int value = presenter.unit = PrefWnd.getDistanceUnit(wnd);
		final MyLocation myLocation = presenter.myLocation;
		// The distance unit is read on every resume. Both this view and the speed text reprocess
		// their held location, so a unit change shows up without a new fix.
		myLocation.distanceUnit = value;
		Location unitLocation = myLocation.location;
		if (unitLocation != null) {
			myLocation.location = unitLocation;
			myLocation.postDelayed(myLocation.fixTracker, 500L);
		}
		SpeedTextUpdater speedPreview = presenter.bottomPreview;
		speedPreview.unitSystem = presenter.unit;
		Location speedLocation = speedPreview.location;
		if (speedLocation != null) {
			speedPreview.updateLocation(speedLocation);
		}
		AltitudeListener altitudeHolder = presenter.captureHolder;
		int mode = presenter.unit;
		AltitudeView altitudeView = altitudeHolder.view;
		// The altitude view is metric only for unit 0; any other value shows non-metric.
		altitudeView.metric = mode == 0;
		altitudeView.postInvalidate();
		final MyLocation myLocationData = presenter.myLocation;
		boolean showCoord = prefs.getBoolean("show_coord", true);
		int positionMode = PrefWnd.getCoordUnit(wnd);
		myLocationData.showCoords = showCoord;
		myLocationData.coordFormat = positionMode;
		Location coordLocation = myLocationData.location;
		if (coordLocation != null) {
			myLocationData.location = coordLocation;
			myLocationData.postDelayed(myLocationData.fixTracker, 500L);
		}
		boolean showRuntime = prefs.getBoolean("show_runtime", true);
		presenter.cameraHolder.setRunning(showRuntime);
		ChronoTextUpdater runtimeHolder = presenter.cameraHolder;
		// A tick is scheduled only when show_runtime turned the chronometer on.
		if (runtimeHolder.running) {
			runtimeHolder.scheduleTick();
		}
		SpeedTextUpdater bottomPreview = presenter.bottomPreview;
		boolean mapMode = prefs.getBoolean("show_speed", true);
		bottomPreview.textView.setVisibility(mapMode ? View.VISIBLE : View.GONE);
		AltitudeListener captureHolder = presenter.captureHolder;
		boolean isVisible = PrefWnd.isShowAltitude(wnd);
		captureHolder.view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		AltitudeListener bottomPreviewElement = presenter.captureHolder;
		float pressure = PrefWnd.getSeaLevelPressure(wnd);
		bottomPreviewElement.baselinePressure = pressure;
		if (bottomPreviewElement.view.getVisibility() == View.VISIBLE) {
			Context context = bottomPreviewElement.context;
			int altitudeMode = PrefWnd.getAltitudeSource(context);
			// Altitude source 1 uses the barometer. The first listed pressure sensor is registered
			// at UI rate after smoothedPressure is reset to NaN. A device with no pressure sensor
			// leaves pressureSensor null.
			if (altitudeMode == 1 && bottomPreviewElement.pressureSensor == null) {
				final SensorManager sensorService = (SensorManager) context
						.getSystemService(Context.SENSOR_SERVICE);
				bottomPreviewElement.smoothedPressure = Float.NaN;
				List<Sensor> pressureSensors = sensorService.getSensorList(
						Sensor.TYPE_PRESSURE);
				if (pressureSensors != null && pressureSensors.size() != 0) {
					bottomPreviewElement.pressureSensor = pressureSensors.get(0);
					if (null != bottomPreviewElement.pressureSensor) {
						sensorService.registerListener(
								bottomPreviewElement,
								bottomPreviewElement.pressureSensor,
								SensorManager.SENSOR_DELAY_UI);
					}
				} else {
					bottomPreviewElement.pressureSensor = null;
				}
			}
		}
		// Register receiver
		ScreenshotHelper screenshotRequest = presenter.screenshotRequest;
		IntentFilter filter = new IntentFilter();
		filter.addAction(CameraPreview.TAKE_PICTURE_DONE_ACTION);
		filter.addAction(ScreenshotHelper.ACTION_TAKE_WINDOW_START);
		filter.addAction(ScreenshotHelper.ACTION_TAKE_OPENGL_DONE);
		ScreenshotReceiver receiver = screenshotRequest.receiver;
		try {
			// Apps targeting API 34 on API 34+ must pass an export flag when registering a context
			// receiver, so the receiver is registered as not exported. Older setups use the plain
			// call.
			boolean bApi34 = Build.VERSION.SDK_INT >= 34;
			Context context = screenshotRequest.context;
			if (bApi34 && AppSdkInfo.getTargetSdkVersion(context) >= 34) {
				ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
			} else if (DeviceCompat.isAndroid8()) {
				context.registerReceiver(receiver, filter);
			} else {
				context.registerReceiver(receiver, filter);
			}
		} catch (Exception ex) {
			ActivityTracker.logError("registerReceiver", ex);
		}
		// Set after the try, even when registration threw. onPause's unregister catches the
		// resulting exception.
		screenshotRequest.registered = true;
		// photoCount tracks ad state: 0 means ads hidden for the pro version, and 1 means the
		// banner is loaded. Each branch runs only when the state changes, and -1 from onCreate
		// forces the first pass.
		if (((MainApp) ActivityTracker.getApp()).proVersion) {
			if (presenter.photoCount != 0) {
				presenter.photoCount = 0;
				View adPanel = wnd.findViewById(R.id.ad_panel);
				View adContainer = (ViewGroup) wnd.findViewById(R.id.ad_container);
				if (null != adContainer) {
					adContainer.setVisibility(View.GONE);
				}
				if (null != adPanel) {
					adPanel.setVisibility(View.GONE);
				}
			}
		} else if (presenter.photoCount != 1) {
			presenter.photoCount = 1;
			if (null == presenter.orientationHolder) {
				presenter.orientationHolder = new AdBannerHelper();
			}
			// The banner helper is created once and reused; only the load call repeats on a state
			// change.
			presenter.orientationHolder.loadAds(wnd, "/Ad/Ar", false);
			AppEventBus.notifyActivity(wnd);
		}
		presenter.rootView.refresh();
		// These flags were set by onActivityResult codes 14 and 15. Each is cleared before its
		// action runs, so each runs once.
		if (presenter.doScreenshot) {
			presenter.doScreenshot = false;
			presenter.takeScreenshot();
		}
		if (presenter.doRecord) {
			presenter.doRecord = false;
			presenter.startRecording();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		final MainWindowController presenter = this.presenter;
		final blBaseGgFrgWnd wnd = presenter.activity;
		if (presenter.zoomView != null) {
			if (PrefWnd.canUseCameraForPreview(wnd)) {
				CameraPreview previewRenderer = presenter.zoomView;
				if (previewRenderer.getVisibility() != View.VISIBLE
						&& !previewRenderer.activity.isFinishing()) {
					previewRenderer.setVisibility(View.VISIBLE);
				}
			} else {
				presenter.zoomView.stopPreview();
			}
		}
		int rotation = PrefWnd.getAllowRotation(wnd);
		if (rotation != -1) {
			Handler handler = presenter.handler;
			handler.removeMessages(101);
			Handler handlerMessage = presenter.handler;
			int delay = 1000;
			// obtainMessage(what, arg1, arg2) carries the stored rotation in arg1, with arg2
			// unused at 0.
			Message timer = handlerMessage.obtainMessage(101, rotation, 0);
			handlerMessage.sendMessageDelayed(timer, delay);
		}
		AnalyticsManager.getInstance().startTracking(wnd);
	}

	@Override
	public final void onStop() {
		final MainWindowController presenter = this.presenter;
		if (null != presenter.zoomView) {
			presenter.zoomView.stopPreview();
		}
		presenter.stopRecording();
		AnalyticsManager.getInstance().stopTracking();
		super.onStop();
	}

	@Override
	public final void setSuspended(boolean suspend) {
	}

	@Override
	public final void onDismissed() {
		final MainWindowController presenter = this.presenter;
		final blBaseGgFrgWnd wnd = presenter.activity;
		AppEventBus.notifyActivity(wnd);
	}
}
