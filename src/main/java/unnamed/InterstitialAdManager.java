/*
 * Loads, caches and shows one interstitial ad at a time, and keeps a stack of activity listeners
 * whose last entry is told when an ad is ready or dismissed. ActivityAdLoader registers started
 * activities as listeners and starts loads with the manager as the load callback, so onAdLoaded
 * and onAdFailedToLoad clear the loading flag and store the ad with its load time. show checks the
 * listener stack, the showing flag, canShow's freshness, licence and pacing rules and the screen
 * state, then installs a callback that tracks showing, lowers and restores music volume and
 * notifies the top listener. Most of these steps end with loadAd.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public abstract class InterstitialAdManager extends InterstitialAdLoadCallback {
    /**
     * The manager MemoryTrimListener reads; while it is null, trimming does nothing. Being
     * volatile, the trim callback sees the latest assignment.
     */
    public static volatile AppEventBus instance;

    /**
     * Wall-clock milliseconds of the last successful load; canShow and ActivityAdLoader treat the
     * ad as fresh for one hour after it.
     */
    public long loadTime;
    /**
     * The loaded ad waiting to be shown. It is cleared right after show, before a new load starts,
     * and on a memory trim.
     */
    public InterstitialAd ad = null;
    /**
     * True from the start of InterstitialAd.load until a load callback arrives, or until the load
     * call throws; while set, no new load starts and trimming keeps the ad.
     */
    public boolean loading = false;
    /**
     * True from onAdShowedFullScreenContent until the ad is dismissed or fails to show; show
     * refuses to run while it is set.
     */
    public boolean showing = false;
    /**
     * Music volume saved while an ad is on screen; -1 means there is nothing to restore.
     */
    public int savedVolume = -1;
    /**
     * Used as a stack: the last entry is the listener that receives ad-ready and dismissal calls.
     */
    public final ArrayList<AdVisibilityListener> listeners = new ArrayList<>();

    /**
     * Ad initialisation runs first; the trim listener is registered only when a tracker instance
     * exists.
     */
    public InterstitialAdManager() {
        AdManagerRegistry.initAds(ActivityTracker.getInstance());
        ActivityTracker tracker = ActivityTracker.getInstance();
        if (tracker != null) {
            tracker.addListener(new MemoryTrimListener());
        }
    }

    public interface AdVisibilityListener {
        void setSuspended(boolean toLoadAd);
        void onDismissed();
    }

    /**
     * Frees the cached ad under memory pressure while the app has no visible activity; onLowMemory
     * does nothing.
     */
    public static final class MemoryTrimListener extends ActivityTracker.CrashListener {
        @Override
        public final void onLowMemory() {
        }

        @Override
        public final void onTrimMemory(int level) {
            // Only the RUNNING_LOW and RUNNING_CRITICAL levels count, and only while visibleCount
            // is zero or below.
            if ((level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
                    level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
                    && ActivityTracker.getInstance().visibleCount <= 0) {
                InterstitialAdManager manager = instance;
                // An ad that is loading or on screen is left alone; otherwise the ad is dropped,
                // loadAd runs and a garbage collection is requested.
                if (manager != null && !manager.loading && !manager.showing) {
                    manager.ad = null;
                    loadAd();
                    System.gc();
                }
            }
        }
    }

    /**
     * Interstitials are for users without the pro licence from their sixth use on.
     */
    public static boolean isInterstitialNeeded(Activity activity) {
        return !((MainApp) ActivityTracker.getInstance()).proVersion && PrefWnd.getAppUseCount(activity) > 5;
    }

    /**
     * Example: with exactly one visible activity the result is false whatever the back stack
     * holds; with two, it is true only when the back stack is empty.
     */
    public static boolean hasNoFragments(FragmentActivity activity) {
        int visibleCount = ActivityTracker.getInstance().visibleCount;

        if (visibleCount == 1) {
            return false;
        }

        if (activity instanceof FragmentActivity) {
            return activity.getSupportFragmentManager().getBackStackEntryCount() == 0;
        } else {
            FragmentManager fm = activity.getFragmentManager();
            return (null != fm) && (0 == fm.getBackStackEntryCount());
        }
    }

    /**
     * Launches AdRefreshBlock in GlobalScope on the main dispatcher and returns at once, so
     * callers never wait for it.
     */
    public static void loadAd() {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AdRefreshBlock(2, null));
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        // Loading is cleared first so the next ActivityAdLoader pass may start another load once
        // this ad is used.
        loading = false;
        this.ad = ad;
        loadTime = System.currentTimeMillis();

        // The top listener, if there is one, is called with setSuspended(false) once an ad is
        // ready.
        AdVisibilityListener listener = topListener();
        if (null != listener) {
            listener.setSuspended(false);
        }

        loadAd();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // A failed load only clears the flag; ad keeps whatever it held, which is null when the
        // load came from ActivityAdLoader.
        loading = false;
        loadAd();
    }

    /**
     * Runs for an activity and starts an interstitial load when no fresh ad is cached.
     */
    public abstract static class ActivityAdLoader extends ActivityRunnable {
        public static boolean enabled = true;

        public ActivityAdLoader(Activity activity) {
            super(activity);
        }

        @SuppressLint("MissingPermission")
        @Override
        public final void onActivity(Activity activity) {
            // Activities without a lifecycle always pass; others must be at least STARTED.
            if (!(activity instanceof LifecycleOwner)
                    || ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                InterstitialAdManager manager = AppEventBus.getInstance();
                // The activity must implement AdVisibilityListener, or this cast throws
                // ClassCastException.
                AdVisibilityListener listener = (AdVisibilityListener) activity;

                if (ActivityTracker.getInstance().adsEnabled) {
                    // Only the current top is compared, so the same listener can sit deeper in the
                    // stack more than once.
                    if (listener != manager.topListener()) {
                        manager.listeners.add(listener);
                    }

                    int state = MainApp.STATE_NONE;
                    // Loads happen only for non-pro users past five app uses, when no load or show
                    // is under way and personalized consent was given.
                    if (!((MainApp) ActivityTracker.getInstance()).proVersion
                            && PrefWnd.getAppUseCount(activity) > 5
                            && !manager.loading && !manager.showing
                            && ConsentHelper.hasPersonalizedConsent(activity)) {
                        // Example: an ad loaded 30 minutes ago is kept and the listener is
                        // suspended; one loaded 61 minutes ago is replaced by a new load.
                        if (null != manager.ad
                                && manager.loadTime > (System.currentTimeMillis() - (3600000L/* 1 hr */))) {
                            listener.setSuspended(true);
                        } else {
                            try {
                                Context appContext = activity.getApplicationContext();
                                AdRequest request = new AdRequest.Builder().build();
                                // The old ad is cleared and loading is set before the request, so
                                // a callback arriving during the call sees a consistent state.
                                manager.ad = null;
                                manager.loading = true;
                                InterstitialAd.load(appContext,
                                        "ca-app-pub-0000000000000000/0000000000",
                                        request,
                                        manager);
                            } catch (Throwable t) {
                                // If starting the load throws, the flag is reset, or loads and
                                // trimming would stay blocked.
                                manager.loading = false;
                            }
                        }

                        // Runs whether the cached ad was kept or a load was started.
                        loadAd();
                    }
                }
            }
        }
    }

    /**
     * Shows only while the activity is resumed, with both the launch-count and the time checks on.
     */
    public final boolean tryShow(Activity activity) {
        if (BaseFrgWnd.isContextResumed(activity)) {
            return show(activity, true, true);
        } else {
            return false;
        }
    }

    /**
     * Returns true only when ad.show was called. Each gate returns false: no listener, an ad
     * already showing, an invalid window, or canShow rejecting the ad. Any Throwable inside the
     * show path is also swallowed as false.
     */
    public final boolean show(Activity activity, boolean checkLaunchCount, boolean checkTime) {
        if (null == topListener()) {
            return false;
        }

        if (showing) {
            return false;
        }

        if (BaseFrgWnd.IsWndInvalid(activity)) {
            return false;
        }

        if (!canShow(activity, checkLaunchCount, checkTime)) {
            return false;
        }

        try {
            InterstitialAd ad = this.ad;
            if (ad != null) {
                int foregroundCount = ActivityTracker.getInstance().foregroundWindowCount;
                if (foregroundCount > 0) {
                    // Without a PowerManager, or if isInteractive throws, the screen counts as
                    // off.
                    boolean isScreenOff = true;
                    PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                    if (null != pm) {
                        try {
                            if (!pm.isInteractive()) {
                                isScreenOff = true;
                            } else {
                                isScreenOff = false;
                            }
                        } catch (Throwable t) {
                            isScreenOff = true;
                        }
                    }

                    boolean isLocked = AppUtils.isLocked(activity);
                    // An off or locked screen is reported as an error and nothing is shown.
                    if (isScreenOff || isLocked) {
                        String msg = "check why show interstitial ad when the screen is off (" + isScreenOff + ") or locked (" + isLocked + ")";
                        ActivityTracker.reportError(msg, new Exception(msg));
                        return false;
                    }

                    // The callbacks use the local ad, because this.ad is cleared right after show.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public final void onAdFailedToShowFullScreenContent(AdError adError) {
                            showing = false;
                            ad.setFullScreenContentCallback(null);
                            loadAd();
                        }

                        @Override
                        public final void onAdDismissedFullScreenContent() {
                            // The listener is read before showing is reset, so the one on top when
                            // the ad closed gets onDismissed.
                            AdVisibilityListener listener = topListener();

                            showing = false;

                            // restore the volume lowered while the ad was on screen
                            Context ctx = ActivityTracker.getInstance();
                            if (ctx != null) {
                                try {
                                    AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
                                    // The volume is restored only when onAdShowedFullScreenContent
                                    // saved one; resetting to -1 stops a second restore.
                                    if (am != null && savedVolume >= 0) {
                                        am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                                        savedVolume = -1;
                                    }
                                } catch (Throwable t) {
                                    // ignore
                                }
                            }

                            // The callback is detached before the listener and loadAd run, so this
                            // ad sends no further events.
                            ad.setFullScreenContentCallback(null);

                            if (listener != null) {
                                listener.onDismissed();
                            }

                            loadAd();
                        }

                        @Override
                        public final void onAdShowedFullScreenContent() {
                            showing = true;

                            // turn the music volume down while the ad is on screen
                            Context ctx = ActivityTracker.getInstance();
                            if (ctx != null) {
                                try {
                                    AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
                                    // Example: at volume 7, 7 is saved and the stream drops to 1,
                                    // then dismissal restores 7. At volume 1 or 0 nothing changes
                                    // and savedVolume returns to -1.
                                    if (am != null && savedVolume < 0) {
                                        savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        if (savedVolume > 1) {
                                            am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
                                        } else {
                                            savedVolume = -1;
                                        }
                                    }
                                } catch (Throwable t) {
                                    // ignore
                                }
                            }

                            loadAd();
                        }
                    });

                    // The show time is stored under "lst" in the _AdmobIad entry; canShow's
                    // five-minute spacing reads it back.
                    EventLog eventLog = CommCache.InstanceHolder.INSTANCE.getOrCreateEntry("_AdmobIad");
                    EventLog.EventBuilder eventBuilder = eventLog.new EventBuilder();
                    eventBuilder.put(System.currentTimeMillis(), "lst");
                    eventBuilder.commit(true);

                    // Resets the tracker's lastAdTime, which canShow compares against its duration
                    // limits.
                    ActivityTracker.getInstance().lastAdTime = 0L;

                    ad.show(activity);
                    // The reference is cleared right after show, so the same ad cannot be shown
                    // twice.
                    this.ad = null;
                    loadAd();

                    return true;
                } else {
                    // An ad is present but no foreground window is counted: the case is reported,
                    // with the lifecycle state when one exists, and false is returned.
                    String msg = "check why show interstitial ad when no foreground window number";
                    if (activity instanceof LifecycleOwner) {
                        LifecycleOwner owner = (LifecycleOwner) activity;
                        msg += ", " + activity.getClass()
                                    .getSimpleName() + " lifecycle state is " + owner.getLifecycle().getCurrentState();
                    }

                    ActivityTracker.reportError(msg, new Exception(msg));
                }
            }
        } catch (Throwable t) {
            // ignore
        }

        return false;
    }

    /**
     * Returns the last listener added, or null when the stack is empty.
     */
    public final AdVisibilityListener topListener() {
        int size = listeners.size();
        if (size > 0) {
            return listeners.get(size - 1);
        }

        return null;
    }

    /**
     * The ad must be under an hour old and the user non-pro with more than five uses. With
     * checkLaunchCount false, that is enough. Otherwise, if checkTime is set and usageCount is at
     * least 10, session length decides. Example: usageDuration 90000 and session 100000 require
     * lastAdTime ≥ 90000. A session of 70000 passes when lastAdTime ≥ 60000, two thirds of 90000;
     * a session of 15000 fails. All other cases fall through to the five-minute spacing.
     */
    public final boolean canShow(Activity activity, boolean checkLaunchCount, boolean checkTime) {
        boolean isNewAd = this.ad != null
                && loadTime > (System.currentTimeMillis() - (1000 * /* seconds */
                3600/* 1 hr */));

        if (!isNewAd) {
            return false;
        }

        int state = MainApp.STATE_NONE;
        if (((MainApp) ActivityTracker.getInstance()).proVersion || PrefWnd.getAppUseCount(activity) <= 5) {
            return false;
        }

        if (!checkLaunchCount) {
            return true;
        }

        if (checkTime) {
            ActivityTracker tracker = ActivityTracker.getInstance();
            if (tracker != null) {
                tracker.updateUsage();
                if (tracker.usageCount >= 10) {
                    tracker.updateUsage();
                    long usageDuration = tracker.usageDuration;
                    long minDuration = Math.max(30000L, usageDuration);
                    long sessionDuration = tracker.getSessionDuration();
                    tracker.getSessionDuration();
                    long lastAdTime = tracker.lastAdTime;
                    if (sessionDuration > minDuration) {
                        return lastAdTime >= Math.max(60000L, usageDuration);
                    }

                    long twoThirds = minDuration * 2L / 3L;
                    if (sessionDuration >= twoThirds && lastAdTime >= twoThirds) {
                        return true;
                    }

                    if (sessionDuration <= 20000L) {
                        return false;
                    }
                }
            }
        }

        // Time of the last show recorded by show, read from the same _AdmobIad entry.
        long ts = CommCache.InstanceHolder.INSTANCE.getOrCreateEntry("_AdmobIad").getLong("lst");

        long now = System.currentTimeMillis();
        long delta = now - ts;
        // Example: last show at 1000000 ms and now 1200000 gives 200000 < 300000, so false. A
        // negative delta from a clock set back allows the show.
        return delta < 0 || delta >= (60000 * 5/* min */);
    }

    /**
     * Removes only the last occurrence of the listener, by identity; earlier duplicates stay, and
     * an absent listener leaves the list unchanged.
     */
    public final void removeListener(AdVisibilityListener listener) {
        int idx = listeners.size() - 1;
        while (idx >= 0) {
            if (listeners.get(idx) == listener) {
                break;
            } else {
                idx--;
            }
        }

        if (idx >= 0) {
            int pos = -1;

            idx = listeners.size() - 1;
            while (idx >= 0) {
                if (listeners.get(idx) == listener) {
                    pos = idx;
                    break;
                } else {
                    idx--;
                }
            }

            if (pos >= 0) {
                listeners.remove(pos);
            }
        }
    }
}
