/*
 * Adds a crash reporting listener to the activity tracker and then sets the installed flag; any
 * exception is swallowed, leaving the flag unset if it comes first.
 */
package unnamed;

final public class ReviewInitTask extends MainThreadRunner.Task2 {
	@Override
	public final void execute2() {
		try {
			final ActivityTracker tracker = ActivityTracker.getInstance();
			tracker.addCrashListener(new CrashReportingHandler());
			ActivityTracker.crashHandlerInstalled.set(true);
		} catch (Throwable ignored) {
			
		}
	}
}
