/*
 * Supplies the permission list for the permissions screen. The static initializer registers seven
 * permissions, each with a label read from string resources through the application context.
 * onCreate posts a page holder that ties the screen to the analytics manager when it is active.
 * Other classes read DEFAULT_FLAGS only to force that registration to run first.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;

import unnamed.AnalyticsManager;
import unnamed.ActivityTracker;
import unnamed.PermissionsBaseWnd;
import unnamed.PermissionsPageHolder;

public final class ManagePermissionsWnd extends PermissionsBaseWnd {
	// reading this field makes sure the permissions below are registered
	public static final int DEFAULT_FLAGS;

	static {
		// The field gets its value here instead of at its declaration, so it isn't a compile-time
		// constant, and any read of it triggers this whole static block.
		DEFAULT_FLAGS = 0;

		// touches MainApp so that its class is initialized
		int initFlag = MainApp.sInitFlag;
		// The application object must already exist when this class first loads, since every label
		// lookup goes through it.
		final Context context = (MainApp) ActivityTracker.getApplication();
		PermissionRegistry.register("android.permission.ACCESS_FINE_LOCATION",
				context.getString(R.string.perm_fine_location), 0, 0, 28);
		PermissionRegistry.register("android.permission.ACCESS_COARSE_LOCATION",
				context.getString(R.string.perm_coarse_location), 0, 0, 28);
		PermissionRegistry.register("android.permission.CAMERA", context.getString(R.string.perm_camera),
				0, 0, 28);
		PermissionRegistry.register("android.permission.RECORD_AUDIO", context.getString(R.string.perm_audio),
				0, 0, 28);
		PermissionRegistry.register("android.permission.POST_NOTIFICATIONS",
				context.getString(R.string.bl_show_notifications_desc),
				Build.VERSION_CODES.O, 0, 24);
		PermissionRegistry.register("android.permission.READ_EXTERNAL_STORAGE",
				context.getString(R.string.perm_read_external_storage),
				0, Build.VERSION_CODES.P, 20);
		PermissionRegistry.register("android.permission.WRITE_EXTERNAL_STORAGE",
				context.getString(R.string.perm_write_external_storage),
				0, Build.VERSION_CODES.P, 20);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
		if (analyticsManager.isActive() && !TextUtils.isEmpty("/ManagePermissions")) {
			Post(new PermissionsPageHolder(this, analyticsManager));
		}
	}
}
