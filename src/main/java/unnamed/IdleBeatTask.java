/*
 * Appends the current time to the singleton store's "ihb" list, trimmed to the newest 24 entries,
 * and commits it. It does nothing when the store is null.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;

public final class IdleBeatTask extends MainThreadRunner.Task2 {
    @Override
    public final void execute() {
        HeartbeatStore heartbeatStore = HeartbeatStore.InstanceHolder.instance;
        long currentTimeMillis = System.currentTimeMillis();
        // Locks the same singleton as addHeartbeat, so idle beats and regular beats do not
        // interleave their store updates. Unlike addHeartbeat, this updates no daily counter.
        synchronized (heartbeatStore) {
            EventLog eventLog = heartbeatStore.store;
            if (eventLog != null) {
                ArrayList arrayList = new ArrayList();
                eventLog.loadList("ihb", arrayList);
                arrayList.add(Long.valueOf(currentTimeMillis));
                if (arrayList.size() > 24) {
                    arrayList.remove(0);
                }
                FragmentViewProperty store = heartbeatStore.store;
                EventLog.EventBuilder eventBuilder = store.new EventBuilder();
                JSONArray jSONArray = new JSONArray(arrayList);
                synchronized (eventBuilder.lock) {
                    eventBuilder.values.put("ihb", jSONArray);
                }
                eventBuilder.commit(true);
            }
        }
    }
}
