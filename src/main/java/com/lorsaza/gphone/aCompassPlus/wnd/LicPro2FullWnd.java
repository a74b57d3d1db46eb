/*
 * Shows the upgrade offer screen, with its buy button and purchase details. onCreate wires the
 * views and starts licenseStatus at -1, meaning unknown. onResume registers the receiver for the
 * license answer broadcast. While the status is still unknown, it also broadcasts a check request
 * and schedules message 100 on the timeout handler for 5 seconds later; onPause cancels that
 * message. updateView draws one of three states: waiting, already purchased with order info, or
 * not purchased with an HTML description. Static accessors expose status, handler and license
 * manager to code holding the window.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.widget.blNoLeakWebView;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AnalyticsManager;
import unnamed.AssetUtil;
import unnamed.LicCheckReceiver;
import unnamed.LicCheckTimeoutHandler;
import unnamed.IabHelper;
import unnamed.SkuInfo;
import unnamed.WndOptions;
import unnamed.SkuInventory;
import unnamed.LicManager;
import unnamed.PurchaseDb;
import unnamed.LicCloseClickListener;
import unnamed.PurchaseRecord;
import unnamed.LicBuyClickListener;

public class LicPro2FullWnd extends blBaseGgFrgWnd {
	private View closeView;
	private View buyView;
	private TextView descView;
	private TextView orderInfoView;
	private blNoLeakWebView descWebView;
	private ViewGroup descWebContainer;
	private int licenseStatus;
	private BroadcastReceiver checkReceiver;
	private Handler handler;
	private LicManager licManager;

	@Override
	public final WndOptions getWndOptions() {
		return null;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lic_wnd);
		SetSupportActionBar(R.id.toolbar_top);

		licManager = LicManager.getInstance(this);

		closeView = findViewById(R.id.close);
		closeView.setOnClickListener(new LicCloseClickListener(this));

		buyView = findViewById(R.id.buy);
		buyView.setOnClickListener(new LicBuyClickListener(this));
		// Stays disabled until updateView finds billing supported and no recorded purchase.
		buyView.setEnabled(false);

		findViewById(R.id.more).setVisibility(View.GONE);

		descView = (TextView) findViewById(R.id.desc1);
		orderInfoView = (TextView) findViewById(R.id.desc2);
		descWebView = (blNoLeakWebView) findViewById(R.id.desc_web);
		// Fully transparent ARGB, so the window background shows behind the HTML.
		descWebView.setBackgroundColor(0x00000000);
		descWebContainer = (ViewGroup) getView(R.id.desc_web_container);
		handler = new LicCheckTimeoutHandler(this);
		// -1 keeps updateView in its waiting state and makes onResume send a license check.
		licenseStatus = -1;
		checkReceiver = new LicCheckReceiver(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(checkReceiver);
		descWebContainer.removeAllViews();
		descWebView.release();
		descWebContainer = null;
		descWebView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.lorsaza.gphone.aCompassPro.CheckLicenseAnswerAction");
		ContextCompat.registerReceiver(this, checkReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
		// Once a status other than -1 is set, later resumes skip the check broadcast and the
		// timeout.
		if (licenseStatus == -1) {
			Intent intent = new Intent("com.lorsaza.gphone.aCompassPro.CheckLicenseAction");
			intent.putExtra("src", "aCompassPlus");
			sendBroadcast(intent);
			// Message 100 after 5000 ms serves as the timeout for the answer; onPause removes it
			// by the same what-code.
			handler.sendEmptyMessageDelayed(100, 5000);
		}
	}

	@Override
	protected void onPause() {
		handler.removeMessages(100);
		super.onPause();
	}

	public static void updateView(LicPro2FullWnd wnd) {
		final IabHelper iabHelper = wnd.licManager.iabHelper;
		// Both a busy billing helper and an unknown license status lead to the waiting branch at
		// the end.
		if (!iabHelper.busy
				&& wnd.licenseStatus != -1) {
			String extraDesc = null;
			PurchaseRecord purchase = findUpgradePurchase(wnd);
			if (purchase != null) {/* purchased, show purchased order info */
				wnd.descWebView.setVisibility(View.GONE);
				wnd.orderInfoView.setVisibility(View.VISIBLE);
				// Order info shows the upgrade title and the purchase time formatted as a 24-hour
				// date, prefixed with the purchased-orders heading.
				String orderInfo = wnd.getString(R.string.lic_purchased_order_info, 
						LicListWnd.getLicenseTitle("upgrade_from_pro"), 
						DateFormat.format("yyyy/MM/dd kk:mm:ss", purchase.purchase.getPurchaseTime()));
				orderInfo = wnd.getString(R.string.lic_purchased_orders)
						+ orderInfo;
				wnd.orderInfoView.setText(orderInfo);
			} else {/* not purchased, show the upgrade description */
				wnd.orderInfoView.setVisibility(View.GONE);
				SkuInventory inventory = iabHelper.inventory;
				if (inventory != null) {
					SkuInfo ginfo = inventory.getSkuInfo("upgrade_from_pro");
					if (ginfo != null) {
						// Here extraDesc holds an HTML block with the sku title, description and
						// price; later it is reused for the plain-text status line.
						extraDesc = String.format(Locale.US, "<hr><p><b>%s</b><br>%s<br>%s</p>"
								, ginfo.title
								, ginfo.description
								, ginfo.price);
					}
				}

				blNoLeakWebView view = wnd.descWebView;
				String url = AboutWnd.getLocalizedAssetUrl(wnd) + "upgrade_to_pro.htm";
				StringBuilder desc = AssetUtil.readText(wnd, AboutWnd.toAssetPath(url));
				if (!TextUtils.isEmpty(extraDesc)) {
					// The block goes just before the closing body tag; if the asset has no such
					// tag, the store details are left out.
					int bodyPos = desc.indexOf("</body>");
					if (bodyPos >= 0) {
						desc.insert(bodyPos, extraDesc);
					}
				}
				// The asset URL is the base, so relative links in the HTML resolve against the
				// localized asset folder.
				view.loadDataWithBaseURL(url, desc.toString(), "text/html", "UTF-8", null);
				view.setVisibility(View.VISIBLE);
			}
			String errDesc = iabHelper.errorDesc;
			// With billing supported, the text line shows only the helper's error, or hides when
			// there is none; otherwise it shows a connect or no-billing message with any error on
			// a new line.
			if (iabHelper.isIabSupported()) {
				wnd.buyView.setVisibility(View.VISIBLE);
				// The buy button is enabled only when no qualifying purchase record was found.
				wnd.buyView.setEnabled(purchase == null);
				extraDesc = errDesc;
			} else {
				wnd.buyView.setVisibility(View.GONE);
				extraDesc = wnd.getString((!iabHelper.isConnected()
						? R.string.lic_failed_to_connect
								: R.string.lic_no_iab));
				if (errDesc != null) {
					extraDesc += ("\n" + errDesc);
				}
			}

			if (extraDesc != null) {
				wnd.descView.setVisibility(View.VISIBLE);
				wnd.descView.setText(extraDesc);
			} else {
				wnd.descView.setVisibility(View.GONE);
			}
		} else {
			wnd.buyView.setEnabled(false);
			wnd.descView.setVisibility(View.GONE);
			wnd.descWebView.setVisibility(View.GONE);
			wnd.orderInfoView.setVisibility(View.VISIBLE);
			wnd.orderInfoView.setText(R.string.bl_waiting);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsManager.getInstance().startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsManager.getInstance().stopTracking();
	}

	public static void requestUpgrade(LicPro2FullWnd wnd) {
		ArrayList<String> sku = new ArrayList<String>(1);
		sku.add("upgrade_from_pro");
		LicManager licManager = wnd.licManager;
		// Does nothing unless a client exists and the manager reports ready; the inventory query
		// covers only the upgrade sku.
		if (licManager.client != null) {
			if (licManager.isReady()) {
				licManager.iabHelper.queryInventoryAsync(true, sku, licManager.inventoryListener);
				licManager.afterQueryInventory();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// The billing helper gets each result first; only results it does not handle reach the
		// base class.
		if (!licManager.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Returns the first record for the upgrade sku in the purchased state with a positive purchase time.
	 * Returns null when there is none, or on any throwable, database errors included.
	 */
	static PurchaseRecord findUpgradePurchase(Context ctxt) {
		try {
			PurchaseDb helper = new PurchaseDb(ctxt);
			Cursor cursor = helper.queryBySku("upgrade_from_pro");
			boolean find = false;
			PurchaseRecord purchase = null;
			PurchaseRecord fPurchase = null;
			if (cursor != null
					&& cursor.moveToFirst()) {
				do {
					purchase = helper.readPurchase(cursor);
					// Only records whose purchase data equals the sku string count; the loop stops
					// at the first purchased one with a positive time.
					if (purchase != null && purchase.getPurchaseData().equals("upgrade_from_pro")) {
						if (purchase.isPurchased()
								&& purchase.purchase.getPurchaseTime() > 0) {/* bought,not cancelled */
							find = true;
							fPurchase = purchase;
							break;
						}
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			// Both the cursor and the database are closed before returning when the lookup
			// completes without throwing.
			helper.db.close();
			return find ? fPurchase : null;
		} catch (Throwable e) {
			return null;
		}
	}
	
	public static int setLicenseStatus(LicPro2FullWnd wnd, int status) {
		// Returns the status it stored, so callers can set and test it in one expression.
		wnd.licenseStatus = status;
		return status;
	}
	
	public static Handler getHandler(LicPro2FullWnd wnd) {
		return wnd.handler;
	}
	
	public static int getLicenseStatus(LicPro2FullWnd wnd) {
		return wnd.licenseStatus;
	}
	
	public static LicManager getLicManager(LicPro2FullWnd wnd) {
		return wnd.licManager;
	}
}
