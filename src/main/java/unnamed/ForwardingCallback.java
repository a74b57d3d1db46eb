/*
 * A MainThreadRunner.Task2 whose execute2 cancels auto-focus on the CameraProxy it was built with.
 */
package unnamed;

import unnamed.CameraHost.CameraProxy;

public final class ForwardingCallback extends MainThreadRunner.Task2 {
	public final CameraProxy delegate;

	public ForwardingCallback(CameraProxy cameraProxy) {
		delegate = cameraProxy;
	}

	@Override
	public final void execute2() {
		delegate.cancelAutoFocus();
	}
}
