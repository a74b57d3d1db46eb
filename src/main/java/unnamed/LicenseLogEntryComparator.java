package unnamed;

import java.util.Comparator;

/**
 * Orders purchase log entries by purchase time, oldest first.
 */
public final class LicenseLogEntryComparator implements Comparator<PurchaseRecord> {
    @Override
    public final int compare(PurchaseRecord a, PurchaseRecord b) {
        return Long.compare(a.purchase.getPurchaseTime(), b.purchase.getPurchaseTime());
    }
}
