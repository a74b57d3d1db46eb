/*
 * Walks a preference tree depth first, calling the visitor for each preference with its index
 * within its parent and its nesting depth.
 */
package unnamed;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

public final class PreferenceWalker {
    public static final PreferenceWalker INSTANCE = new PreferenceWalker();
    public static final String PSK_SUFFIX = PreferenceWalker.class.getName() + ".psk";

    public static final void visitPreferences(PreferenceVisitor visitor, PreferenceGroup root, int depth) {
        final int size = root.getPreferenceCount();
        for (int i = 0; i < size; i++) {
            final Preference preference = root.getPreference(i);
            visitor.visit(preference, i, depth);
            // Nested groups are entered with depth + 1, but a PreferenceScreen child is only
            // visited, never descended into.
            if (preference instanceof PreferenceGroup && !(preference instanceof PreferenceScreen)) {
                visitPreferences(visitor, (PreferenceGroup) preference, depth + 1);
            }
        }
    }
}
