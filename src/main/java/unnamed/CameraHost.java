/*
 * Runs android.hardware.Camera calls on one dedicated HandlerThread: a CameraProxy posts a
 * numbered message to CameraHandler, and for most operations it closes a shared ConditionVariable
 * and blocks until the handler opens it again. openCamera clamps the index, opens the camera on
 * the calling thread and hands back a proxy. Results travel back through host fields, parameters
 * for a get and error for reconnect, which the proxy reads right after its wait. Each blocking
 * call closes the condition before sending, so an open left over from an earlier message cannot
 * let the caller through before its own message is handled.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraHost {

    /**
     * Process-wide instance; constructing it starts its own handler thread.
     */
    public static final CameraHost INSTANCE = new CameraHost();

    public final CameraHandler handler;
    public final ConditionVariable condition;
    public Camera camera;
    /**
     * Filled by message 20 on the handler thread and cleared by getParameters once read.
     */
    public Camera.Parameters parameters;
    /**
     * Set by message 2 to the reconnect failure, or to null when reconnect succeeds or there is no
     * camera.
     */
    public IOException error;

    public final class CameraProxy {
        public final CameraHost host = CameraHost.this;

        /**
         * Returns null when there is no camera, because message 20 then leaves the field at the
         * null that the last read put there.
         */
        public final Camera.Parameters getParameters() {
            condition.close();
            handler.sendEmptyMessage(20);
            condition.block();
            Camera.Parameters parameters = CameraHost.this.parameters;
            // Clearing the field after reading keeps a later call from returning stale parameters.
            CameraHost.this.parameters = null;
            return parameters;
        }

        public final void setParameters(Camera.Parameters parameters) {
            condition.close();
            // Message 19 applies the parameters and then opens the condition, unlike 21, so this
            // call waits until they have been applied.
            handler.obtainMessage(19, parameters).sendToTarget();
            condition.block();
        }

        public final void reconnect() throws IOException {
            condition.close();
            handler.sendEmptyMessage(2);
            condition.block();
            // Case 2 resets error before reconnecting, so this only sees a failure from this call.
            // The checked IOException is rethrown to the caller.
            IOException e = error;
            if (e != null) {
                throw throwUnchecked(e);
            }
        }

        public final void cancelAutoFocus() {
            condition.close();
            handler.sendEmptyMessage(11);
            condition.block();
        }

        public final void autoFocus(Camera.AutoFocusCallback callback) {
            condition.close();
            handler.obtainMessage(10, callback).sendToTarget();
            condition.block();
        }

        public final void setDisplayOrientation(int degrees) {
            condition.close();
            // The degrees travel in arg1 of message 13.
            handler.obtainMessage(13, degrees, 0).sendToTarget();
            condition.block();
        }

        // Cases 6 and 7 return without opening the condition, so these two do not wait.
        public final void startPreview() {
            handler.sendEmptyMessage(6);
        }

        public final void stopPreview() {
            condition.close();
            handler.sendEmptyMessage(7);
            condition.block();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public CameraHost() {
        // The condition starts closed; the thread is started before its looper is fetched, since
        // getLooper needs a running thread.
        ConditionVariable condition = new ConditionVariable();
        this.condition = condition;

        HandlerThread handlerThread = new HandlerThread("Camera Handler Thread");
        handlerThread.start();
        this.handler = new CameraHandler(handlerThread.getLooper());
    }

    /**
     * Clamps the index into the camera range: with 2 cameras, -3 becomes 0 and 5 becomes 1; with
     * none, -3 becomes 0 and any index of 0 or more becomes -1.
     */
    public final CameraProxy openCamera(int index) {
        // getClass() throws NullPointerException if there is no ActivityTracker instance.
        ActivityTracker.getInstance().getClass();
        int numberOfCameras = Camera.getNumberOfCameras();
        if (index < 0) {
            index = 0;
        } else if (index >= numberOfCameras) {
            index = numberOfCameras - 1;
        }
        int finalIndex = index;
        ActivityTracker.getInstance().getClass();
        // The camera is opened on the calling thread rather than on the handler, and the field is
        // overwritten with whatever open returns.
        Camera camera = Camera.open(finalIndex);
        CameraHost.this.camera = camera;
        // No proxy is handed out when open yields null.
        if (camera != null) {
            return new CameraProxy();
        }
        return null;
    }

    @SuppressLint("HandlerLeak")
    public final class CameraHandler extends Handler {

        public CameraHandler(Looper looper) {
            super(looper);
        }

        // Runs the camera call on this thread, then releases the waiting caller;
        // cases that return here leave the caller's condition untouched.
        @Override
        public final void handleMessage(Message message) {
            try {
                switch (message.what) {
                    // Nulling the field after release turns every later camera message into a
                    // no-op.
                    case 1 -> {
                        if (camera != null) {
                            camera.release();
                        }
                        camera = null;
                    }
                    case 2 -> {
                        error = null;
                        try {
                            if (camera != null) {
                                camera.reconnect();
                            }
                        } catch (IOException e) {
                            error = e;
                        }
                    }
                    case 3 -> {
                        if (camera != null) {
                            camera.unlock();
                        }
                    }
                    case 4 -> {
                        if (camera != null) {
                            camera.lock();
                        }
                    }
                    // A preview-texture failure is rethrown unchecked so the outer catch releases
                    // the camera; on success the return skips condition.open().
                    case 5 -> {
                        SurfaceTexture surfaceTexture = (SurfaceTexture) message.obj;
                        try {
                            if (camera != null) {
                                camera.setPreviewTexture(surfaceTexture);
                            }
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        return;
                    }
                    case 6 -> {
                        try {
                            if (camera != null) {
                                camera.startPreview();
                            }
                        } catch (Throwable ignored) {
                        }
                        return;
                    }
                    case 7 -> {
                        if (camera != null) {
                            camera.stopPreview();
                        }
                    }
                    case 8 -> {
                        if (camera != null) {
                            camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) message.obj);
                        }
                    }
                    case 9 -> {
                        if (camera != null) {
                            camera.addCallbackBuffer((byte[]) message.obj);
                        }
                    }
                    case 10 -> {
                        if (camera != null) {
                            try {
                                camera.autoFocus((Camera.AutoFocusCallback) message.obj);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    case 11 -> {
                        if (camera != null) {
                            try {
                                camera.cancelAutoFocus();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    case 12 -> {
                        if (camera != null) {
                            camera.setAutoFocusMoveCallback((Camera.AutoFocusMoveCallback) message.obj);
                        }
                    }
                    case 13 -> {
                        if (camera != null) {
                            camera.setDisplayOrientation(message.arg1);
                        }
                    }
                    case 14 -> {
                        if (camera != null) {
                            camera.setZoomChangeListener((Camera.OnZoomChangeListener) message.obj);
                        }
                    }
                    case 15 -> {
                        Camera.FaceDetectionListener listener = (Camera.FaceDetectionListener) message.obj;
                        if (camera != null) {
                            camera.setFaceDetectionListener(listener);
                        }
                    }
                    case 16 -> {
                        if (camera != null) {
                            camera.startFaceDetection();
                        }
                    }
                    case 17 -> {
                        if (camera != null) {
                            camera.stopFaceDetection();
                        }
                    }
                    case 18 -> {
                        if (camera != null) {
                            camera.setErrorCallback((Camera.ErrorCallback) message.obj);
                        }
                    }
                    // Leaves parameters untouched when there is no camera.
                    case 20 -> {
                        if (camera != null) {
                            parameters = camera.getParameters();
                        }
                    }
                    // Applies parameters like 19 but returns without opening the condition, for
                    // senders that do not wait.
                    case 21 -> {
                        if (camera != null) {
                            camera.setParameters((Camera.Parameters) message.obj);
                        }
                        return;
                    }
                    case 19 -> {
                        if (camera != null) {
                            camera.setParameters((Camera.Parameters) message.obj);
                        }
                    }
                    case 22 -> {
                        // Only releases the waiting caller.
                    }
                    case 25 -> {
                        // arg1 equal to 1 enables the shutter sound; any other value disables it.
                        boolean enable = message.arg1 == 1;
                        if (camera != null) {
                            camera.enableShutterSound(enable);
                        }
                    }
                    case 23 -> {
                        try {
                            if (camera != null) {
                                camera.setPreviewDisplay((SurfaceHolder) message.obj);
                            }
                        } catch (Throwable ignored) {
                        }
                        return;
                    }
                    case 24 -> {
                        if (camera != null) {
                            camera.setPreviewCallback((Camera.PreviewCallback) message.obj);
                        }
                    }
                    case 30 -> {
                        if (camera != null) {
                            camera.setOneShotPreviewCallback((Camera.PreviewCallback) message.obj);
                        }
                    }
                    // Unknown codes throw, and the catch below handles them like any other camera
                    // failure.
                    default -> throw new RuntimeException("Invalid CameraProxy message=" + message.what);
                }
            } catch (RuntimeException e) {
                // A RuntimeException from any message except release (code 1) releases and drops
                // the camera, so later messages do nothing; the condition is still opened below,
                // so a waiting caller is not left blocked.
                if (message.what != 1 && camera != null) {
                    try {
                        camera.release();
                    } catch (Exception ignored) {
                    }
                    camera = null;
                }
            }
            // Reached after every case that does not return early and after a caught failure.
            condition.open();
        }
    }
}
