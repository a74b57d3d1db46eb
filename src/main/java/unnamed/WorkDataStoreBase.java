/*
 * Creates the "_blWorkData" Preferences DataStore through a singleton delegate on a background job
 * scope, with no SharedPreferences migration. The first getDataStore call registers the store
 * under that name in DataStoreRegistry.stores; later calls find the name and leave the entry as it
 * is. dispatcherLazy must yield an ActivityTracker.
 */
package unnamed;

import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMap;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;
import androidx.datastore.preferences.core.Preferences;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class WorkDataStoreBase {
    public static final ValueReader<Object>[] delegatedProperties;

    static {
        ValueReader[] properties = new ValueReader[1];
        ClassMemberRef ref = new ClassMemberRef(WorkDataStoreBase.class, "m_oDataStore", "getM_oDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        properties[0] = ref;
        delegatedProperties = properties;
    }

    public final PreferenceDataStoreSingletonDelegate storeDelegate;

    public final String dataStoreName;
    public final Lazy3 dispatcherLazy;
    public final Lazy3 initialLazy;

    public WorkDataStoreBase() {
        final String str = "_blWorkData";
        this.dataStoreName = str;
        this.dispatcherLazy = new Lazy3(AppContextProvider.INSTANCE);
        TaskScope scope = TaskScopes.create(TaskDispatchers.background.plus(AppUtils.newJob()));
        storeDelegate = PreferenceDataStoreDelegateKt.鼉(str, null, new MigrationFactory(null), scope, 2);
        this.initialLazy = new Lazy3(new WorkDataInitializer(this));
    }

    public final DataStore<Preferences> getDataStore() {
        ActivityTracker app = (ActivityTracker) dispatcherLazy.getValue();
        PreferenceDataStoreSingletonDelegate preferenceDataStoreSingletonDelegate = this.storeDelegate;
        DataStore<Preferences> dataStore = (DataStore<Preferences>) preferenceDataStoreSingletonDelegate.鼉(app);
        String fileName = dataStoreName;
        ScatterMap map = DataStoreRegistry.stores;
        // Lookup and insert run under one lock on the same static map, so two callers can't both
        // add the name.
        synchronized (map) {
            // probe the map's slot groups for fileName; register the store only if it is absent
            int hash = (fileName != null ? fileName.hashCode() : 0) * -862048943;
            hash ^= hash << 16;
            int tag = hash & 0x7f;
            int mask = map.欘;
            int probeOffset = hash >>> 7;
            int probeIndex = 0;
            while (true) {
                int group = probeOffset & mask;
                long[] metadata = map.鼉;
                int word = group >> 3;
                int shift = (group & 7) << 3;
                // Reads eight metadata bytes starting at group, joining two longs when needed.
                // Group 13 takes the top three bytes of word 1 and the low five of word 2. The
                // sign mask drops the second part when shift is 0, because Java treats a shift by
                // 64 as a shift by 0.
                long groupBits = ((metadata[word + 1] << (64 - shift)) & (-(long) shift >> 63)) | (metadata[word] >>> shift);
                long diff = (tag * 72340172838076673L) ^ groupBits;
                // Xor leaves a zero byte wherever a byte equals the tag; this sets that byte's
                // high bit, marking candidates still to be confirmed by key.
                long matches = ~diff & (diff - 72340172838076673L) & 0x8080808080808080L;
                while (true) {
                    if (matches != 0L) {
                        int index = ((Long.numberOfTrailingZeros(matches) >> 3) + group) & mask;
                        if (Equality.areEqual(map.ڧ[index], fileName)) {
                            return dataStore;
                        }
                        matches &= matches - 1L;
                        continue;
                    }
                    // A byte with its high bit set and bit 1 clear means the name is absent, so
                    // the store is inserted. Otherwise the next group is probed at offsets growing
                    // by 8, 16, 24 and so on.
                    if ((groupBits & (~groupBits << 6) & 0x8080808080808080L) == 0L) {
                        probeIndex += 8;
                        probeOffset = group + probeIndex;
                        break;
                    }
                    MutableScatterMap stores = DataStoreRegistry.stores;
                    int slot = stores.瓗(fileName);
                    if (slot < 0) {
                        // A negative result becomes an index by complement, e.g. -6 becomes 5.
                        slot = ~slot;
                    }
                    stores.ڧ[slot] = fileName;
                    stores.鱆[slot] = dataStore;
                    return dataStore;
                }
            }
        }
    }
}
