/*
 * Records the screen, and optionally microphone audio, into a file through a MediaProjection.
 * onResult takes the projection permission result, builds the projection and a ScreenEncoder,
 * starts the controller's timer, an optional audio thread and an encoder thread, and mirrors the
 * screen into the encoder's input surface through a virtual display. The static drain and read
 * helpers take the recorder as an argument and, on an I/O failure, report it and queue a stop.
 * RecorderHandler turns stop and error messages into teardown on the main thread, and
 * stopRecording releases everything before publishing or deleting the output file.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsaza.gphone.aCompassPlus.ListenerAdapter;
import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.MainWindowController;
import com.lorsaza.gphone.aCompassPlus.MyMediaProjectionFgSrvc;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScreenRecorder implements ProjectionResultHandler.ResultCallback {
    /**
     * Set only by onError; stopRecording deletes the output instead of publishing it when the
     * controller's recorder has this flag set.
     */
    public boolean errored;
    public MediaProjection projection;
    public int requestCode;
    public AudioRecord audioRecord;
    public VirtualDisplay virtualDisplay;
    /**
     * Nothing in this class assigns these capture settings, width, height, rotation, dpi,
     * outputFile or recordAudio; onResult reads them all, so they must be set before the
     * projection result arrives.
     */
    public int bitRate;
    public int audioBitrate;
    public DocFile outputFile;
    public int height;
    public int audioSampleRate;
    public int width;
    public int rotation;
    public int dpi;
    public boolean recordAudio;
    public ProjectionStopCallback stopCallback;
    public ScreenEncoder encoder;
    /**
     * Becomes true once a projection is obtained and is cleared by stopService, so the foreground
     * service is stopped at most once per run.
     */
    public final AtomicBoolean serviceRunning = new AtomicBoolean(false);
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public final ProjectionCallback callback;
    public final MediaProjectionManager projectionManager;
    public final RecorderHandler handler;
    public final ProjectionResultHandler resultHandler;

    public interface ProjectionCallback {
    }

    /**
     * Holds the recorder weakly so queued messages do not keep it alive; messages arriving after
     * it is collected do nothing.
     */
    public static final class RecorderHandler extends Handler {
        public final WeakReference<ScreenRecorder> recorderRef;

        public RecorderHandler(ScreenRecorder screenRecorder) {
            super(Looper.getMainLooper());
            this.recorderRef = new WeakReference<>(screenRecorder);
        }

        @Override
        public final void handleMessage(Message message) {
            ScreenRecorder screenRecorder = this.recorderRef.get();
            if (screenRecorder != null) {
                switch (message.what) {
                    case 100:
                        // Drops any further queued stop requests, then stops the service before
                        // tearing down the recording.
                        removeMessages(100);
                        screenRecorder.stopService();
                        screenRecorder.stopRecording();
                        return;
                    case 101:
                        // The message object is the exception posted by onError; its message text
                        // fills the screen_record_error string shown in the toast.
                        Throwable error = (Throwable) message.obj;
                        MainWindowController controller = ((ListenerAdapter) screenRecorder.callback).target;
                        controller.stopRecording();
                        Object[] args = new Object[]{error.getMessage()};
                        Context context = controller.activity;
                        ToastHelper.showToast(1, context, context.getString(R.string.screen_record_error, args));
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public ScreenRecorder(blBaseGgFrgWnd wnd, ListenerAdapter listener) {
        this.callback = listener;
        this.serviceRunning.compareAndSet(true, false);
        this.projectionManager = (MediaProjectionManager) wnd.getSystemService("media_projection");
        this.handler = new RecorderHandler(this);
        this.resultHandler = new ProjectionResultHandler(this, 2);
    }

    /**
     * Returns false only for an IOException, after reporting it, stopping the service and queuing
     * message 100; an IllegalStateException is ignored and any other exception is logged, and both
     * of those cases return true.
     */
    public static boolean drainVideo(ScreenRecorder recorder, boolean z) {
        try {
            recorder.encoder.drainVideoEncoder(z);
        } catch (IOException e) {
            recorder.onError(e);
            recorder.stopService();
            recorder.handler.sendEmptyMessage(100);
            return false;
        } catch (IllegalStateException e2) {
            // ignored
        } catch (Exception e3) {
            Log2.error((MainApp) ActivityTracker.get(), "", e3);
        }
        return true;
    }

    /**
     * Same contract as drainVideo, except that an IllegalStateException is logged like any other
     * exception.
     */
    public static boolean drainAudio(ScreenRecorder recorder, boolean z) {
        try {
            recorder.encoder.drainAudioEncoder(z);
        } catch (IOException e) {
            recorder.onError(e);
            recorder.stopService();
            recorder.handler.sendEmptyMessage(100);
            return false;
        } catch (Exception e2) {
            Log2.error((MainApp) ActivityTracker.get(), "", e2);
        }
        return true;
    }

    public static boolean readAudio(ScreenRecorder recorder, AudioRecord audioRecord, byte[] bArr, int i) {
        // The timestamp is taken before the blocking read, so the frame is stamped with when
        // reading began; a read of zero or a negative error code returns false.
        long nanoTime = System.nanoTime();
        int read = audioRecord.read(bArr, 0, i);
        if (read <= 0) {
            return false;
        }
        ScreenEncoder screenEncoder = recorder.encoder;
        // Bytes are queued only when the encoder has audio enabled and a codec; true is returned
        // even when nothing was queued.
        if (screenEncoder.audioEnabled && screenEncoder.audioCodec != null) {
            screenEncoder.queueAudioFrame(nanoTime, bArr, read, 0);
        }
        return true;
    }

    @Override
    public final void onResult(Intent intent, int i) {
        // z records whether the projection was obtained and its stop callback registered; a
        // failure there is reported and ends in the stop at the bottom.
        boolean z = true;
        boolean z2 = false;
        try {
            this.projection = this.projectionManager.getMediaProjection(i, intent);
            this.stopCallback = new ProjectionStopCallback(this);
            this.projection.registerCallback(this.stopCallback, (Handler) null);
        } catch (Exception e) {
            onError(e);
            z = false;
        }
        if (z) {
            // Marks the service as running so that later stopService calls take effect.
            this.serviceRunning.compareAndSet(false, true);
            try {
                this.encoder = new ScreenEncoder(this.width, this.height, this.rotation, this.bitRate, this.recordAudio, this.audioBitrate, this.audioSampleRate, this.outputFile);
            } catch (Exception e3) {
                onError(e3);
                stopService();
                stopRecording();
                return;
            }
            MainWindowController controller = ((ListenerAdapter) this.callback).target;
            controller.cameraPreview.baseTime = System.currentTimeMillis();
            controller.cameraPreview.setRunning(true);
            ChronoTextUpdater timer = controller.cameraPreview;
            if (timer.running) {
                timer.scheduleTick();
            }
            if (((MainApp) ActivityTracker.get()).docked) {
                z2 = true;
            }
            if (!z2) {
                controller.handler.sendEmptyMessageDelayed(106, 15372);
            }
            if (this.recordAudio) {
                // Twice the platform minimum buffer for mono 16-bit PCM at the configured rate;
                // the same size is handed to the recording thread.
                int minBufferSize = AudioRecord.getMinBufferSize(this.audioSampleRate, 16, 2) * 2;
                AudioRecord record = null;
                try {
                    // If the microphone recorder cannot be built, the error is reported but video
                    // recording goes on without audio.
                    record = this.audioRecord = new AudioRecord(1, this.audioSampleRate, 16, 2, minBufferSize);
                } catch (Exception e2) {
                    onError(e2);
                }
                if (record != null) {
                    record.startRecording();
                    new RecordingThread(this, minBufferSize).start();
                }
            }
            // Creates an auto-mirroring virtual display at the configured size and dpi that draws
            // into the encoder's input surface, so the encoder must already exist.
            this.virtualDisplay = this.projection.createVirtualDisplay("Accessory Display", this.width, this.height, this.dpi, 16, this.encoder.inputSurface, new VirtualDisplayListener(), (Handler) null);
            new EncoderThread(this).start();
        }
        if (!z) {
            stopService();
            stopRecording();
        }
    }

    /**
     * Does nothing unless serviceRunning is set; the foreground service itself is stopped only
     * when DeviceCompat.targetsAndroid10 holds.
     */
    public final void stopService() {
        AtomicBoolean running = this.serviceRunning;
        if (running.get()) {
            running.compareAndSet(true, false);
            MainApp app = (MainApp) ActivityTracker.get();
            if (DeviceCompat.targetsAndroid10(app)) {
                MyMediaProjectionFgSrvc.stop(app);
            }
        }
    }

    /**
     * Marks the recording as failed, posts the exception to the main-thread handler as message 101
     * and logs it; it stops nothing by itself.
     */
    public final void onError(Exception exc) {
        this.errored = true;
        this.handler.sendMessage(this.handler.obtainMessage(101, exc));
        Log2.error((MainApp) ActivityTracker.get(), "", exc);
    }

    public final void stopRecording() {
        // Clears all pending stop and error messages first; each resource below is released only
        // if present and then nulled, so a repeated call skips those steps.
        this.handler.removeCallbacksAndMessages(null);
        if (this.virtualDisplay != null) {
            this.virtualDisplay.release();
            this.virtualDisplay = null;
        }
        if (this.projection != null) {
            // The callback is unregistered before stop so that this recorder's own stop does not
            // reach ProjectionStopCallback.
            if (this.stopCallback != null) {
                this.projection.unregisterCallback(this.stopCallback);
                this.stopCallback = null;
            }
            this.projection.stop();
            this.projection = null;
        }
        if (this.encoder != null) {
            try {
                // An IOException here goes through onError, which sets errored and so leads to the
                // output file being deleted below.
                this.encoder.release();
            } catch (IOException e) {
                onError(e);
            } catch (Exception e2) {
                Log2.error((MainApp) ActivityTracker.get(), "", e2);
            }
            this.encoder = null;
        }
        MainWindowController controller = ((ListenerAdapter) this.callback).target;
        ChronoTextUpdater timer = controller.cameraPreview;
        timer.handler.removeCallbacks(timer.tickRunnable);
        controller.cameraPreview.setRunning(false);
        controller.cameraPreview.baseTime = 0L;
        // File handling reads the recorder stored on the controller, not necessarily this
        // instance, so that recorder's outputFile and errored flag decide the outcome.
        ScreenRecorder recorder = controller.recorder;
        DocFile file = recorder.outputFile;
        // For example, with no error, an existing file and gallery saving allowed, the file is
        // copied to MediaStore; a null copy result shows an error toast and deletes the file,
        // otherwise a notification is posted if enabled.
        if (file != null) {
            if (!recorder.errored) {
                if (file.exists()) {
                    blBaseGgFrgWnd wnd = controller.activity;
                    if (PrefWnd.isSaveToGalleryAllowed(wnd)) {
                        DocFile moved = StorageHelper.copyToMediaStore(wnd, file);
                        if (moved == null) {
                            ToastHelper.showToast(1, wnd, wnd.getString(R.string.screen_record_error, "Failed to move " + file.getName() + " to MediaStore!"));
                            file.delete();
                        } else if (PrefWnd.isScreenshotNoty(wnd)) {
                            ScreenCaptureNotifications.notifyCapture(wnd, moved.getUri(wnd), null, true);
                        }
                    } else {
                        // Without gallery saving, the file stays where it is and is passed to the
                        // media scanner.
                        StorageHelper.scanMedia(wnd, file);
                        if (PrefWnd.isScreenshotNoty(wnd)) {
                            ScreenCaptureNotifications.notifyCapture(wnd, file.getUri(wnd), null, true);
                        }
                    }
                }
            } else {
                file.delete();
            }
        }
        controller.playSound(3);
    }
}
