package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start installs its crash handler; known library crashes off the main thread stay in the app's log. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	@Test
	public void knownBackgroundCrashesAreKeptFromTheDefaultHandlerAndMainThreadCrashesReachIt() {
		RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		List<Throwable> passedOn = new ArrayList<>();
		CrashReporter.defaultHandler = (thread, ex) -> passedOn.add(ex);

		Throwable library = new IllegalStateException("library");
		library.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.google.android.gms.internal.Task", "run", "Task.java", 1)});
		handler.uncaughtException(new Thread("worker"), library);
		assertEquals(0, passedOn.size());

		Throwable own = new IllegalStateException("own");
		handler.uncaughtException(Looper.getMainLooper().getThread(), own);
		assertEquals(1, passedOn.size());
		assertTrue(passedOn.get(0) == own);
	}
}
