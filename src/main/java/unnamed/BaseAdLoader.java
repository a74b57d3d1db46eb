/*
 * Loads native ads for the ad unit a subclass names: it takes a preloaded ad from AdPreloader when
 * it can, and otherwise builds a NativeAdLoader request that reports back through onLoaded or
 * onFailure. Only error code 5 gets the cache lookup and the one-second polling. Both are posted
 * through LoadHandlers onto the handler of ConstantBoolean.TRUE. LoadHandlers holds the loader
 * weakly. Once the inherited active flag is set, results are dropped. When no retry applies, the
 * target ViewPopulator is populated with a null ad.
 */
package unnamed;

import android.content.Context;

import androidx.core.os.HandlerCompat;

import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseAdLoader extends WeakTargetHolder implements AdLoadListener {
    /**
     * Reads the shared static AdPreloader lists under the AdPreloader class lock. With a non-null
     * unit, adUnitIds is searched only when the ads list exists. For example, unit "x" returns
     * true as soon as an entry equal to "x" is met.
     */
    public static boolean hasCachedAdUnit(String adUnit) {
        boolean found;
        synchronized (AdPreloader.class) {
            found = false;
            if (adUnit == null) {
                // without an ad unit, any cached ad counts
                ArrayList<NativeAdHolder> ads = AdPreloader.ads;
                if (ads != null && ads.size() > 0) {
                    found = true;
                }
            } else if (AdPreloader.ads != null) {
                Iterator<String> iterator = AdPreloader.adUnitIds.iterator();
                while (iterator.hasNext()) {
                    if (adUnit.equals(iterator.next())) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * The application context, or the ActivityTracker instance when the context has no application
     * context.
     */
    public final Context appContext;
    /**
     * Created lazily by getCache, which creates handlers in the same step.
     */
    public AdPreloader cache;
    /**
     * Codes read in order by retryNext, starting at retryIndex.
     */
    public ArrayList<Integer> errorCodes;
    public LoadHandlers handlers;
    /**
     * The last error passed to onFailure.
     */
    public LoadAdError loadError;
    /**
     * The in-flight request; both onFailure and onLoaded set it back to null.
     */
    public NativeAdLoader request;
    public int retryIndex;

    /**
     * Posted consumers that reach the loader only through a WeakReference, so a pending callback
     * does not keep the loader alive. Once the loader is collected, both consumers do nothing.
     */
    public static final class LoadHandlers {
        public final MessageConsumer loadedHandler;
        public final MessageConsumer retryHandler;
        public final WeakReference<BaseAdLoader> outerRef;

        public LoadHandlers(final BaseAdLoader outer) {
            this.outerRef = new WeakReference<>(outer);
            // Delivers an ad that scheduleLoad found in the cache to onLoaded, after the 10 ms
            // post delay.
            this.loadedHandler = new MessageConsumer() {
                @Override
                public final void consume(Object obj) {
                    NativeAdHolder data = (NativeAdHolder) obj;
                    BaseAdLoader baseAdLoader = LoadHandlers.this.outerRef.get();
                    if (baseAdLoader == null || data == null) {
                        return;
                    }
                    baseAdLoader.onLoaded(data);
                }
            };
            // Polls while the preloader is still loading, then hands off to scheduleLoad.
            this.retryHandler = new MessageConsumer() {
                @Override
                public final void consume(Object evData) {
                    RetryEvent event = (RetryEvent) evData;
                    BaseAdLoader loader = LoadHandlers.this.outerRef.get();
                    if (loader == null || event == null) {
                        return;
                    }
                    int errorCode = event.errorCode;
                    // Only code 5 is retried; any other code ends the poll silently.
                    if (errorCode != 5) {
                        return;
                    }
                    boolean cache = false;
                    AdPreloader adCache = loader.getCache();
                    boolean cachedAdUnit = BaseAdLoader.hasCachedAdUnit(loader.getAdUnitId());
                    // When an ad is already cached for the unit, the wait is skipped and the
                    // loader goes straight to scheduleLoad.
                    if (!cachedAdUnit) {
                        synchronized (adCache) {
                            cache = adCache.loading;
                        }
                        if (cache) {
                            // still preloading: check again later
                            long stamp = event.timestamp;
                            HandlerHolder handlerHolder = ConstantBoolean.TRUE;
                            MessageConsumer retryHandler = LoadHandlers.this.retryHandler;
                            // The pending retry is removed before a new one is posted one second
                            // later, and the original timestamp is carried forward unchanged.
                            handlerHolder.removeCallback(retryHandler);
                            RetryEvent next = new RetryEvent(stamp, errorCode);
                            HandlerCompat.postDelayed(handlerHolder.handler, retryHandler, next, 1000L);
                            return;
                        }
                    }
                    // This is reached when an ad is cached or preloading has stopped. scheduleLoad
                    // then either takes the ad or falls back to a new network request.
                    loader.scheduleLoad(errorCode, true);
                }
            };
        }

        /**
         * The error code being retried, plus the time the polling started.
         */
        public static final class RetryEvent {
            public final int errorCode;
            public final long timestamp;

            public RetryEvent(long timestamp, int errorCode) {
                this.errorCode = errorCode;
                this.timestamp = timestamp;
            }
        }
    }

    public BaseAdLoader(Context context, boolean duplicate, ViewPopulator viewPopulator) {
        super(viewPopulator);
        // Throws NullPointerException at once on a null context.
        context.getClass();
        this.appContext = context.getApplicationContext() == null ? ActivityTracker.getInstance() : context.getApplicationContext();
    }

    /**
     * This method is not synchronized. scheduleLoad reads this.handlers only after calling
     * getCache, so handlers exists by then.
     */
    public final AdPreloader getCache() {
        if (this.cache == null) {
            this.cache = new AdPreloader(this);
            this.handlers = new LoadHandlers(this);
        }
        return this.cache;
    }

    public final NativeAdLoader createRequest(int errorCode, AdLoadListener listener) {
        String adUnitId = getAdUnitId();
        // Only code 5 asks NativeAdLoader for the deep variant.
        boolean deep = errorCode == 5;
        Context context = this.appContext;
        return new NativeAdLoader(context, adUnitId, deep, listener);
    }

    public abstract String getAdUnitId();

    /**
     * Returns true only when the next stored code is 5 and a load was scheduled. Each call uses up
     * one index, even when it returns false. Example: with errorCodes [3, 5] at index 0, the first
     * call uses up 3 and returns false, so onFailure populates the target with a null ad.
     */
    public final boolean retryNext() {
        if (this.active) {
            return false;
        }
        if (this.retryIndex >= this.errorCodes.size()) {
            return false;
        }
        int next = this.errorCodes.get(this.retryIndex).intValue();
        this.retryIndex++;
        if (next != 5) {
            return false;
        }
        scheduleLoad(next, false);
        return true;
    }

    public final void scheduleLoad(int errorCode, boolean cacheLastStatus) {
        if (errorCode == 5) {
            String adUnitId = getAdUnitId();
            AdPreloader cache = getCache();
            // With cacheLastStatus true, the cache is taken from only when hasCachedAdUnit
            // confirms an entry. Otherwise takeAd is called directly.
            NativeAdHolder ad = cacheLastStatus ? !BaseAdLoader.hasCachedAdUnit(adUnitId) ? null : cache.takeAd(adUnitId) : cache.takeAd(adUnitId);
            if (ad != null) {
                LoadHandlers handlers = this.handlers;
                HandlerHolder handlerHolder = ConstantBoolean.TRUE;
                MessageConsumer loadedHandler = handlers.loadedHandler;
                handlerHolder.removeCallback(loadedHandler);
                // The ad is posted rather than delivered inline, so onLoaded runs on the handler's
                // thread after 10 ms.
                HandlerCompat.postDelayed(handlerHolder.handler, loadedHandler, ad, 10L);
                return;
            }
            boolean cache2 = false;
            synchronized (cache) {
                cache2 = cache.loading;
            }
            // The preloader is busy, so the first retry poll is stamped with the current time and
            // runs one second later.
            if (cache2) {
                LoadHandlers handlers2 = this.handlers;
                long j = System.currentTimeMillis();
                handlers2.getClass();
                HandlerHolder handlerHolder2 = ConstantBoolean.TRUE;
                MessageConsumer retryHandler = handlers2.retryHandler;
                handlerHolder2.removeCallback(retryHandler);
                LoadHandlers.RetryEvent event = new LoadHandlers.RetryEvent(j, errorCode);
                HandlerCompat.postDelayed(handlerHolder2.handler, retryHandler, event, 1000L);
                return;
            }
        }
        // Other codes, or code 5 with no cached ad and no preloading, start a fresh request with
        // this loader as its listener.
        this.request = createRequest(errorCode, this);
    }

    @Override
    public final void onFailure(LoadAdError error) {
        this.loadError = error;
        this.request = null;
        if (this.active) {
            return;
        }
        // A target is told of the failure, through a null ad, only when no further code-5 retry
        // was scheduled.
        if (!retryNext()) {
            ViewPopulator viewPopulator = null;
            Reference reference = this.targetRef;
            if (reference != null) {
                viewPopulator = (ViewPopulator) reference.get();
            }
            if (viewPopulator != null) {
                viewPopulator.Populate(this.mode, null, null);
            }
        }
    }

    @Override
    public final void onLoaded(NativeAdHolder ad) {
        this.request = null;
        if (this.active) {
            return;
        }
        ViewPopulator viewPopulator = null;
        Reference reference = this.targetRef;
        if (reference != null) {
            viewPopulator = (ViewPopulator) reference.get();
        }
        if (viewPopulator != null) {
            viewPopulator.Populate(this.mode, null, ad);
            // reload runs only after a live target has received the ad. If the target was
            // collected, the ad is neither shown nor reloaded.
            ad.reload();
        }
    }
}
