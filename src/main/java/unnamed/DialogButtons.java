/*
 * Popup with a message and up to two buttons. Each button setter puts its text in upper case, tags
 * the view, makes its container visible and registers this object as the click listener. onClick
 * then routes by tag to the stored listener and dismisses the popup. The message and button view
 * fields must be assigned before any setter runs, since the setters use them directly.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.aCompassPlus.R;

public final class DialogButtons extends RotatedPopup implements View.OnClickListener {
    public View negativeContainer;
    public TextView negativeButton;
    public DialogInterface.OnClickListener negativeListener;
    public TextView messageView;
    public View positiveContainer;
    public TextView positiveButton;
    public DialogInterface.OnClickListener positiveListener;

    public DialogButtons(FragmentActivity activity, int i) {
        super(activity, i);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Tag 17039370 marks the positive button, and any other tag, including the negative one,
        // takes the negative branch. Every clicked view's tag must be an Integer.
        if (((Integer) view.getTag()).intValue() == 17039370) {
            DialogInterface.OnClickListener onClickListener = this.positiveListener;
            if (onClickListener != null) {
                // Listeners get a null dialog and a which value of 0 here, or 2 in the negative
                // branch.
                onClickListener.onClick(null, 0);
            }
        } else {
            DialogInterface.OnClickListener onClickListener2 = this.negativeListener;
            if (onClickListener2 != null) {
                onClickListener2.onClick(null, 2);
            }
        }
        // The popup is dismissed whether or not a listener was set.
        dismissSafely();
    }

    public final void setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        String obj = this.activity.getString(i).toString().toUpperCase();
        this.positiveListener = onClickListener;
        this.positiveButton.setText(obj);
        this.positiveButton.setTag(17039370);
        this.positiveButton.setOnClickListener(this);
        this.positiveContainer.setVisibility(View.VISIBLE);
    }

    public final void setMessage(int i) {
        String string = this.activity.getString(i);
        this.messageView.setText(string);
    }

    public final void setNegativeButton(DialogClickListener dialogClickListener) {
        String obj = this.activity.getString(R.string.bl_no).toString().toUpperCase();
        this.negativeListener = dialogClickListener;
        this.negativeButton.setText(obj);
        this.negativeButton.setTag(17039360);
        this.negativeButton.setOnClickListener(this);
        this.negativeContainer.setVisibility(View.VISIBLE);
    }
}
