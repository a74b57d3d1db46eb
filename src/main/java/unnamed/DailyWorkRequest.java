/*
 * Builds a one-time WorkManager request that first runs at the next occurrence of a time of day,
 * given in milliseconds since local midnight. The constructor sets the initial delay from the
 * current clock. setInputData merges the caller's data with that time of day under a fixed key.
 */
package unnamed;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class DailyWorkRequest {
    public final OneTimeWorkRequest.Builder requestBuilder;
    public final long timeOfDay;

    public DailyWorkRequest(Class<? extends ListenableWorker> cls, long timeOfDay) {
        requestBuilder = new OneTimeWorkRequest.Builder(cls);
        // Reduced to within one day. For example, 90000000 becomes 3600000, which is 01:00.
        this.timeOfDay = timeOfDay % 86400000L;

        Calendar calendar = Calendar.getInstance();
        // For example, 45296789 ms gives 754 minutes, so hour 12, minute 34, second 56 and millis
        // 789.
        int timeInMinutes = (int) (this.timeOfDay / 60L / 1000L);
        int hour = (int) (timeInMinutes / 60L);
        int minute = (int) (timeInMinutes % 60L);
        int seconds = (int) (this.timeOfDay / 1000L % 60L);
        int millis = (int) (this.timeOfDay % 1000L);

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, millis);

        long now = System.currentTimeMillis();
        // If that time has already passed today, the target moves to tomorrow so the delay counts
        // forward.
        if (calendar.getTimeInMillis() < now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        requestBuilder.setInitialDelay(calendar.getTimeInMillis() - now, TimeUnit.MILLISECONDS);
    }

    public void setInputData(Data inputData) {
        Data.Builder dataBuilder = new Data.Builder();
        if (inputData != null) {
            dataBuilder.putAll(inputData.getKeyValueMap());
        }
        // Written after the caller's values, so it replaces any caller entry under the same key.
        dataBuilder.putLong(":blBaseDailyWorker:.s", timeOfDay);
        inputData = dataBuilder.build();

        requestBuilder.setInputData(inputData);
    }
}
