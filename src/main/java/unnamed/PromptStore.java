package unnamed;

import android.content.Context;

/** When the in-app review was last asked for (ms since the epoch, 0 = never). */
public final class PromptStore {
    private static final String PREFS = "_review";
    private static final String KEY = "last_prompt";

    public static long getLastPrompt(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY, 0L);
    }

    public static void setLastPrompt(Context context, long time) {
        EditorCommitter.commit(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY, time));
    }
}
