/*
 * Shows the camera on a surface and ties camera use to the surface lifecycle: surfaceCreated opens
 * the camera in a background task, surfaceChanged records the size and starts the preview, and
 * surfaceDestroyed releases it. The session lives in a shared CameraHolder, so openCamera locks it
 * and every other method returns early when no session is open. startPreview caches the preview
 * format and size that SnapshotPreviewCallback later uses to turn one frame into a JPEG file.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.CameraHost.CameraProxy;

// camera preview panel, create and stop camera in lifecycle method
@SuppressLint("ViewConstructor")
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	public final Activity activity;
	public final int screenRotation;
	public final CameraHolder cameraHolder;
	// cache states
	public int surfaceWidth;
	public int surfaceHeight;
	public int previewWidth;
	public int previewHeight;
	public int previewFormat;
	/**
	 * Null until autoFocus first scans the supported focus modes; after that it caches whether
	 * FOCUS_MODE_AUTO is available, and stopPreview reads it.
	 */
	public Boolean autoFocusSupported;
	/**
	 * True from a successful cam.startPreview() until the next release; startPreview uses it to
	 * stop a running preview before restarting.
	 */
	public boolean previewing;
	public SnapshotPreviewCallback snapshotCallback;
	public ZoomBarPopup zoomPopup;
	/**
	 * Broadcast action sent, limited to this app's package, after a snapshot file has been
	 * written.
	 */
	public static final String TAKE_PICTURE_DONE_ACTION = CameraPreview.class.getName() + ".TakePictureDone";
	/** Display orientation in degrees, computed when the camera was last opened. */
	public static int displayRotation = 0;

	/** @param rotation display rotation, one of Surface.ROTATION_* */
	@SuppressLint("NewApi")
	public CameraPreview(blBaseGgFrgWnd wnd, int rotation)
	{
		super(wnd);
		this.activity = wnd;
		this.screenRotation = rotation;
		this.previewing = false;
		final SurfaceHolder holder = this.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.surfaceHeight = this.surfaceWidth = 0;
		this.previewHeight = this.previewWidth = 0;
		this.cameraHolder = CameraHolder.getInstance();
	}

	public static CameraProxy openCamera(CameraPreview preview)
	{
		final Context context = preview.getContext();
		final int cameraId = PreferenceManager.getDefaultSharedPreferences(context).getInt("active_camera", 0);
		final CameraHolder holder = preview.cameraHolder;
		CameraProxy cam;
		// The camera is opened under the shared holder's lock; with no cameras the result is null
		// and no open is tried.
		synchronized (holder)
		{
			try
			{
				cam = holder.cameraCount > 0? holder.openCamera(cameraId) : null;
			}
			catch (final CameraHardwareException e)
			{
				// On engineering builds a hardware failure is rethrown as a RuntimeException; on
				// other builds the caller gets null.
				if ("eng".equals(Build.TYPE))
				{
					throw new RuntimeException(e);
				}
				cam = null;
			}
		}
		if (cam != null)
		{
			final Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			final int degrees;
			switch (preview.screenRotation)
			{
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
				break;
			}
			// Front camera, orientation 270, rotation 90: (270+90)%360 = 0, mirrored to 0. Back
			// camera, orientation 90, rotation 0: (90-0+360)%360 = 90.
			int result;
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360; // compensate the mirror
			}
			else
			{ // back-facing
				result = (info.orientation - degrees + 360) % 360;
			}
			displayRotation = result;
			cam.setDisplayOrientation(displayRotation);
		}
		return cam;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		this.surfaceWidth = w;
		this.surfaceHeight = h;
		if (this.cameraHolder.session == null)
		{
			return;
		}
		this.startPreview();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		// A view that is not visible, such as one hidden by stopPreview, does not open the camera.
		if (this.getVisibility() != View.VISIBLE)
		{
			return;
		}
		final WeakReference<CameraPreview> prevRef = new WeakReference<CameraPreview>(this);
		final WeakReference<SurfaceHolder> holderRef = new WeakReference<SurfaceHolder>(holder);
		MainThreadRunner.runInNewThread(new SurfaceCallbackTask(prevRef, holderRef));
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		this.surfaceWidth = this.surfaceHeight = 0;
		this.cameraHolder.release();
		this.previewing = false;
	}

	/**
	 * Returns true only when an auto-focus run was started; no session, no parameters or no auto
	 * mode give false.
	 */
	@SuppressWarnings("deprecation")
	public final boolean autoFocus()
	{
		final CameraProxy cam = this.cameraHolder.session;
		if (cam == null)
		{
			return false;
		}
		final Camera.Parameters params = cam.getParameters();
		if (params == null)
		{
			return false;
		}
		if (this.autoFocusSupported == null)
		{
			this.autoFocusSupported = false;
			final List<String> supportList = params.getSupportedFocusModes();
			if (supportList != null)
			{
				for (final String mode: supportList)
				{
					if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode))
					{
						this.autoFocusSupported = true;
						break;
					}
				}
			}
		}
		if (!this.autoFocusSupported)
		{
			return false;
		}
		// The focus mode is switched to auto only when needed; a rejected setParameters is ignored
		// and focusing is still attempted.
		if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(params.getFocusMode()))
		{
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			try
			{
				cam.setParameters(params);
			}
			catch (final Exception e)
			{
				// ignore
			}
		}
		try
		{
			cam.cancelAutoFocus();
			cam.autoFocus(null);
			return true;
		}
		catch (final Exception e)
		{
			Log2.logError(this.getContext(), "auto focus", e);
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public final void startPreview()
	{
		final CameraProxy cam = this.cameraHolder.session;
		if (cam == null)
		{
			return;
		}
		// A running preview is stopped before the visibility and finishing checks, so an early
		// return leaves it stopped.
		if (this.previewing)
		{ // restart a running preview
			cam.stopPreview();
		}
		if (this.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (this.activity.isFinishing())
		{
			return;
		}
		// start preview now
		final Camera.Parameters params = cam.getParameters();
		if (params == null)
		{
			return; // abnormal
		}
		// cache preview format
		this.previewFormat = params.getPreviewFormat();
		// select the preview size whose height is closest to the surface height, preferring a similar aspect ratio
		final int w = this.surfaceWidth;
		final int h = this.surfaceHeight;
		final boolean changePreviewSize;
		{
			Camera.Size minPrevSize = null;
			final List<Camera.Size> list = params.getSupportedPreviewSizes();
			if ((list != null) && !list.isEmpty())
			{
				final float ratio = (float)w / (float)h;
				float diff = Float.MAX_VALUE;
				for (final Camera.Size s: list)
				{
					// Surface 1920x1080 gives ratio 1.778: 640x480 (1.333) is skipped, 1280x720 is
					// kept with diff 360, then 1920x1080 replaces it with diff 0; equal diffs keep
					// the first.
					if ((Math.abs((float)s.width / (float)s.height - ratio) > 0.17f) || (Math.abs(s.height - h) >= diff))
					{
						continue; // skip
					}
					diff = Math.abs(s.height - h);
					minPrevSize = s;
				}
				// If no size has a close ratio, diff is still Float.MAX_VALUE and this pass picks
				// the nearest height regardless of ratio.
				if (minPrevSize == null)
				{
					for (final Camera.Size s: list)
					{
						if (Math.abs(s.height - h) >= diff)
						{
							continue;
						}
						diff = Math.abs(s.height - h);
						minPrevSize = s;
					}
				}
			}
			if (minPrevSize != null)
			{
				changePreviewSize = true;
				try
				{
					params.setPreviewSize(minPrevSize.width, minPrevSize.height);
				}
				catch (final Exception e)
				{
					// ignore
				}
			}
			else
			{
				changePreviewSize = false;
			}
		}
		// cache preview size
		{
			// Read back from params after setPreviewSize, so it reflects the chosen size; with no
			// size the surface size is used.
			final Camera.Size size = params.getPreviewSize();
			if (size != null)
			{
				this.previewWidth = size.width;
				this.previewHeight = size.height;
			}
			else
			{
				this.previewWidth = this.surfaceWidth;
				this.previewHeight = this.surfaceHeight;
			}
		}
		// Parameters are committed only when a size was chosen, and a failure to commit is
		// ignored.
		if (changePreviewSize)
		{ // change preview size
			try
			{
				cam.setParameters(params);
			}
			catch (final Exception e)
			{
				// ignore
			}
		}
		cam.startPreview();
		this.previewing = true;
		this.autoFocus();
	}

	public final void stopPreview()
	{
		if (this.previewing)
		{ // stop preview and release camera
			// When auto-focus was in use, the session is handed to a ForwardingCallback on a new
			// thread before it is released.
			if ((this.autoFocusSupported != null) && this.autoFocusSupported)
			{
				final CameraProxy cam = this.cameraHolder.session;
				if (cam != null)
				{
					MainThreadRunner.runInNewThread(new ForwardingCallback(cam));
				}				
			}
			this.cameraHolder.release();
			this.previewing = false;
		}
		if (this.getVisibility() != View.VISIBLE)
		{
			return;
		}
		this.setVisibility(View.INVISIBLE);
	}

	/** Writes a preview frame as a JPEG file and broadcasts TAKE_PICTURE_DONE_ACTION. */
	public final class SnapshotPreviewCallback implements Camera.PreviewCallback
	{
		/**
		 * Must be set before a frame arrives, since it is used without a null check; an existing
		 * file there is deleted first.
		 */
		public File targetFile;

		@Override
		public final void onPreviewFrame(byte[] data, Camera camera)
		{
			if (data == null)
			{
				return;
			}
			final File file = this.targetFile;
			final CameraPreview preview = CameraPreview.this;
			final Context context = preview.getContext();
			if (file.exists())
			{
				file.delete();
			}
			try
			{
				if (preview.previewFormat == ImageFormat.JPEG)
				{
					final FileOutputStream stream = new FileOutputStream(file.getPath());
					try
					{
						stream.write(data);
					}
					finally
					{
						stream.close();
					}
				}
				else
				{
					final FileOutputStream stream = new FileOutputStream(file.getPath());
					final int format = preview.previewFormat;
					final int width = preview.previewWidth;
					final int height = preview.previewHeight;
					try
					{
						// Compressed at quality 100 with the cached format and size; YuvImage
						// accepts only NV21 and YUY2, and any exception here is swallowed with no
						// broadcast.
						new YuvImage(data, format, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, stream);
					}
					finally
					{
						stream.close();
					}
				}
				final Intent intent = new Intent(TAKE_PICTURE_DONE_ACTION);
				intent.setPackage(context.getPackageName());
				IntentStarter.sendBroadcastSafely(context, intent);
			}
			catch (final Exception e)
			{
				// ignore
			}
		}
	}
}
