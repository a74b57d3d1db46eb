package unnamed;

/**
 * Schedules a Task1 either at once or after delay j.
 */
public interface Poster {
    void Post(Task1 task1);

    void PostDelayed(Task1 task1, long j);
}
