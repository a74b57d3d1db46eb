/*
 * Shows a dialog listing the billing manager's purchase records, sorted with
 * LicenseLogEntryComparator, one numbered entry per record. Each entry gives the purchase state
 * name, the license title derived from the purchase data and the purchase time; an empty list
 * yields the no-log text instead.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.wnd.LicListWnd;
import com.lorsaza.gphone.playbilling.BillingManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LicenseLogDialog extends BaseDialogFragment2 {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        StringBuilder buf = new StringBuilder();
        List<PurchaseRecord> logList = BillingManager.getInstance().getPurchaseRecords();
        Collections.sort(logList, new LicenseLogEntryComparator());
        if (logList != null) {
            Iterator it = Collections.unmodifiableList(logList).iterator();
            int count = 0;
            while (it.hasNext()) {
                PurchaseRecord logEntry = (PurchaseRecord) it.next();
                // Entries after the first are preceded by a blank line, so the text reads "1. …",
                // empty line, "2. …".
                if (0 != count) {
                    buf.append("\n\n");
                }
                count++;
                buf.append(count);
                buf.append(". ");
                buf.append(PurchaseRecord.stateName(logEntry.purchase.getPurchaseState()));
                buf.append(" ");
                buf.append(LicListWnd.getLicenseTitle(logEntry.getPurchaseData()));
                buf.append(", ");
                buf.append(DateFormat.format("yyyy/MM/dd kk:mm:ss", logEntry.purchase.getPurchaseTime()));
            }
            // Reached when the list exists but holds no records; the running counter doubles as
            // the emptiness check.
            if (count == 0) {
                buf.append(getString(R.string.lic_no_log));
            }
        } else {
            buf.append(getString(R.string.lic_no_log));
        }
        builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.lic_log_title);
        builder.setMessage(buf.toString());
        // A null listener makes the button simply dismiss the dialog.
        builder.setPositiveButton(R.string.bl_close, null);
        return builder.create();
    }
}
