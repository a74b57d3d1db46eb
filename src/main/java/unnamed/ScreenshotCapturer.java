/*
 * Captures the screen through a MediaProjection and hands the saved image back to the main window.
 * onResult turns the permission result into a projection, registers a ProjectionCallback and
 * starts capture 650 ms later through ScreenCaptureStarter. Work reports to the main-looper
 * RecorderHandler by message code: 100 ends the capture, 101 shows an error and 102 shows a
 * waiting toast. On 100 the handler frees the display, projection, reader and thread, restores the
 * views hidden for the capture, and then saves, announces and shares the output file, or deletes
 * it if failed was set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.location.Location;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.ListenerAdapter;
import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.MainWindowController;
import com.lorsaza.gphone.aCompassPlus.MyMediaProjectionFgSrvc;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.screenshot.ShareScreenshotWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScreenshotCapturer implements ProjectionResultHandler.ResultCallback {
    public final RecordCallback listener;
    public final MediaProjectionManager projectionManager;
    public final RecorderHandler handler;
    public final ProjectionResultHandler timeoutTask;
    /**
     * True while a capture runs; finishCapture does nothing unless it is true.
     */
    public final AtomicBoolean started = new AtomicBoolean(!true);
    public MediaProjection mediaProjection;
    public Location location;
    public ProjectionCallback projectionCallback;
    public VirtualDisplay virtualDisplay;
    public int orientation;
    public int requestCode;
    public int dpi;
    public HandlerThread handlerThread;
    public ImageReader imageReader;
    /**
     * Target file of the capture; message 100 saves, moves or deletes it depending on failed and
     * the preferences.
     */
    public DocFile outputFile;
    public int screenHeight;
    public int screenWidth;
    /**
     * Set by reportError; once true, message 100 deletes the output file instead of saving it.
     */
    public boolean failed;

    /**
     * Gets the projection service from the window and creates the main-looper handler and a
     * ProjectionResultHandler that receives this object as its result callback.
     */
    public ScreenshotCapturer(final blBaseGgFrgWnd context, final RecordCallback recordCallback) {
        this.listener = recordCallback;
        this.started.compareAndSet(!false, false);
        this.projectionManager = (MediaProjectionManager) context.getSystemService("media_projection");
        this.handler = new RecorderHandler(this);
        this.timeoutTask = new ProjectionResultHandler(this, 1);
    }

    /**
     * Frees the virtual display, the projection, the image reader and the handler thread in that
     * order, nulling each field so a second call skips what is already freed.
     */
    public static void release(final ScreenshotCapturer capturer) {
        if (capturer.virtualDisplay != null) {
            capturer.virtualDisplay.release();
            capturer.virtualDisplay = null;
        }
        if (capturer.mediaProjection != null) {
            if (capturer.projectionCallback != null) {
                // Unregistering before stop keeps ProjectionCallback from being told about this
                // stop.
                capturer.mediaProjection.unregisterCallback(capturer.projectionCallback);
                capturer.projectionCallback = null;
            }
            capturer.mediaProjection.stop();
            capturer.mediaProjection = null;
        }
        if (capturer.imageReader != null) {
            try {
                capturer.imageReader.close();
            } catch (final Exception ex2) {
                // A failed close counts as a capture error, which sets failed, so message 100 then
                // deletes the output file.
                capturer.reportError(ex2);
            }
            capturer.imageReader = null;
        }
        if (capturer.handlerThread != null) {
            try {
                // Errors from quitting the thread are ignored so the field is still cleared.
                capturer.handlerThread.quitSafely();
            } catch (final Exception ex) {
            }
            capturer.handlerThread = null;
        }
    }

    /**
     * Posts message 100 and clears started; where DeviceCompat.targetsAndroid10 holds, it also
     * stops the foreground service used for media projection.
     */
    public final void finishCapture() {
        if (this.started.get()) {
            this.handler.sendEmptyMessage(100);
            this.started.compareAndSet(true, false);
            final MainApp mainApp = (MainApp) ActivityTracker.getAppContext();
            if (DeviceCompat.targetsAndroid10(mainApp)) {
                MyMediaProjectionFgSrvc.stop(mainApp);
            }
        }
    }

    /**
     * Marks the capture as failed, posts message 101 so the main thread shows the error toast, and
     * logs the throwable.
     */
    public final void reportError(final Throwable t) {
        this.failed = true;
        this.handler.sendMessage(this.handler.obtainMessage(101, t));
        Log2.error((MainApp) ActivityTracker.getAppContext(), "failed to capture the screen", t);
    }

    @Override
    public final void onResult(final Intent intent, final int n) {
        // n is the result code of the permission request, passed with its data intent to obtain
        // the projection.
        this.mediaProjection = this.projectionManager.getMediaProjection(n, intent);
        this.projectionCallback = new ProjectionCallback(this);
        this.mediaProjection.registerCallback(this.projectionCallback, (Handler) null);
        // The capture starts on the main thread 650 ms after the projection is set up, not inside
        // this callback.
        MainThreadRunner.runDelayed(new ScreenCaptureStarter(this), 650L);
    }

    public interface RecordCallback {
    }

    /**
     * Runs on the main looper and holds the capturer only weakly, so queued messages do not keep
     * it alive; messages that arrive after it is collected are dropped.
     */
    public static final class RecorderHandler extends Handler {
        public final WeakReference<ScreenshotCapturer> recorderRef;

        public RecorderHandler(final ScreenshotCapturer referent) {
            super(Looper.getMainLooper());
            this.recorderRef = new WeakReference<ScreenshotCapturer>(referent);
        }

        @Override
        public final void handleMessage(final Message message) {
            final ScreenshotCapturer recorder = this.recorderRef.get();
            if (recorder != null) {
                final int what = message.what;
                final RecordCallback callback = recorder.listener;
                if (what == 100) {
                    // capture finished: restore the UI and store the captured file
                    removeMessages(100);
                    // When started is already false, this call does nothing.
                    recorder.finishCapture();
                    ScreenshotCapturer.release(recorder);
                    // The callback is cast to ListenerAdapter to reach the main window controller
                    // it targets.
                    final ListenerAdapter stateListener = (ListenerAdapter) callback;
                    ToastHelper.clearToasts();
                    final MainWindowController controller = stateListener.target;
                    // This restores the views that were hidden for the capture.
                    controller.rotateCenter.setVisibility(View.VISIBLE);
                    controller.dragHandle.setVisibility(View.VISIBLE);
                    controller.dragBarImage.setVisibility(View.VISIBLE);
                    final blBaseGgFrgWnd wnd = controller.activity;
                    // With no_compass set, the camera view and, if an aircraft view exists, the
                    // control group are shown again.
                    if (PreferenceManager.getDefaultSharedPreferences(wnd).getBoolean("no_compass", false)) {
                        final View view = controller.cameraView;
                        // Only a view that is INVISIBLE is shown again. A GONE view stays
                        // hidden.
                        if (view != null && view.getVisibility() == View.INVISIBLE) {
                            controller.cameraView.setVisibility(View.VISIBLE);
                        }
                        if (controller.aircraftView != null) {
                            final View panelView = controller.controlGroup;
                            if (panelView != null && panelView.getVisibility() == View.INVISIBLE) {
                                controller.controlGroup.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    controller.mapFragment.setControlsVisible(true);
                    final ScreenshotCapturer capturer = controller.captureTask;
                    // The output file and the failed flag are read through the controller's
                    // captureTask.
                    final DocFile file = capturer.outputFile;
                    // On failure the file is deleted; on success a file that does not exist is
                    // skipped without a message.
                    if (!capturer.failed) {
                        if (file.exists()) {
                            // With gallery saving allowed, the file is copied into MediaStore and
                            // that copy is announced and shared; a null copy shows an error toast
                            // and deletes the source file.
                            if (PrefWnd.isSaveToGalleryAllowed(wnd)) {
                                final DocFile movedFile = StorageHelper.copyToMediaStore(wnd, file);
                                if (movedFile == null) {
                                    final Throwable e = new Exception("Failed to move " + file.getName() + " to MediaSTore!");
                                    final Context context = controller.activity;
                                    ToastHelper.showToast(1, context, context.getString(R.string.screen_record_error, e.getMessage()));
                                    file.delete();
                                } else {
                                    if (PrefWnd.isScreenshotNoty(wnd)) {
                                        ScreenCaptureNotifications.notifyCapture(wnd, movedFile.getUri(wnd), null, false);
                                    }
                                    if (PrefWnd.isShowShareWnd(wnd)) {
                                        ShareScreenshotWnd.launch(wnd, movedFile);
                                    }
                                }
                            } else {
                                // Otherwise the file stays in place and goes to the media scanner
                                // before the notification and share steps.
                                StorageHelper.scanMedia(wnd, file);
                                if (PrefWnd.isScreenshotNoty(wnd)) {
                                    ScreenCaptureNotifications.notifyCapture(wnd, file.getUri(wnd), null, false);
                                }
                                if (PrefWnd.isShowShareWnd(wnd)) {
                                    ShareScreenshotWnd.launch(wnd, file);
                                }
                            }
                        }
                    } else {
                        file.delete();
                    }
                } else if (what == 101) {
                    // capture error
                    final Throwable error = (Throwable) message.obj;
                    // An error message carries its Throwable in obj, and its text fills the
                    // screen_record_error string.
                    final Context context = ((ListenerAdapter) callback).target.activity;
                    ToastHelper.showToast(1, context, context.getString(R.string.screen_record_error, error.getMessage()));
                } else if (what == 102) {
                    // capture still pending
                    final Context context = ((ListenerAdapter) callback).target.activity;
                    // Message 102 only shows the waiting toast and changes no state.
                    ToastHelper.showToast(1, context, context.getString(R.string.bl_waiting));
                }
            }
        }
    }
}
