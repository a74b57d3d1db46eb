package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One named group of values in a shared MMKV file (keys are prefixed with the group's id). Where
 * MMKV could not be loaded, storage is null and the values live in SharedPreferences of the same
 * file name instead. Values of older versions were kept in SharedPreferences named by the id.
 */
public class EventLog {
    public final MmkvWriter storage;
    public final String id;
    public final Object lock = new Object();

    public EventLog(MmkvWriter storage, String id) {
        this.storage = storage;
        this.id = id;
    }

    public final String key(String name) {
        return id + "." + name;
    }

    public final SharedPreferences fallback() {
        return ActivityTracker.getApp().getSharedPreferences("_comm", Context.MODE_PRIVATE);
    }

    public final long getLong(String name) {
        synchronized (lock) {
            try {
                return storage != null ? storage.mmkv.decodeLong(key(name), 0L) : fallback().getLong(key(name), 0L);
            } catch (Throwable e) {
                if (storage != null) {
                    storage.logError("GetLong()", e);
                }
                return 0L;
            }
        }
    }

    public final long getLegacyLong(String name) {
        try {
            return ActivityTracker.getApp().getSharedPreferences(id, Context.MODE_PRIVATE).getLong(name, 0L);
        } catch (Throwable e) {
            return 0L;
        }
    }

    public final boolean contains(String name) {
        synchronized (lock) {
            return storage != null ? storage.mmkv.containsKey(key(name)) : fallback().contains(key(name));
        }
    }

    /** Collects changes and writes them together on commit; a null value removes the key. */
    public final class EventBuilder {
        public final Map<String, Object> changes = new LinkedHashMap<>();

        public final void putLong(long value, String name) {
            changes.put(key(name), value);
        }

        public final void put(long value, String name) {
            putLong(value, name);
        }

        public final void addTimestamp(long timeMillis, String name) {
            putLong(timeMillis, name);
        }

        /** Marks the key as present. */
        public final void addField(String name) {
            changes.put(key(name), Boolean.TRUE);
        }

        public final void remove(String name) {
            changes.put(key(name), null);
        }

        /** sync writes at once; otherwise in the background. */
        public final void commit(boolean sync) {
            synchronized (lock) {
                if (storage != null) {
                    for (Map.Entry<String, Object> e : changes.entrySet()) {
                        try {
                            if (e.getValue() == null) {
                                storage.mmkv.removeValueForKey(e.getKey());
                            } else if (e.getValue() instanceof Long) {
                                storage.mmkv.encode(e.getKey(), (Long) e.getValue());
                            } else {
                                storage.mmkv.encode(e.getKey(), (Boolean) e.getValue());
                            }
                        } catch (Throwable t) {
                            storage.logError("Commit()", t);
                        }
                    }
                } else {
                    SharedPreferences.Editor editor = fallback().edit();
                    for (Map.Entry<String, Object> e : changes.entrySet()) {
                        if (e.getValue() == null) {
                            editor.remove(e.getKey());
                        } else if (e.getValue() instanceof Long) {
                            editor.putLong(e.getKey(), (Long) e.getValue());
                        } else {
                            editor.putBoolean(e.getKey(), (Boolean) e.getValue());
                        }
                    }
                    if (sync) {
                        editor.commit();
                    } else {
                        editor.apply();
                    }
                }
                changes.clear();
            }
        }

        public final void setEnabled(boolean sync) {
            commit(sync);
        }
    }
}
