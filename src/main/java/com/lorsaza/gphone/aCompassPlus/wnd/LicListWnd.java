/*
 * Lists two licenses, "level1" and "scr1", as rows inflated from an item layout. Each row shows
 * the store title and description, plus the purchase time when owned or a button that opens
 * LicFullWnd or LicScrWnd for a result. A headless IabFragment kept under the tag "iab" queries
 * purchases through the shared BillingClientWrapper and posts a delayed LicListInitializer to its
 * host. refreshLicenseStatus decides between a waiting message, a connection-failure message and
 * bound rows. It runs on each fragment resume and after either purchase window returns. Restore
 * from the menu runs a purchase-history query instead of the product query.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.PurchaseQueryRequest;
import com.lorsaza.gphone.playbilling.PurchaseQueryTask;
import com.lorsaza.gphone.playbilling.QueryPurchasesTask;
import com.android.billingclient.api.ProductDetails;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import unnamed.AdManager;
import unnamed.AnalyticsManager;
import unnamed.AppBaseWnd;
import unnamed.AppUtils;
import unnamed.BaseDialogFragment2;
import unnamed.BillingHelper;
import unnamed.ConcatHelpers;
import unnamed.LicenseLogDialog;
import unnamed.Log2;
import unnamed.PurchaseRecord;
import unnamed.ResultFragment;
import unnamed.ViewUtils;

public final class LicListWnd extends AppBaseWnd {
    public static final int INITIAL_TAG = 0;
    public TextView messageView;
    public IabFragment iabFragment;
    /**
     * Both rows are built in onCreate, and refreshLicenseStatus reads their views without null
     * checks, so onCreate must run first.
     */
    public LicRow fullRow, scrRow;

    public static final class IabFragment extends ResultFragment {
        public static final int INITIAL_TAG = 0;
        public BillingClientWrapper billing;

        @Override
        public final void onPause() {
            super.onPause();
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            loadResultData();
            super.onCreate(savedInstanceState);
            // When the fragment sits in any other activity, nothing is queried or posted.
            if (null == getHostWnd()) {
                return;
            }

            billing = BillingClientWrapper.getInstance();
            // The product query runs at once only when the client is already connected; the
            // delayed refresh below is posted either way.
            if (billing.isConnected()) {
                queryPurchases(this, false);
            }

            postDelayedRefresh();
        }

        @Override
        public final void onResume() {
            super.onResume();
            postDelayedRefresh();
        }

        public final LicListWnd getHostWnd() {
            FragmentActivity activity = getActivity();
            return (activity instanceof LicListWnd) ? (LicListWnd) activity : null;
        }

        /**
         * Request purchase item list to update UI by invoking this method.
         *
         * @param productIds List of product IDs.
         */
        public final void queryProducts(List<String> productIds) {
            if (null == getHostWnd()) {
                return;
            } else if (!isBillingReady()) {
                return;
            }

            // The listener holds the fragment weakly, so a pending billing callback does not keep
            // a destroyed fragment reachable.
            PurchaseUpdateListener listener = new PurchaseUpdateListener(new WeakReference<>(this));
            // No task is queued without a manager, but the refresh is still posted.
            if (null != billing.manager) {
                billing.runOnConnected(new QueryPurchasesTask(billing, productIds, listener));
            }

            postDelayedRefresh();
        }

        public final void postDelayedRefresh() {
            // Posts a LicListInitializer 150 ms later on the host window. Any exception while
            // posting is swallowed, and a detached fragment posts nothing.
            try {
                final LicListWnd wnd = getHostWnd();
                if (null != wnd) {
                    wnd.PostDelayed(new LicListInitializer(wnd), 150);
                }
            } catch (Throwable th) {
            }
        }

        public final boolean isBillingReady() {
            // Ready means a client exists, is connected and is not in the middle of connecting.
            // Both the menu and queryProducts gate on this.
            return null != billing && billing.isConnected() && !billing.isConnecting();
        }
    }

    public static final class LicRow {
        public final String productId;
        public TextView titleView;
        public TextView descView;
        public TextView purchasedView;
        public Button nextButton;

        public LicRow(String productId) {
            this.productId = productId;
        }
    }

    @Override
    public final AdManager CreateAdManager() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lic_list_wnd);
        SetSupportActionBar(R.id.toolbar_top);

        ViewGroup container = requireView(R.id.container);
        // This runs before the rows exist; it updates only the license flags, not the views.
        refreshLicenses(this);
        messageView = requireView(R.id.message);

        fullRow = new LicRow("level1");
        addRow(fullRow, container);

        scrRow = new LicRow("scr1");
        addRow(scrRow, container);

        // Reuse the billing fragment if it has already been added.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("iab");
        // A fragment already held under "iab" is reused, so the billing state is not duplicated.
        if (null == fragment) {
            fragment = new IabFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(fragment, "iab");
            AppUtils.commitTransaction(this, transaction);
        }
        // The cast assumes whatever is held under "iab" is an IabFragment, as added above.
        iabFragment = (IabFragment) fragment;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.lic_wnd, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (R.id.menu_purchase_log == id) {
            if (!IsWndInvalid()) {
                BaseDialogFragment2.show(this, new LicenseLogDialog(), getSupportFragmentManager(),
                        LicenseLogDialog.class.getName());
            }
            return true;
        } else if (R.id.menu_restore_transactions == id) {
            // While billing is not ready the selection is consumed silently. Otherwise the history
            // query is queued and a toast confirms it.
            if (iabFragment.isBillingReady()) {
                Log2.logEvent(this, "restore translation");
                queryPurchases(iabFragment, true);
                AppUtils.showToast(this, R.string.lic_restore_trans, 0);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item;
        item = menu.findItem(R.id.menu_restore_transactions);
        if (null != item) {
            // Mirrors the readiness check in onOptionsItemSelected, and stays disabled before the
            // fragment is assigned.
            item.setEnabled(null != iabFragment && iabFragment.isBillingReady());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        refreshLicenseStatus();
    }

    @Override
    public final void onStart() {
        super.onStart();
        AnalyticsManager.getInstance().startTracking(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().stopTracking();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 and 101 are the request codes addRow uses for the full and scr purchase windows.
        if (100 == requestCode || 101 == requestCode) {
            refreshLicenseStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void refreshLicenseStatus() {
        BillingClientWrapper bClient = BillingClientWrapper.getInstance();
        String error = bClient.getErrorMessage();
        // While connecting, every row view is hidden behind the waiting message.
        if (bClient.isConnecting()) {
            messageView.setText(R.string.bl_waiting);
            messageView.setVisibility(View.VISIBLE);
            fullRow.titleView.setVisibility(View.GONE);
            fullRow.descView.setVisibility(View.GONE);
            fullRow.purchasedView.setVisibility(View.GONE);
            fullRow.nextButton.setVisibility(View.GONE);
            scrRow.titleView.setVisibility(View.GONE);
            scrRow.descView.setVisibility(View.GONE);
            scrRow.purchasedView.setVisibility(View.GONE);
            scrRow.nextButton.setVisibility(View.GONE);
            return;
        }
        // On a failed connection the message is shown but the rows keep whatever was last bound.
        if (!bClient.isConnected()) {
            String text = getString(R.string.lic_failed_to_connect);
            if (null != error) {
                // For example, the failure text, a newline, then the wrapper's error message.
                text = ConcatHelpers.concatPlain(text, "\n", error);
            }
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
            return;
        }

        messageView.setVisibility(View.GONE);
        bindRow(bClient, fullRow);
        bindRow(bClient, scrRow);
    }

    public final void bindRow(BillingClientWrapper bClient, LicRow licRow) {
        String title = licRow.productId;
        boolean connected;
        // skuDetailsLoaded is read under bClient.skuLock.
        synchronized (bClient.skuLock) {
            // The details-loaded flag is read under bClient.skuLock.
            connected = bClient.skuDetailsLoaded;
        }
        String productId = licRow.productId;
        // When details are not loaded or the product is unknown, the title stays the product ID
        // and the visibility of the title and description views is left unchanged.
        if (connected) {
            ProductDetails product = bClient.getSkuDetails(productId);
            if (null != product) {
                title = product.getTitle();
                // Drop the trailing part in parentheses from the title.
                int pos = title.indexOf('(');
                // pos > 0 keeps a title that starts with '(' whole. For example, "Full (Compass)"
                // becomes "Full".
                if (pos > 0) {
                    title = title.substring(0, pos).trim();
                }
                licRow.titleView.setVisibility(View.VISIBLE);
                licRow.titleView.setText(title);
                String desc = product.getDescription();
                // Converts the HTML description to plain text before it is shown.
                desc = Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT).toString();
                // The description is followed by the price on its own line.
                desc = String.format(Locale.US, "%s\n%s", desc, BillingHelper.getProductId(product));
                licRow.descView.setVisibility(View.VISIBLE);
                licRow.descView.setText(desc);
            }
        }

        PurchaseRecord purchaseRecord = null;
        // The purchase lookup runs even without product details, so the purchased text may use the
        // raw product ID as its title.
        if (productId.equals("level1")) {
            purchaseRecord = LicFullWnd.findFullLicense();
        } else if (productId.equals("scr1")) {
            purchaseRecord = LicScrWnd.findScrLicense();
        }
        if (null != purchaseRecord) {
            // In Android's DateFormat, "kk" is the hour from 1 to 24.
            String text = getString(R.string.lic_purchased_order_info, title,
                    DateFormat.format("yyyy/MM/dd kk:mm:ss", purchaseRecord.purchase.getPurchaseTime()));
            licRow.purchasedView.setText(text);
            licRow.purchasedView.setVisibility(View.VISIBLE);
            licRow.nextButton.setVisibility(View.GONE);
        } else {
            licRow.purchasedView.setVisibility(View.GONE);
            licRow.nextButton.setVisibility(View.VISIBLE);
        }
    }

    public final void addRow(LicRow row, ViewGroup container) {
        // Inflating with the container as parent but not attached gives the row the container's
        // layout params before addView.
        View view = LayoutInflater.from(this).inflate(R.layout.lic_list_item, container, false);
        row.titleView = ViewUtils.findView(view, R.id.title);
        row.descView = ViewUtils.findView(view, R.id.desc);
        row.purchasedView = ViewUtils.findView(view, R.id.purchased);
        row.nextButton = ViewUtils.findView(view, R.id.next);
        container.addView(view);
        final String productId = row.productId;
        // Only "level1" and "scr1" get a click handler; the request codes match the ones
        // onActivityResult watches.
        if (productId.equals("level1")) {
            row.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(LicListWnd.this, LicFullWnd.class), 100);
                }
            });
        } else if (productId.equals("scr1")) {
            row.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(LicListWnd.this, LicScrWnd.class), 101);
                }
            });
        }
    }

    public static void refreshLicenses(Context ctx) {
        // Recomputes the full-license flag and runs the scr license check.
        LicFullWnd.refreshLicenseState(ctx);
        LicScrWnd.checkLicense(ctx);
    }

    public static String getLicenseTitle(String productId) {
        switch (productId) {
            case "level1":
                return "FULL license";
            case "scr1":
                return "Screen recorder license";
            case "upgrade_from_pro":
                return "Upgrade Pro to FULL version license";
            default:
                // Unknown IDs are returned unchanged as their own title.
                return productId;
        }
    }

    /**
     * The list includes "upgrade_from_pro" as well as the two listed rows. The non-restore path
     * goes through queryProducts, which does its own host and readiness checks.
     */
    public static void queryPurchases(IabFragment iabWnd, boolean restoreTrans) {
        List<String> productIds = new ArrayList<>();
        productIds.add("level1");
        productIds.add("scr1");
        // Upgrade from pro.
        productIds.add("upgrade_from_pro");

        if (restoreTrans) {
            // Restore needs a LicListWnd host and a ready client; otherwise it does nothing.
            if (null == iabWnd.getHostWnd() || !iabWnd.isBillingReady()) {
                return;
            }

            PurchaseHistoryCallback callback = new PurchaseHistoryCallback(new WeakReference<>(iabWnd),
                    productIds);
            BillingManager manager = iabWnd.billing.manager;
            if (null != manager) {
                // Query the in-app purchase history, one product type at a time.
                LinkedList<String> skuTypes = new LinkedList<>();
                // Only the "inapp" type is queued. It is removed before the request is built, so
                // the request receives an empty list of remaining types. For example, ["inapp"]
                // yields skuType "inapp" and an empty remaining list [].
                skuTypes.add("inapp");
                List historyRecords = new ArrayList<>();
                String skuType = skuTypes.remove(0);
                PurchaseQueryRequest request = new PurchaseQueryRequest(manager, historyRecords, skuTypes,
                        callback);
                // The task queries history for the removed type and reports through the request,
                // which carries the callback and the records list.
                manager.executeServiceRequest(new PurchaseQueryTask(manager, skuType, request));
            }
        } else {
            iabWnd.queryProducts(productIds);
        }
    }
}
