/*
 * Abstract application base whose onCreate only calls ActivityTracker's.
 */
package unnamed;

public abstract class BaseApplication extends ActivityTracker {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
