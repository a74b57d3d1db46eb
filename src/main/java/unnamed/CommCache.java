/*
 * Keeps one FragmentViewProperty per id, each opened on the "_comm" MMKV storage, in a map guarded
 * by its own lock, and shares one instance through InstanceHolder. When maintenance is enabled,
 * constructing it reads stamp "t" of entry "1", trims the storage once that stamp is 30 days old,
 * and rewrites the stamp.
 */
package unnamed;

import androidx.collection.MutableScatterMap;

public final class CommCache {
    public static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder; the JVM's class initialization runs this
         * once.
         */
        public static final CommCache INSTANCE = new CommCache();
    }

    public final MutableScatterMap<String, FragmentViewProperty> cache = new MutableScatterMap<>();

    public CommCache() {
        if (ActivityTracker.getInstance() != null && ActivityTracker.getInstance().maintenanceEnabled) {
            EventLog w = getOrCreateEntry("1");
            long t = w.getLong("t");
            long now = System.currentTimeMillis();
            boolean doRefresh = false;
            // Example: with no stamp yet, now is stored without trimming. A stamp 29 days old
            // leaves everything as is. At 31 days the storage is trimmed and a new stamp is
            // written, even if the trim failed and was only logged.
            if (t == 0L) {
                doRefresh = true;
            } else if (now >= t + 2592000000L) { // 30 days
                if (w.storage != null) {
                    synchronized (w.lock) {
                        MmkvWriter writer = w.storage;
                        try {
                            writer.mmkv.trim();
                        } catch (Throwable e) {
                            writer.logError("Trim()", e);
                        }
                    }
                }
                doRefresh = true;
            }
            if (doRefresh) {
                EventLog.EventBuilder editor = w.new EventBuilder();
                editor.putLong(now, "t");
                editor.commit(true);
            }
        }
    }

    public final FragmentViewProperty getOrCreateEntry(String id) {
        synchronized (cache) {
            FragmentViewProperty pref = cache.get(id);
            if (pref == null) {
                MmkvWriter safe = MmkvFactory.open("_comm", null);
                pref = new FragmentViewProperty(safe, id);
                cache.set(id, pref);
            }
            return pref;
        }
    }
}
