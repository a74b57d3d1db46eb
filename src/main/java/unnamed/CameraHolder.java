/*
 * Holds one legacy android.hardware.Camera session for the whole process, obtained from
 * CameraHost. The camera count and the default back and front ids are found once at construction.
 * openCamera and release synchronize on the holder. openCamera reuses an open session for the same
 * id, reconnecting and restoring saved parameters, or closes it and opens the requested camera.
 * release stops the preview and hands closing to CameraHost's thread, waiting on its condition. A
 * private HandlerThread runs CameraHandler, whose message 1 releases the camera only if preview
 * was not restarted in the meantime.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lorsaza.gphone.aCompassPlus.MainApp;

import java.io.IOException;

// CameraHolder 类，用于管理相机的打开和释放
public final class CameraHolder {
    // 类的单例实例
    public static CameraHolder instance;

    /**
     * Open session or null; cameraId and parameters describe it and are reset together when it
     * closes.
     */
    public CameraHost.CameraProxy session;

    /**
     * Zero when the CAMERA permission was missing at construction time.
     */
    public final int cameraCount;
    public int frontCameraId = -1;
    public int backCameraId = -1;

    // 返回类的单例实例
    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }

        return instance;
    }

    public final CameraHandler handler;
    /**
     * True from a successful openCamera until release; the queued message 1 checks it so it does
     * not close a camera that was reopened meanwhile.
     */
    public boolean previewing;
    /**
     * Id the session belongs to, -1 when no camera is open.
     */
    public int cameraId = -1;

    // 相机处理程序类
    @SuppressLint("HandlerLeak")
    public final class CameraHandler extends Handler {
        // 构造函数，接受一个 Looper 对象
        public CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    synchronized (CameraHolder.this) {
                        if (!previewing) {
                            release();
                        }
                    }
                    break;
            }
        }
    }

    public CameraHolder() {
        // 创建一个新的 HandlerThread
        final HandlerThread thread = new HandlerThread("CameraHolder");
        // 启动线程
        thread.start();
        // 创建一个新的 Handler，将线程的 Looper 传递给它
        handler = new CameraHandler(thread.getLooper());
        // 获取相机的数量
        {
            // The application must be a MainApp, otherwise this cast throws.
            final MainApp app = (MainApp) ActivityTracker.getApplication();
            if (PermissionUtils.hasPermissions(app, Manifest.permission.CAMERA)) {
                cameraCount = Camera.getNumberOfCameras();
            } else {
                cameraCount = 0;
            }

            frontCameraId = -1;
            backCameraId = -1;

        // 初始化相机 ID 和信息
        int cameraId = -1;
        // Info is read for every camera first; any failure while querying jumps to the catch,
        // which falls back to camera 0 as the back id.
        final Camera.CameraInfo[] cameraInfo = new Camera.CameraInfo[cameraCount];
            try {
                for (int i = 0; i < cameraCount; ++i) {
                    cameraInfo[i] = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo[i]);
                }

                // 遍历相机信息，找到前置和后置相机的 ID
                for (int i = 0; i < cameraCount; ++i) {
                    // The first back-facing camera becomes the back id and the first front-facing
                    // one becomes frontCameraId; facings [front, back, back] give back 1 and front
                    // 0.
                    if (cameraId == -1 && cameraInfo[i].facing ==
                            Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                    } else if (frontCameraId == -1 && cameraInfo[i].facing ==
                            Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraId = i;
                    }
                }

                // 如果有相机，则默认使用 0 号相机
                if (cameraId == -1 && cameraCount > 0) {
                    // With cameras present but none facing back, camera 0 is the back default;
                    // with zero cameras the id stays -1.
                    cameraId = 0;
                }
            } catch (final Throwable t) {
                cameraId = 0;
            }
            backCameraId = cameraId;
        }
    }

    public Camera.Parameters parameters;

    /**
     * Returns null without the CAMERA permission; runtime errors from opening and IOException from
     * reconnecting come out wrapped in CameraHardwareException.
     */
    public synchronized CameraHost.CameraProxy openCamera(final int id) throws CameraHardwareException {
        final MainApp app = (MainApp) ActivityTracker.getApplication();
        if (!PermissionUtils.hasPermissions(app, Manifest.permission.CAMERA)) {
            return null;
        }

        // 如果当前有相机，且 ID 不同，则释放
        if (session != null && cameraId != id) {
            // The condition is closed before sending message 1, so block waits until CameraHost's
            // thread reopens it after closing the camera, rather than passing on an earlier open
            // state.
            final CameraHost host = CameraHost.INSTANCE;
            host.condition.close();
            host.handler.sendEmptyMessage(1);
            host.condition.block();
            session = null;
            cameraId = -1;
        }

        // 如果相机未打开，则打开
        if (session == null) {
            try {
                session = CameraHost.INSTANCE.openCamera(id);
                cameraId = id;
            } catch (RuntimeException ex) {
                throw new CameraHardwareException(ex);
            }

            // Parameters are saved on first open and applied again after a reconnect, so settings
            // survive reuse of the session.
            parameters = session.getParameters();
        } else {
            // 如果相机已打开，则重新连接
            try {
                session.reconnect();
            } catch (IOException ex) {
                throw new CameraHardwareException(ex);
            }

            session.setParameters(parameters);
        }

        previewing = true;
        // Cancels any delayed release so a stale message cannot close the camera that was just
        // opened.
        handler.removeMessages(1);
        return session;
    }

    public synchronized void release() {
        if (session == null) {
            return;
        }

        // 在保留时间之前，先停止预览并延迟释放
        final long now = System.currentTimeMillis();
        final long delay = 0;
        if (now < delay) {
            if (previewing) {
                previewing = false;
                final CameraHost host = CameraHost.INSTANCE;
                host.condition.close();
                host.handler.sendEmptyMessage(7);
                host.condition.block();
            }

            handler.sendEmptyMessageDelayed(1, delay - now);
            return;
        }

        // Clears previewing, asks CameraHost's thread to close the camera and waits, then forgets
        // session, parameters and id so the next openCamera opens fresh.
        previewing = false;
        final CameraHost host = CameraHost.INSTANCE;
        host.condition.close();
        host.handler.sendEmptyMessage(1);
        host.condition.block();
        session = null;
        parameters = null;
        cameraId = -1;
    }
}
