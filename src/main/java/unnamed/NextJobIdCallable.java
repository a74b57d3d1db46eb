/*
 * Hands out job ids from the WorkManager preference next_job_scheduler_id, storing the following
 * id before returning the current one, within the range minId (always 0) to maxId.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.utils.IdGenerator;

import java.util.concurrent.Callable;

public final class NextJobIdCallable implements Callable
{
	public final IdGenerator idGenerator;
	public final int minId;
	public final int maxId;

	public NextJobIdCallable(IdGenerator generator, int maxJobId)
	{
		this.idGenerator = generator;
		this.minId = 0;
		this.maxId = maxJobId;
	}

	@Override
	public final Object call()
	{
		final WorkDatabase defaultDatabase = idGenerator.workDatabase;
		final Long id = defaultDatabase.preferenceDao().getLongValue("next_job_scheduler_id");
		int oldIntId = id != null? id.intValue() : 0;
		// Integer.MAX_VALUE wraps the next id to 0 instead of overflowing.
		int jobId = oldIntId != Integer.MAX_VALUE? oldIntId + 1 : 0;
		defaultDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long)jobId));
		// Example with maxId 100: a stored 101 is out of range, so 1 is stored and 0 is returned;
		// a missing value reads as 0, stores 1 and returns 0.
		if ((minId <= oldIntId) && (oldIntId <= maxId))
		{
			return oldIntId;
		}
		else
		{
			jobId = minId + 1;
			defaultDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long)jobId));
			return minId;
		}
	}
}
