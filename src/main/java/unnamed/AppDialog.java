package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorsaza.gphone.aCompassPlus.R;

/**
 * The privacy agreement, a bottom sheet. Agree stores the answer under DontAskAgainDlgs so it is
 * not asked again, then calls onAgreed; Disagree closes the window. A modal sheet cannot be
 * cancelled by back or a touch outside.
 */
public abstract class AppDialog extends BaseDialogFragment2 {
    public static final String PREFS = "DontAskAgainDlgs";
    public static final String KEY = "blBaseGgPrivacyPolicyAgreeDlgFrg";

    public boolean modal;

    public abstract void onAgreed();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(!modal);
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), getTheme());
        final int pad = (int) (16 * getResources().getDisplayMetrics().density);
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        final TextView msg = new TextView(getActivity());
        msg.setText(R.string.bl_privacy_policy_msg);
        layout.addView(msg);
        final Button agree = new Button(getActivity());
        agree.setText(R.string.bl_agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EventLog prefs = CommCache.InstanceHolder.INSTANCE.getOrCreateEntry(PREFS);
                final EventLog.EventBuilder editor = prefs.new EventBuilder();
                editor.putLong(1L, KEY);
                editor.commit(true);
                dismissAllowingStateLoss();
                onAgreed();
            }
        });
        layout.addView(agree);
        final Button disagree = new Button(getActivity());
        disagree.setText(R.string.bl_disagree);
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        layout.addView(disagree);
        dialog.setContentView(layout);
        return dialog;
    }
}
