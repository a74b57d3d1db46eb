/*
 * Immutable pair of a billing result and the list of items that came with it, both set in the
 * constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BatchHolder
{
    public final com.android.billingclient.api.BillingResult source;
    public final List items;

    public BatchHolder(final com.android.billingclient.api.BillingResult source, final ArrayList items, final int n) {
        // Stores the given list itself rather than a copy, so later changes to it show through
        // here.
        this.items = items;
        this.source = source;
    }
}
