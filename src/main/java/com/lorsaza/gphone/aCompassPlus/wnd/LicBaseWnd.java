/*
 * Shows the purchase screen for one in-app license, with subclasses supplying the HTML asset name,
 * the product id and how billing is connected, purchases reloaded and an existing purchase found.
 * onCreate wires the controls, attaches a view-less IabFragment under the tag "iab" and connects
 * billing. The fragment shares the BillingClientWrapper singleton and posts an
 * ActivityLaunchHelper for the window, while refreshViews redraws the screen from the wrapper's
 * state on each fragment resume. The buy click runs a PendingPurchaseTask, queries product details
 * or starts a PurchaseTask, and logPurchase writes purchase events to the app log.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.ProductDetails;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.widget.blNoLeakWebView;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.PendingPurchaseTask;
import com.lorsaza.gphone.playbilling.PurchaseTask;
import com.lorsaza.gphone.playbilling.QueryPurchasesTask;
import com.lorsaza.gphone.playbilling.QuerySkuTask;
import com.lorsaza.gphone.playbilling.SkuDetailsCallback;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ActivityTracker;
import unnamed.AdManager;
import unnamed.AnalyticsManager;
import unnamed.AppBaseWnd;
import unnamed.AppContextUtil;
import unnamed.AppUtils;
import unnamed.BaseDialogFragment2;
import unnamed.BillingHelper;
import unnamed.ConcatHelpers;
import unnamed.IoUtil;
import unnamed.LicenseLogDialog;
import unnamed.Log2;
import unnamed.LocaleHelper;
import unnamed.Logger2;
import unnamed.MainThreadRunner;
import unnamed.PurchaseRecord;
import unnamed.ResultFragment;

public abstract class LicBaseWnd extends AppBaseWnd {
	public abstract String getHtmlFileName();
	public abstract String getSku();
	
	/**
	 * connectBilling is called from onCreate, from the restore menu item and on every
	 * refreshViews, so it has to cope with billing that is already connected or still connecting.
	 */
	public abstract void reloadPurchases();
	public abstract PurchaseRecord getPurchasedOrder();
	public abstract void connectBilling();
	
	/**
	 * Has no view of its own, and the window looks it up again by tag, so after recreation the
	 * restored instance is reused instead of a second one being added.
	 */
	public static class IabFragment extends ResultFragment {
		public static final int FRAGMENT_FLAG = 0;
		public BillingClientWrapper billingHelper;
		
		/**
		 * Runs only while attached to a LicBaseWnd with billing connected and not mid-connect. The
		 * listener gets the fragment through a WeakReference, so a late answer cannot keep it
		 * reachable, and the query is queued only when the wrapper has a manager.
		 */
		public final void querySkus(List<String> skus) {
			LicBaseWnd wnd = getLicActivity();
			if (null == wnd) {
				return;
			}
			if (!isBillingReady()) {
				return;
			}
			final WeakReference<IabFragment> callbackRef = new WeakReference<>(this);
			final BillingClientWrapper helper = billingHelper;
			final PurchaseQueryListener listener = new PurchaseQueryListener(callbackRef, helper);
			if (null != helper.manager) {
				helper.runOnConnected(new QueryPurchasesTask(helper, skus, listener));
			}
			postRefresh();
		}

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			loadResultData();
			
			super.onCreate(savedInstanceState);
			
			final LicBaseWnd wnd = getLicActivity();
			if (null == wnd) {
				return;
			}
			
			// If the shared wrapper is already connected, the host reloads its purchases at once;
			// otherwise no reload happens here.
			billingHelper = BillingClientWrapper.getInstance();
			if (billingHelper.isConnected()) {
				final LicBaseWnd host = getLicActivity();
				if (null != host) {
					host.reloadPurchases();
				}
			}
			postRefresh();
		}
		
		@Override
		public final void onViewCreated(View view, Bundle savedInstanceState) {
			postRefresh();
		}
		
		@Override
		public final void onPause() {
			super.onPause();
		}
		
		/**
		 * Posts the helper on the window 150 ms later and does nothing when detached; any
		 * Throwable is dropped, so lifecycle and click callers never see it.
		 */
		public final void postRefresh() {
			final LicBaseWnd wnd;
			try {
				wnd = getLicActivity();
				if (null != wnd) {
					wnd.PostDelayed(new ActivityLaunchHelper(wnd), 150);
				}
			} catch (Throwable th) {
			}
		}
		
		/**
		 * Null when detached or when the host is another activity type, so each caller checks the
		 * result.
		 */
		public final LicBaseWnd getLicActivity() {
			final FragmentActivity wnd = getActivity();
			return wnd instanceof LicBaseWnd ? (LicBaseWnd)wnd : null;
		}
		
		/**
		 * False until onCreate has taken the wrapper, and also while a connection attempt is still
		 * running.
		 */
		public final boolean isBillingReady() {
			return null != billingHelper && billingHelper.isConnected() && !billingHelper.isConnecting();
		}
	}

	public static final int DEFAULT_FLAG = 0;
	public ViewGroup descWebContainer;
	public blNoLeakWebView descWebView;
	public TextView desc1Text;
	public TextView desc2Text;
	public View moreView;
	public View buyButton;
	public IabFragment iabFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lic_wnd);

		SetSupportActionBar(R.id.toolbar_top);
		
		requireView(R.id.close).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		buyButton = requireView(R.id.buy);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final IabFragment fragment = iabFragment;
				final String sku = getSku();
				final LicBaseWnd wnd = fragment.getLicActivity();
				// The purchase path runs only when billing is ready, while the analytics notice
				// below is sent on every click.
				if (null != wnd && fragment.isBillingReady()) {
					final WeakReference<IabFragment> callbackRef = new WeakReference<>(fragment);
					final BillingClientWrapper helper = fragment.billingHelper;
					final RestoreTransactionListener listener = new RestoreTransactionListener(callbackRef);
					final BillingManager manager = helper.manager;
					if (null != manager) {
						// When a purchaseListener is already set, a PendingPurchaseTask runs at
						// once through MainThreadRunner with the new listener and no purchase is
						// started; otherwise the new listener is stored first.
						if (null != helper.purchaseListener) {
							final PendingPurchaseTask task = new PendingPurchaseTask(helper, listener);
							MainThreadRunner.runNow(task);
						} else {
							helper.purchaseListener = listener;
							// skuDetailsCache is keyed by product id: a hit starts a PurchaseTask
							// holding the window weakly, and a miss first sends a one-id "inapp"
							// query whose SkuDetailsCallback gets the manager, id and window.
							final ProductDetails details = manager.skuDetailsCache.get(sku);
							if (null == details) {
								final ArrayList<String> skus = new ArrayList<>();
								skus.add(sku);
								final SkuDetailsCallback callback = new SkuDetailsCallback(manager, sku, wnd);
								manager.executeServiceRequest(new QuerySkuTask(manager, skus, "inapp", callback));
							} else {
								final WeakReference<LicBaseWnd> wndRef = new WeakReference<>(wnd);
								manager.executeServiceRequest(new PurchaseTask(manager, wndRef, null, sku, details, null));
							}
						}
					}
					fragment.postRefresh();
				}
				
				final AnalyticsManager tracker = AnalyticsManager.getInstance();
				final boolean paid = LicBaseWnd.this instanceof LicScrWnd;
				tracker.notifyIfActive(LicBaseWnd.this);
			}
		});

		moreView = findViewById(R.id.more);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context ctx = LicBaseWnd.this;
				String url = ctx.getString(R.string.lic_iab_availability_url);
				// Placeholders are filled in lower case from the app locale, so language "pt" with
				// country "BR" turns "%lang%-%region%" into "pt-br".
				if (url.contains("%lang%") || url.contains("%region%")) {
					final Locale locale = LocaleHelper.getLocale(ActivityTracker.getApp());
					url = url.replace("%lang%", locale.getLanguage().toLowerCase());
					url = url.replace("%region%", locale.getCountry().toLowerCase());
				}
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					ctx.startActivity(intent);
				} catch (Exception ex) {
				}
			}
		});

		View v = requireView(R.id.debug);
		v.setVisibility(View.GONE);

		desc1Text = (TextView)requireView(R.id.desc1);
		desc2Text = (TextView)requireView(R.id.desc2);
		descWebView = (blNoLeakWebView)requireView(R.id.desc_web);
		descWebView.setBackgroundColor(0x00000000);
		descWebContainer = (ViewGroup)getView(R.id.desc_web_container);
		
		final FragmentManager fm = getSupportFragmentManager();
		// Reuses the fragment the manager restored after recreation, or else adds a new one with
		// no container; the cast below requires whatever holds the "iab" tag to be an IabFragment.
		Fragment iabFrg = fm.findFragmentByTag("iab");
		if (null == iabFrg) {
			iabFrg = new IabFragment();
			final FragmentTransaction ft = fm.beginTransaction();
			ft.add(iabFrg, "iab");
			AppUtils.commitTransaction(this, ft);
		}
		iabFragment = (IabFragment)iabFrg;
		
		connectBilling();
		
		if (null == savedInstanceState) {
			final AnalyticsManager tracker = AnalyticsManager.getInstance();
			final boolean paid = this instanceof LicScrWnd;
			tracker.notifyIfActive(this);
		}
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		// Runs on every resume of fragments, so the screen is redrawn each time the window comes
		// back to the front.
		refreshViews();
	}
	
	@Override
	public final void onDestroy() {
		// The web view is detached from its container before release and both fields are nulled,
		// so refreshViews must not run after this point.
		descWebContainer.removeAllViews();
		descWebView.release();
		descWebContainer = null;
		descWebView = null;
		super.onDestroy();
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.lic_wnd, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		final MenuItem item = menu.findItem(R.id.menu_restore_transactions);
		if (null != item) {
			final IabFragment fragment = iabFragment;
			item.setEnabled(null != fragment && fragment.isBillingReady());
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		
		if (id == R.id.menu_purchase_log) {
			if (!IsWndInvalid()) {
				final LicenseLogDialog dlg = new LicenseLogDialog();
				BaseDialogFragment2.show(this, dlg, getSupportFragmentManager(), dlg.getClass().getName());
			}
			return true;
			
		} else if (id == R.id.menu_restore_transactions) {
			final IabFragment iabFragment = this.iabFragment;
			if (iabFragment.isBillingReady()) {
				connectBilling();
				AppUtils.showToast(this, R.string.lic_restore_trans, Toast.LENGTH_SHORT);
				Log2.log(this, "restore transaction");
				reloadPurchases();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final AdManager CreateAdManager() {
		return null;
	}
	
	@SuppressLint("SetTextI18n")
	public final void refreshViews() {
		String desc = null;
		final BillingClientWrapper helper = BillingClientWrapper.getInstance();
		desc = helper.getErrorMessage();

		connectBilling();

		// This early return leaves the buy button's visibility as it was and changes only its
		// enabled flag.
		if (helper.isConnecting()) {
			buyButton.setEnabled(false);
			moreView.setVisibility(View.GONE);
			desc1Text.setVisibility(View.GONE);
			descWebView.setVisibility(View.GONE);
			desc2Text.setVisibility(View.VISIBLE);
			desc2Text.setText(R.string.bl_waiting);
			return;
		}
		
		ProductDetails sd = null;
		PurchaseRecord mainPurchase = getPurchasedOrder();
		
		// The do/while(false) lets the purchased case break past the page loading and still reach
		// the button and error handling below.
		do {
			if (null != mainPurchase) {
				descWebView.setVisibility(View.GONE);
				desc2Text.setVisibility(View.VISIBLE);
				
				// In "kk" the hour runs from 1 to 24, so midnight shows as 24.
				final String dateStr = DateFormat.format("yyyy/MM/dd kk:mm:ss", mainPurchase.purchase.getPurchaseTime()).toString();
				final String orderStr = getString(R.string.lic_purchased_order_info,
						LicListWnd.getLicenseTitle(mainPurchase.getPurchaseData()), dateStr);
				
				desc2Text.setText(getString(R.string.lic_purchased_orders) + orderStr);
				break;
			}
			desc2Text.setVisibility(View.GONE);
			
			boolean skuLoaded;
			synchronized (helper.skuLock) {
				skuLoaded = helper.skuDetailsLoaded;
			}
			String orderInfo = null;
			// Product details are added only once they are loaded: a rule and a paragraph with the
			// title, the description and the price.
			if (skuLoaded) {
				sd = helper.getSkuDetails(getSku());
				if (null != sd) {
					orderInfo = String.format(Locale.US, "<hr><p><b>%s</b><br>%s<br>%s</p>",
							sd.getTitle(), sd.getDescription(), BillingHelper.getProductId(sd));
				}
			}
			final blNoLeakWebView descWebView = this.descWebView;
			final String htmlUrl = AboutWnd.getLocalizedAssetUrl(this) + getHtmlFileName();
			String htmlFile = htmlUrl;
			final String fPrefix = "file:///android_asset/";
			if (htmlFile.startsWith(fPrefix)) {
				htmlFile = htmlFile.replaceFirst(fPrefix, "");
			}
			final StringBuilder sb = new StringBuilder(1024);
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(getAssets().open(htmlFile)), 4096);
				for (String line; null != (line = br.readLine());) {
					sb.append(line).append('\n');
				}

			} catch (FileNotFoundException ex) {
				sb.setLength(0);
			} catch (Throwable th) {
				sb.setLength(0);
			} finally {
				if (null != br) {
					IoUtil.close(br);
				}
			}
			
			if (!TextUtils.isEmpty(orderInfo)) {
				// Product info goes just before the first lower-case "</body>", so a page without
				// that tag, or an empty one, gets none.
				final int idx = sb.indexOf("</body>");
				if (idx >= 0) {
					sb.insert(idx, orderInfo);
				}
			}
			// With htmlUrl as the base URL, relative links and images in the page resolve against
			// the asset folder.
			descWebView.loadDataWithBaseURL(htmlUrl, sb.toString(), "text/html", "UTF-8", null);
			descWebView.setVisibility(View.VISIBLE);

		} while (false);

		moreView.setVisibility(View.GONE);
		if (helper.isConnected()) {
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setEnabled(!(null != mainPurchase));
		} else {
			moreView.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.GONE);
			if (!helper.isConnected()) {
				final String tmp = getString(R.string.lic_failed_to_connect);
				if (null != desc) {
					desc = ConcatHelpers.concatPlain(tmp, "\n", desc);
				} else {
					desc = tmp;
				}
			}
		}
		
		if (null != desc) {
			desc1Text.setVisibility(View.VISIBLE);
			desc1Text.setText(desc);
		} else {
			desc1Text.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Writes one line per purchase: "p" for a purchase action or "q" for a query, then "#" with
	 * the order id, the purchase data in brackets and the state name, stamped with the purchase
	 * time. A null record does nothing.
	 */
	public static void logPurchase(ContextWrapper ctx, PurchaseRecord purchase, boolean purchaseAction) {
		if (null == purchase) {
			return;
		}
		final String data = purchase.getPurchaseData();
		
		String hisInfo = String.format("%s #%s(%s): %s",
				purchaseAction ? "p" : "q", purchase.getOrderId(), data, PurchaseRecord.stateName(purchase.purchase.getPurchaseState()));
		final long purchaseTime = purchase.purchase.getPurchaseTime();
		
		// Serialized on Log2.class, the same lock PurchaseHistoryCallback holds around the same
		// call.
		synchronized (Log2.class) {
			Logger2.logEventWithDelay(ctx, hisInfo, purchaseTime);
		}
		// Records that fail isValidPurchase also log their raw JSON after "? ", or "{}" when it is
		// null.
		if (!BillingManager.isValidPurchase(purchase)) {
			final String sku = purchase.purchase.getOriginalJson();
			Log2.log(ctx, "? " + (null != sku ? sku : "{}"));
		}
		
		if (purchaseAction || !purchase.isPurchased()) {
			final Map<String, String> campInfo = AppContextUtil.getReferrerParams(ctx);
			if (null != campInfo) {
				final String camp = campInfo.get("utm_source");
				if (null != camp) {
					camp.length();
				}
			}
			
			final boolean bPurchased = purchase.isPurchased();
			if (bPurchased) {
				if (BillingManager.isValidPurchase(purchase)) {
					final AnalyticsManager tracker = AnalyticsManager.getInstance();
					purchase.getOrderId();
					LicListWnd.getLicenseTitle(data);
					tracker.isActive();
				}
			}
			
			// Reached only when purchaseAction is true, because the outer test lets a purchased
			// record through only by that flag, so analytics is notified for purchases just made
			// and not for queried ones.
			if (bPurchased) {
				final AnalyticsManager tracker = AnalyticsManager.getInstance();
				final boolean paid = ctx instanceof LicScrWnd;
				tracker.notifyIfActive(ctx);
			}
		}
	}
}
