package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

public abstract class ChoiceDialogBase extends LocaleHelper {
    /**
     * Builds and shows a choice dialog with the platform cancel string. The click listener
     * receives this helper, the activity and both locale arrays, and title, texts, listener and
     * checkedItem go into the builder params before the dialog is built.
     */
    public final void showChoiceDialog(
            FragmentActivity activity, String title, String[] textArray, int checkedItem,
            Locale[] selectedLocaleSet, String[] selectedLocaleTagArray) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertController.AlertParams params = builder.P;
        params.欘 = title;
        final DialogInterface.OnClickListener listener =
                new LanguageClickListener(this, activity, selectedLocaleSet, selectedLocaleTagArray);
        params.籗 = textArray;
        params.轞 = listener;
        params.ب = checkedItem;
        params.ص = true;
        builder.ڧ(android.R.string.cancel, null);
        builder.鶺();
    }
}
