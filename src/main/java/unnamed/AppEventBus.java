package unnamed;

import android.app.Activity;

public final class AppEventBus extends InterstitialAdManager {
    /**
     * Double-checked lazy singleton. The shared instance field is inherited.
     */
    public static AppEventBus getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (AppEventBus.class) {
            if (instance == null) {
                instance = new AppEventBus();
            }

            return instance;
        }
    }

    public static AppEventBus getDefault() {
        return getInstance();
    }

    public static AppEventBus getAdManager() {
        return getInstance();
    }

    /**
     * A window's first resume, and the main window's resume or dismissed ad: the window is put on
     * the listener stack and an interstitial is loaded for it.
     */
    public static void notifyFirstResume(Activity act) {
        scheduleShow(act);
    }

    public static void onResume(Activity act) {
        scheduleShow(act);
    }

    public static void notifyActivity(Activity act) {
        scheduleShow(act);
    }

    /**
     * Puts the window on top of the listener stack unless it is there already; nothing is loaded.
     */
    public static void register(AdVisibilityListener listener) {
        AppEventBus bus = getInstance();
        if (listener != bus.topListener()) {
            bus.listeners.add(listener);
        }
    }

    public final void suspend(AdVisibilityListener listener) {
        register(listener);
    }

    public final void unregister(AdVisibilityListener listener) {
        removeListener(listener);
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
