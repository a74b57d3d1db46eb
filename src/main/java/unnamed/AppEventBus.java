package unnamed;

import android.app.Activity;

public final class AppEventBus extends InterstitialAdManager {
    /**
     * Double-checked lazy singleton. The shared instance field is inherited and cast here.
     */
    public static AppEventBus getInstance() {
        if (instance != null) {
            return (AppEventBus) instance;
        }

        synchronized (AppEventBus.class) {
            if (instance == null) {
                instance = new AppEventBus();
            }

            return (AppEventBus) instance;
        }
    }

    public static void scheduleShow(Activity act) {
        ShowTask task = new ShowTask(act);
        final Activity activity = task.activityRef.get();

        if (activity != null) {
            long delay = 0;

            // Only the first call after enabled is set waits 800 ms. Clearing the flag makes later
            // calls post with no delay. The activity must implement Poster.
            if (ActivityAdLoader.enabled) {
                ActivityAdLoader.enabled = false;
                delay = 800;
            }

            ((Poster) activity).PostDelayed(task, delay);
        }
    }

    public static final class ShowTask extends ActivityAdLoader {
        public ShowTask(Activity act) {
            super(act);
        }
    }
}
