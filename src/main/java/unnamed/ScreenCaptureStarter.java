/*
 * Starts a screen capture for a ScreenshotCapturer. It prepares an ImageReader whose image
 * callbacks run on a new HandlerThread and hides parts of the MainWindowController's UI. It then
 * mirrors the screen into the reader's surface through a virtual display made from the recorder's
 * MediaProjection. The recorder holds all shared state: the sizes, dpi and projection it reads,
 * and the reader, thread and display it stores back. If the reader setup fails, the error is
 * reported and the capture finished before any UI change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.View;

import android.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.ListenerAdapter;
import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * 启动截屏任务
 * */
public final class ScreenCaptureStarter extends MainThreadRunner.Task2
{
	public final ScreenshotCapturer recorder;
	
	public ScreenCaptureStarter(ScreenshotCapturer recorder)
	{
		super();
		this.recorder = recorder;
	}
	
	@Override
	public void execute()
	{
		ScreenshotCapturer recorder = this.recorder;
		// started ends up true either way; the compare result is not checked, so the rest of
		// execute runs on every call.
		recorder.started.compareAndSet(false, true);
		
		try
		{
			// screenWidth and screenHeight are the reader's width and height, and at most 2 images
			// are held. The virtual display below uses the same fields, so sizes match.
			recorder.imageReader = ImageReader.newInstance(recorder.screenWidth, recorder.screenHeight, 1, 2);
			recorder.handlerThread = new HandlerThread("ScreenCapture");
			// The thread is started before getLooper is called, since getLooper gives null for a
			// thread that has not started.
			recorder.handlerThread.start();
			
			ImageReader imageReader = recorder.imageReader;
			ImageAvailableListener onImageAvailableListener = new ImageAvailableListener(recorder);
			Handler handler = new Handler(recorder.handlerThread.getLooper());
			imageReader.setOnImageAvailableListener(onImageAvailableListener, handler);
		}
		catch (Exception e)
		{
			recorder.reportError(e);
			recorder.finishCapture();
			return;
		}
		
		ScreenshotCapturer.RecordCallback listener = recorder.listener;
		// The listener must be a ListenerAdapter. Any other type throws here, after the reader
		// thread has already started.
		ListenerAdapter asListener = (ListenerAdapter) listener;
		MainWindowController controller = asListener.target;
		controller.playSound(0);
		controller.dragHandle.setVisibility(View.INVISIBLE);
		controller.dragBarImage.setVisibility(View.INVISIBLE);
		
		Context context = controller.activity;
		String prefsName = PreferenceManager.getDefaultSharedPreferencesName(context);
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			
		// When the no_compass preference is set, the camera view is hidden, and controlGroup too,
		// but only when aircraftView exists.
		if (prefs.getBoolean("no_compass", false))
		{
			View cameraView = controller.cameraView;
			if (cameraView != null)
			{
				cameraView.setVisibility(View.INVISIBLE);
			}
			if (controller.aircraftView != null)
			{
				cameraView = controller.controlGroup;
				if (cameraView != null)
				{
					cameraView.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		controller.mapFragment.setControlsVisible(false);
		int width = recorder.screenWidth;
		int height = recorder.screenHeight;
		int densityDpi = recorder.dpi;
		MediaProjection mediaProjection = recorder.mediaProjection;
		Surface surface = recorder.imageReader.getSurface();
		VirtualDisplayListener callback = new VirtualDisplayListener();
		// A null handler delivers the VirtualDisplay callbacks on the calling thread's Looper.
		recorder.virtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture", width, height, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, callback, (Handler) null);
		listener.getClass();
	}
	
}
