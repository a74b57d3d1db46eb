package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog that shows a spinner and its message while something is awaited; it is not cancelable
 * and is dismissed by its owner.
 */
public final class WaitingDialogFragment extends DialogBase {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        final int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(getActivity()));
        final TextView text = new TextView(getActivity());
        text.setPadding(pad, 0, 0, 0);
        text.setText(arguments.getCharSequence(MESSAGE_KEY));
        layout.addView(text);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(arguments.getCharSequence(TITLE_KEY));
        builder.setView(layout);
        return builder.create();
    }
}
