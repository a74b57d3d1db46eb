package unnamed;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * Both targets are held weakly, so a pending task does not keep the preview or surface alive. If
 * either is gone, nothing happens.
 */
public final class SurfaceCallbackTask extends MainThreadRunner.Task2 {
    public final WeakReference gpsPreview;
    public final WeakReference surfaceHolder;

    public SurfaceCallbackTask(WeakReference previewRef, WeakReference holderRef) {
        this.gpsPreview = previewRef;
        this.surfaceHolder = holderRef;
    }

    @Override // unnamed.MainThreadRunner.Task2
    public final void execute2() {
        SurfaceCallbackTask surfaceCallbackTask = this;
        CameraPreview cameraPreview = (CameraPreview) surfaceCallbackTask.gpsPreview.get();
        SurfaceHolder surfaceHolder = (SurfaceHolder) surfaceCallbackTask.surfaceHolder.get();
        if (cameraPreview != null) {
            SurfaceHolder surfaceHolder2 = surfaceHolder;
            if (surfaceHolder2 != null) {
                try {
                    CameraPreview cameraPreview2 = cameraPreview;
                    // Opening the camera, handing over the surface and starting the preview all
                    // run under cameraHolder's lock, so they do not interleave.
                    synchronized (cameraPreview2.cameraHolder) {
                        CameraPreview cameraPreview3 = cameraPreview2;
                        CameraHost.CameraProxy camera = CameraPreview.openCamera(cameraPreview2);
                        if (camera != null) {
                            camera.host.handler.obtainMessage(23, surfaceHolder2).sendToTarget();
                        }
                        // The preview starts only once a surface height above zero is known.
                        if (cameraPreview3.surfaceHeight > 0) {
                            cameraPreview3.startPreview();
                        }
                    }
                } catch (Exception unused) {
                    // Any failure releases the camera holder.
                    cameraPreview.cameraHolder.release();
                }
            }
        }
    }
}
