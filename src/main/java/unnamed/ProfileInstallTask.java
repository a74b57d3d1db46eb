/*
 * Runs the profile installer on a background thread. Mode 0 only schedules a mode-1 copy of
 * itself, and that copy calls ProfileInstaller.ڧ with the context.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Writes the app profile, mode 0 hands the work to a single background thread.
 * */
public final class ProfileInstallTask implements Runnable
{
	public final Context context;
	public final int mode;
	
	public ProfileInstallTask(Context context, int mode)
	{
		super();
		this.mode = mode;
		this.context = context;
	}
	
	@Override
	public void run()
	{
		switch (mode)
		{
			case 0:
				// With no core threads, at most one thread and zero keep-alive, the pool starts
				// one worker for the queued task, and that worker exits once idle.
				Executor executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
				executor.execute(new ProfileInstallTask(context, 1));
				break;
				
			default:
				ProfileInstaller.ڧ(context, new TaskExecutor(11), ProfileInstaller.鼉, false);
		}
	}
}
