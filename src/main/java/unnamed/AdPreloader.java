/*
 * Keeps one process-wide cache of preloaded native ads that every AdPreloader instance shares. The
 * cache is three static lists holding the ad, its load time in milliseconds and its ad unit id,
 * and they are added to and removed from together under the AdPreloader class lock. Each instance
 * drives one BaseAdLoader. loadAd starts a request only when the loader is not active, no request
 * is in flight and no ad for the loader's unit is cached. onLoaded appends the results, and
 * onFailure clears the in-flight state. takeAd hands out a fresh ad for a unit, destroys expired
 * ones, then calls loadAd to refill, and MemoryTrimListener empties the cache under memory
 * pressure.
 */
package unnamed;

import android.content.ComponentCallbacks2;

import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Iterator;

public final class AdPreloader implements AdLoadListener {
    /**
     * Entry i of ads, loadTimes and adUnitIds describes the same ad, so every change must touch
     * all three lists in step or later lookups pair the wrong time or unit with an ad.
     */
    public static ArrayList<NativeAdHolder> ads;

    public static ArrayList<Long> loadTimes;
    /**
     * Request in flight, set by loadAd and read by onLoaded for its unit id; null when nothing is
     * pending or once the request's loadState reaches idleState.
     */
    public NativeAdLoader pendingRequest;
    /**
     * True while a request is outstanding, which stops loadAd from issuing a second one.
     */
    public boolean loading;
    public final BaseAdLoader loader;

    public static ArrayList<String> adUnitIds;

    /**
     * The static lists are created once per process with double-checked locking; the trim listener
     * is registered only if the application reports initialized during that first construction,
     * otherwise it is never registered.
     */
    public AdPreloader(final BaseAdLoader loader) {
        this.loader = loader;
        if (ads == null) {
            synchronized (AdPreloader.class) {
                if (ads == null) {
                    final ActivityTracker app = ActivityTracker.getApplication();
                    if (app.initialized) {
                        app.addListener(new MemoryTrimListener());
                    }
                    ads = new ArrayList<>();
                    loadTimes = new ArrayList<>();
                    adUnitIds = new ArrayList<>();
                }
            }
        }
    }

    /**
     * 计算缓存中的广告数量。
     *
     * @param adUnitId 广告单元 ID。
     *                 如果为 {@code null}，则计算缓存中的 ALL。
     * @return 缓存中的广告数量。
     */
    public static int countCached(String adUnitId) {
        int count = 0;
        synchronized (AdPreloader.class) {
            // For a unit id, counts the matching entries in adUnitIds; with null, returns the
            // total number cached. Before any AdPreloader is constructed the lists are null and
            // the result is 0.
            if (adUnitId != null) {
                if (ads == null) {
                    return 0;
                }
                for (String i : adUnitIds) {
                    if (adUnitId.equals(i)) {
                        ++count;
                    }
                }
            } else if (ads != null) {
                count = ads.size();
            }
        }
        return count;
    }

    @Override
    public void onFailure(final LoadAdError ex) {
        final int errCode = ex.getCode();

        synchronized (this) {
            // Clearing both fields lets the next loadAd call start a fresh request; the failed
            // load is not retried here.
            pendingRequest = null;
            synchronized (this) {
                loading = false;
            }
        }
    }

    /**
     * Take a preloaded ad.
     *
     * @return null if no preloaded ad available.
     */
    public NativeAdHolder takeAd(String adUnitId) {
        NativeAdHolder nad = null;
        synchronized (AdPreloader.class) {
            // Relies on the static lists existing, which constructing any AdPreloader ensures.
            if (ads.size() > 0) {
                final long now = System.currentTimeMillis();
                final Iterator<NativeAdHolder> i = ads.iterator();
                final Iterator<Long> ti = loadTimes.iterator();
                final Iterator<String> ui = adUnitIds.iterator();
                // Walks the three lists in lockstep; every matching entry is removed whether used
                // or not, so an expired ad is dropped and the scan moves on to the next match.
                while (i.hasNext()) {
                    final NativeAdHolder ad = i.next();
                    final long loadTime = ti.next();
                    if (ui.next().equals(adUnitId)) {
                        i.remove();
                        ti.remove();
                        ui.remove();
                        // Ads older than one hour (3,600,000 ms) are expired: an ad loaded at t=0
                        // and taken at t=3,600,001 is destroyed, while at exactly t=3,600,000 it
                        // is still returned.
                        if (loadTime + 3600 * 1000 < now) {
                            // old ad
                            ad.Destroy();
                        } else {
                            nad = ad;
                            break;
                        }
                    }
                }
            }
        }

        // Runs outside the class lock after every take, hit or miss, so the cache starts
        // refilling; loadAd itself decides whether a request is needed.
        loadAd();

        return nad;
    }

    public void loadAd() {
        synchronized (this) {
            // No new request is made while the loader reports active, or while an ad for this
            // loader's unit is already cached.
            if (loader.active) {
                return;
            }
            if (countCached(loader.getAdUnitId()) >= 1) {
                return;
            }

            if (!loading) {
                synchronized (this) {
                    loading = true;
                }
                // This preloader is the listener, so the result comes back through onLoaded or
                // onFailure.
                pendingRequest = loader.createRequest(5, this);
            }
        }
    }

    @Override
    public void onLoaded(NativeAdHolder ad) {
        synchronized (this) {
            if (pendingRequest != null) {
                // The unit id comes from the pending request, so a result that arrives after
                // pendingRequest was cleared is not cached.
                final String adUnitId = pendingRequest.unitId;
                synchronized (AdPreloader.class) {
                    ads.add(ad);
                    adUnitIds.add(adUnitId);
                    loadTimes.add(System.currentTimeMillis());
                }
                // One request may deliver several ads; it counts as finished only when its
                // loadState reaches idleState, and until then later onLoaded calls keep adding
                // under the same unit id.
                if (pendingRequest.loadState >= pendingRequest.idleState) {
                    pendingRequest = null;
                }

                if (countCached(adUnitId) < 1) {
                    loadAd();
                }
            }

            // loading is cleared only once no request is pending, so a multi-ad request keeps new
            // loads blocked until it finishes.
            if (pendingRequest == null) {
                synchronized (this) {
                    loading = false;
                }
            }
        }
    }

    /**
     * Empties the shared cache when memory runs low or critical, but only if no activity is
     * counted as running; other trim levels keep the ads.
     */
    public static final class MemoryTrimListener extends ActivityTracker.CrashListener {
        @Override
        public void onTrimMemory(final int level) {
            if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
                    level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                // Only if there is no activity running
                if (ActivityTracker.getApplication().activityCount <= 0) {
                    // All three lists are cleared under the class lock so they stay aligned with
                    // each other.
                    synchronized (AdPreloader.class) {
                        loadTimes.clear();
                        ads.clear();
                        adUnitIds.clear();
                    }

                    System.gc();
                }
            }
        }
    }
}
