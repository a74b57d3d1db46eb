/*
 * VirtualDisplay callback that ignores the pause, resume and stop events.
 */
package unnamed;

import android.hardware.display.VirtualDisplay;

public final class VirtualDisplayListener extends VirtualDisplay.Callback {
	@Override
	public final void onPaused() {}
	@Override
	public final void onResumed() {}
	@Override
	public final void onStopped() {}
}
