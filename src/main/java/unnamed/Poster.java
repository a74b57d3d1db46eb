package unnamed;

/**
 * Schedules an ActivityRunnable either at once or after delay j.
 */
public interface Poster {
    void Post(ActivityRunnable task1);

    void PostDelayed(ActivityRunnable task1, long j);
}
