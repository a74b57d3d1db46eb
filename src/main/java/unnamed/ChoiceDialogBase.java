package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

public abstract class ChoiceDialogBase extends LocaleHelper {
    /**
     * Builds and shows a choice dialog with the platform cancel string. The click listener
     * receives this helper, the activity and both locale arrays, and title, texts, listener and
     * checkedItem go into the builder before the dialog is built.
     */
    public final void showChoiceDialog(
            FragmentActivity activity, String title, String[] textArray, int checkedItem,
            Locale[] selectedLocaleSet, String[] selectedLocaleTagArray) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        final DialogInterface.OnClickListener listener =
                new LanguageClickListener(this, activity, selectedLocaleSet, selectedLocaleTagArray);
        builder.setSingleChoiceItems(textArray, checkedItem, listener);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
