/*
 * Stores the chosen locale code in the private MyLocalePicker preferences under the key "locale"
 * and reads it back. It also relaunches the activity class it names so that the choice can take
 * effect.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorsaza.gphone.aCompassPlus.ArWndForMapV2;

public final class LocalePrefs extends ChoiceDialogBase {
    /**
     * Codes offered for choice; pt_BR carries a region after the underscore.
     */
    public static final String[] LOCALES = {"", "cs", "en", "es", "fa", "fr", "it", "ja", "pl", "pt_BR", "ro", "ru", "sk", "th", "zh"};

    @Override
    public final void saveLocale(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("MyLocalePicker", Context.MODE_PRIVATE).edit();
        edit.putString("locale", str);
        // The edit is handed to EditorCommitter to be written, rather than committed directly
        // here.
        EditorCommitter.commit(edit);
    }

    @Override
    public final String loadLocale(Context context) {
        // Returns the supplied default when nothing has been saved yet.
        return context.getSharedPreferences("MyLocalePicker", Context.MODE_PRIVATE).getString("locale", "");
    }

    @Override
    public final void restartApp(Context context) {
        // The relaunch carries the boolean extra "i"; the receiving activity decides what that
        // extra means.
        Intent intent = new Intent(context, ArWndForMapV2.class);
        intent.putExtra("i", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
