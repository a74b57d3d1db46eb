/*
 * Records heartbeat timestamps and per-day counters in a preference store chosen by a computed
 * key. The constructor opens the store and writes that key under "ps" if it is not there yet.
 * HeartbeatTimer's check task runs every ten minutes, triggers its record task once an hour has
 * passed, and starts IdleBeatTask each time. The record task appends to "hb" through addHeartbeat,
 * which also bumps a daily counter via updateDailyCounter, and getLastHeartbeat reads the newest
 * timestamp back. Store writes are staged in an EventBuilder and then committed.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

public final class HeartbeatStore {
    public HeartbeatTimer timer;
    public final FragmentViewProperty store;

    /**
     * lastBeatMillis is read and written only under the HeartbeatTimer class lock.
     */
    public static final class HeartbeatTimer {
        public long lastBeatMillis;
        public final MainThreadRunner.Task2 recordTask = new MainThreadRunner.Task2() {
            @Override
            public final void execute() {
                long currentTimeMillis;
                HeartbeatTimer heartbeatTimer;
                synchronized (HeartbeatTimer.class) {
                    currentTimeMillis = System.currentTimeMillis();
                    HeartbeatStore.addHeartbeat(HeartbeatStore.InstanceHolder.instance, currentTimeMillis);
                    heartbeatTimer = HeartbeatTimer.this;
                    heartbeatTimer.lastBeatMillis = currentTimeMillis;
                }
                // Each beat schedules the next check 600000 ms (ten minutes) later.
                MainThreadRunner.runDelayed(heartbeatTimer.checkTask, 600000L);
            }
        };
        public final MainThreadRunner.Task2 checkTask = new MainThreadRunner.Task2() {
            @Override
            public final void execute() {
                boolean z;
                long currentTimeMillis = System.currentTimeMillis();
                HeartbeatTimer heartbeatTimer;
                synchronized (HeartbeatTimer.class) {
                    heartbeatTimer = HeartbeatTimer.this;
                    // This is true once 3600000 ms (one hour) has passed since the last beat, and
                    // while lastBeatMillis is still 0 the first check records at once. Example:
                    // after a beat at t = 0, the checks at 10 to 50 minutes only reschedule, and
                    // the check at 60 minutes records again.
                    z = currentTimeMillis >= heartbeatTimer.lastBeatMillis + 3600000;
                }
                if (z) {
                    MainThreadRunner.runNow(heartbeatTimer.recordTask);
                } else {
                    MainThreadRunner.runDelayed(heartbeatTimer.checkTask, 600000L);
                }
                // This runs after either branch, so an idle beat is added at every ten-minute
                // check.
                MainThreadRunner.runInNewThread(HeartbeatTimer.this.idleTask);
            }
        };
        public final IdleBeatTask idleTask = new IdleBeatTask();
    }

    public static final class InstanceHolder {
        public static final HeartbeatStore instance = new HeartbeatStore();
    }

    /**
     * store stays null when there is no current ActivityTracker or the key is invalid, and
     * addHeartbeat and IdleBeatTask then do nothing.
     */
    public HeartbeatStore() {
        ActivityTracker current = ActivityTracker.getCurrent();
        if (current == null) {
            this.store = null;
        } else {
            String computeKey = HeartbeatKeys.computeKey(current);
            if (HeartbeatKeys.isKeyValid(current, computeKey)) {
                FragmentViewProperty openStore = openStore(computeKey);
                this.store = openStore;
                if (openStore.safePrefs != null) {
                    boolean contains;
                    synchronized (openStore.lock) {
                        SafePrefs safePrefs = openStore.safePrefs;
                        String key = openStore.makeKey("ps");
                        try {
                            contains = safePrefs.prefs.contains(key);
                        } catch (Throwable th) {
                            safePrefs.reportError("ContainsKey()", th);
                            contains = false;
                        }
                    }
                    // A store that already holds "ps" keeps its value. Without safePrefs the check
                    // is skipped and "ps" is written.
                    if (contains) {
                        return;
                    }
                }
                EventLog.EventBuilder eventBuilder = openStore.new EventBuilder();
                synchronized (eventBuilder.lock) {
                    eventBuilder.values.put("ps", computeKey);
                }
                eventBuilder.commit(true);
            } else {
                this.store = null;
            }
        }
    }

    /**
     * Null or empty keys become "main". The name is "_" plus the hashCode as eight upper-case hex
     * digits, so 255 gives "_000000FF" and -1 gives "_FFFFFFFF".
     */
    public static FragmentViewProperty openStore(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "main";
        }
        return CommCache.InstanceHolder.instance.getPrefs(String.format(Locale.US, "%s%08X", "_", Integer.valueOf(str.hashCode())));
    }

    public static void addHeartbeat(HeartbeatStore heartbeatStore, long j) {
        synchronized (heartbeatStore) {
            if (heartbeatStore.store != null) {
                ArrayList arrayList = new ArrayList();
                heartbeatStore.store.loadList("hb", arrayList);
                arrayList.add(Long.valueOf(j));
                // only the most recent 24 heartbeats are kept
                if (arrayList.size() > 24) {
                    arrayList.remove(0);
                }
                EventLog.EventBuilder eventBuilder = heartbeatStore.store.new EventBuilder();
                JSONArray jSONArray = new JSONArray(arrayList);
                synchronized (eventBuilder.lock) {
                    eventBuilder.values.put("hb", jSONArray);
                }
                // The builder is committed inside updateDailyCounter, together with its day
                // entries.
                updateDailyCounter(heartbeatStore.store, eventBuilder, j, false);
            }
        }
    }

    /**
     * Adds one to the counter for j's day, keyed "hbc_" (or "cnt_" when z is true) plus yyyyMMdd,
     * and keeps the days seen in the "date" array.
     */
    public static void updateDailyCounter(FragmentViewProperty fragmentViewProperty, EventLog.EventBuilder eventBuilder, long j, boolean z) {
        ArrayList arrayList = new ArrayList();
        JSONArray array = fragmentViewProperty.getArray("date");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.optString(i));
            }
        }
        String format = new SimpleDateFormat("yyyyMMdd", Locale.US).format(Long.valueOf(j));
        boolean z2 = true;
        if (arrayList.contains(format)) {
            z2 = false;
        } else {
            arrayList.add(format);
        }
        String str = z ? "cnt_" : "hbc_";
        String str2 = StringConcat.concat(str, format);
        eventBuilder.putInt(fragmentViewProperty.getInt(str2) + 1, str2);
        // A 15th day sorts the list, and since yyyyMMdd strings sort in date order, the oldest day
        // and its counter are then dropped. A day already listed, with no trimming needed, commits
        // without rewriting "date".
        if (arrayList.size() > 14) {
            Collections.sort(arrayList);
            eventBuilder.removeEntry(str + ((String) arrayList.remove(0)));
        } else if (!z2) {
            eventBuilder.commit(true);
            return;
        }
        JSONArray jSONArray = new JSONArray(arrayList);
        synchronized (eventBuilder.lock) {
            eventBuilder.values.put("date", jSONArray);
        }
        eventBuilder.commit(true);
    }

    /**
     * Prefers the newest "ihb" entry, falls back to "hb", and returns 0 when both lists are empty.
     */
    public static synchronized long getLastHeartbeat(FragmentViewProperty fragmentViewProperty) {
        long longValue;
        synchronized (HeartbeatStore.class) {
            ArrayList arrayList = new ArrayList();
            fragmentViewProperty.loadList("ihb", arrayList);
            if (arrayList.size() == 0) {
                fragmentViewProperty.loadList("hb", arrayList);
            }
            longValue = arrayList.size() == 0 ? 0L : ((Long) arrayList.get(arrayList.size() - 1)).longValue();
        }
        return longValue;
    }
}
