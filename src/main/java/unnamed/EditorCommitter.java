package unnamed;

import android.content.SharedPreferences;

/**
 * Saves a preference edit in the background; the new values are readable at once.
 */
public final class EditorCommitter {
    public static void commit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
