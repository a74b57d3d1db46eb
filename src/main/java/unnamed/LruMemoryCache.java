/*
 * An LruCache subclass plus a listener that empties a cache at two memory-trim levels and then
 * requests garbage collection. The listener holds the cache only weakly, so it does not keep the
 * cache alive. After a trim callback or onDestroy, the listener removes itself from the
 * ActivityTracker's list, but only once its cache has been collected.
 */
package unnamed;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;

public class LruMemoryCache<K, V> extends LruCache<K, V> {
    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }

    public static final class MemoryTrimListener extends ActivityTracker.CrashListener {
        public final WeakReference<LruMemoryCache> cacheRef;

        public MemoryTrimListener(LruMemoryCache cache) {
            cacheRef = new WeakReference<>(cache);
        }

        // Drops this listener once the cache has been garbage collected
        public final void unregister() {
            if (cacheRef.get() == null) {
                ActivityTracker tracker = ActivityTracker.getInstance();
                if (tracker != null) {
                    synchronized (tracker.crashListeners) {
                        tracker.crashListeners.remove(this);
                    }
                }
            }
        }

        @Override
        public final void onDestroy() {
            unregister();
        }

        @Override
        public final void onTrimMemory(int level) {
            LruCache cache = cacheRef.get();
            if (cache != null) {
                // Only levels 10 and 15 empty the cache. Any other level returns before the
                // unregister check.
                if (level != 10 && level != 15) {
                    return;
                }
                try {
                    // trimToSize(-1) evicts every entry, since no size fits under -1. Errors from
                    // the eviction are swallowed.
                    cache.trimToSize(-1);
                } catch (Throwable ignore) {
                }
                System.gc();
            }
            unregister();
        }
    }
}
