/*
 * Shows the list of app permissions for Android M and above, with a close button.
 * startWithStatusBarColor launches it and passes the caller's theme resource id and
 * colorPrimaryDark through extras. onCreate applies that theme and color before the base class
 * builds the window, then attaches the permission list to the container view. updateCloseButton
 * enables closing only when every listed permission is granted.
 */
package com.lorsaza.gphone.base.gab.PermissionMgr;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.PermissionListController;
import unnamed.SystemBarUtils;
import unnamed.WndOptions;
import unnamed.PermissionsCloseClickListener;
import unnamed.PermissionItem;

/** for Android M launch */
public class ManageAppPermissionsWnd extends blBaseGgFrgWnd {
	private static final String THEME_EXTRA = ManageAppPermissionsWnd.class.getName() + ".tri";
	private static final String COLOR_EXTRA = ManageAppPermissionsWnd.class.getName() + ".sc";
	private Button closeButton;
	private PermissionListController permissionList;
	
	@Override
	public final WndOptions getWndOptions() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			// setTheme runs before super.onCreate so the passed theme takes effect when the window
			// is built.
			setTheme(intent.getIntExtra(THEME_EXTRA, 0));
			int statusColor = intent.getIntExtra(COLOR_EXTRA, 0);
			// A color of 0 means none was passed or it could not be read, so the status bar is
			// left alone.
			if (statusColor != 0) {
				SystemBarUtils.setStatusBarColor(this, statusColor);
			}
		}
		super.onCreate(savedInstanceState);
		// Below M the screen finishes at once, and permissionList stays null, so updateCloseButton
		// does nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			finish();
			return;
		}
		setContentView(R.layout.gab__manage_app_permissions_wnd);
		SetSupportActionBar(R.id.toolbar_top);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		closeButton = (Button) getView(R.id.close);
		closeButton.setOnClickListener(new PermissionsCloseClickListener(this));
		
		permissionList = PermissionListController.attach(this, R.id.container);
	}

	public static void updateCloseButton(ManageAppPermissionsWnd wnd) {
		if (wnd.permissionList != null) {
			// An empty list leaves eaState true, so close is enabled; one ungranted item disables
			// it.
			boolean eaState = true;
			for (PermissionItem eaItem : PermissionListController.getItems(wnd.permissionList)) {
				if (!eaItem.granted) {
					eaState = false;
					break;
				}
			}
			wnd.closeButton.setEnabled(eaState);
		}
	}

	public static void startWithStatusBarColor(blBaseGgFrgWnd ctxt) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		int theme = ctxt.themeResId;
		int statusBarColor = 0;
		try {
			// Reads colorPrimaryDark from the caller's theme; any failure falls back to 0, which
			// onCreate ignores.
			TypedArray typedArray = ctxt.getTheme().obtainStyledAttributes(
					new int[] {android.R.attr.colorPrimaryDark});
			statusBarColor = typedArray.getColor(0, 0);
			typedArray.recycle();
		} catch (Exception e) {
			statusBarColor = 0;
		}
		Intent intent = new Intent(ctxt, ManageAppPermissionsWnd.class);
		intent.putExtra(THEME_EXTRA, theme);
		intent.putExtra(COLOR_EXTRA, statusBarColor);
		ctxt.startActivity(intent);
	}
}
