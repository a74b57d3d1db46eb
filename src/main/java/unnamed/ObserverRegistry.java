package unnamed;

import androidx.collection.MutableScatterSet;
import androidx.fragment.app.FragmentActivity;

/**
 * The back-press handlers that ObserveTask has put on live windows, one entry per window and
 * source; an entry leaves when its window is destroyed.
 */
public final class ObserverRegistry {
    public static final MutableScatterSet<Entry> ENTRIES = new MutableScatterSet<>();

    public static final class Entry {
        public final FragmentActivity activity;
        public final Object source;

        public Entry(FragmentActivity activity, Object source) {
            this.activity = activity;
            this.source = source;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Entry && ((Entry) o).activity == activity && ((Entry) o).source == source;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(activity) * 31 + System.identityHashCode(source);
        }
    }
}
