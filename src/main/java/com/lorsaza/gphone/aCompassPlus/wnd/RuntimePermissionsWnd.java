/*
 * Runs a runtime permission request as its own activity and reports the outcome to the caller
 * through the result intent. requestPermissions returns at once when everything is held; otherwise
 * it starts this window for a result. onCreate reads the requested list, builds a group bitmask
 * and hands both to a PermissionHelper, whose callbacks set RESULT_OK or RESULT_CANCELED and
 * finish. On Android O and later, PermissionHandler holds an activity result behind a waiting
 * dialog for 800 ms before the helper sees it, and the handler is released on destroy.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.aCompassPlus.R;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHandlers;
import unnamed.AdManager;
import unnamed.AnalyticsManager;
import unnamed.BaseActivity;
import unnamed.DeviceCompat;
import unnamed.Log2;
import unnamed.DialogBase;
import unnamed.PermissionHelper;
import unnamed.PermissionUtils;
import unnamed.PermissionsBaseWnd;
import unnamed.ResultCode;
import unnamed.WaitingDialogFragment;

/**
 * Invoker can find the required permissions and extra data from the granted intent with keys:<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;The permissions array: RuntimePermissionsWnd.EXTRA_PERMISSIONS<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;The permission flags: RuntimePermissionsWnd.EXTRA_PERMISSION_FLAGS<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;The extra data Bundle: RuntimePermissionsWnd.EXTRA_EXTRAS<br/>
 */
public class RuntimePermissionsWnd extends BaseActivity implements PermissionHelper.Callback {
	/**
	 * Each key is the class name plus a short suffix. The same three keys are used both for the
	 * launch intent and for every result intent.
	 */
	public static final String EXTRA_PERMISSIONS = RuntimePermissionsWnd.class.getName() + ".ps";
	public static final String EXTRA_EXTRAS = RuntimePermissionsWnd.class.getName() + ".cd";
	public static final String EXTRA_PERMISSION_FLAGS = RuntimePermissionsWnd.class.getName() + ".pc";

	/**
	 * Holds the activity weakly, so a delayed message arriving after release or destruction finds
	 * no window and does nothing.
	 */
	public static final class PermissionHandler extends ActivityHandlers.WeakActivityHandler {
		private static final int PERMISSION_APP_SETTINGS_RESULT = 100;

		public PermissionHandler(final Activity activity) {
			super(activity);
		}

		@Override
		public final void handleActivityMessage(final Message msg) {
			switch (msg.what) {
				case PERMISSION_APP_SETTINGS_RESULT:
					RuntimePermissionsWnd wnd = (RuntimePermissionsWnd) getActivity();
					if (wnd != null) {
						// Dismisses the waiting dialog shown when the delayed message was queued,
						// then forgets its tag so a later result shows a fresh one.
						if (null != fragmentTag) {
							final Fragment found = wnd.getSupportFragmentManager().findFragmentByTag(fragmentTag);
							final DialogBase fragment = found instanceof DialogBase
									? (DialogBase) found : null;
							if (null != fragment) {
								fragment.dismiss();
							}
							fragmentTag = null;
						}
						if (null != wnd.permissionHelper) {
							final Intent data = (Intent) msg.obj;
							// arg1 carries the request code, matching what the pre-O path in
							// onActivityResultFragments passes directly.
							wnd.permissionHelper.handleResult(msg.arg1);
						}
					}
					break;
			}
		}

		public String fragmentTag;

		/**
		 * Called from onDestroy. It dismisses any waiting dialog, drops every pending message and
		 * callback (the null token matches all), and clears the weak reference so queued work
		 * can't reach the activity.
		 */
		public final void release() {
			final FragmentActivity activity = (RuntimePermissionsWnd) getActivity();
			if (null != activity) {
				if (null != fragmentTag) {
					final Fragment found = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
					final DialogBase fragment = found instanceof DialogBase
							? (DialogBase) found : null;
					if (null != fragment) {
						fragment.dismiss();
					}
					fragmentTag = null;
				}
			}
			removeCallbacksAndMessages(null);
			final Reference reference = activityRef;
			if (null != reference) {
				reference.clear();
				activityRef = null;
			}
		}
	}

	/**
	 * Bitmask of permission groups whose members were all requested: 1 camera, 2 both location
	 * permissions, 4 audio, 8 both storage permissions.
	 */
	public int permissionFlags;
	public String[] requestedPermissions;
	public PermissionHandler handler;
	public PermissionHelper permissionHelper;
	public Bundle extras;
	/**
	 * Maps each registered permission name to its display label; it is filled in onCreate and
	 * passed to the helper.
	 */
	public final ArrayMap<String, CharSequence> permissionLabels = new ArrayMap<>();

	/**
	 * @return true if permissions are granted
	 */
	public static boolean requestPermissions(final Activity activity, final int requestCode, final String[] permissions) {
		// Returns true without launching anything when every permission is already held. Otherwise
		// the caller gets its answer later through onActivityResult with this request code.
		if (PermissionUtils.hasPermissions(activity, permissions)) {
			return true;
		}
		final Intent intent = new Intent(activity, RuntimePermissionsWnd.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		activity.startActivityForResult(intent, requestCode);
		return false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		SetBackPressToCloseWndDisabled(true);
		// Set before the early exit below so that a launch without permissions finishes as
		// canceled.
		setResult(RESULT_CANCELED);

		handler = new PermissionHandler(this);

		requestedPermissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		if (null == requestedPermissions || 0 == requestedPermissions.length) {
			finish();
			return;
		}

		// Init label; reading the field makes sure the permission entries are registered
		int permissionFlags1 = ManagePermissionsWnd.DEFAULT_FLAGS;
		for (final PermissionsBaseWnd.PermissionEntry entry : PermissionsBaseWnd.PERMISSION_ENTRIES) {
			permissionLabels.put(entry.permission, entry.label);
		}

		extras = getIntent().getBundleExtra(EXTRA_EXTRAS);
		permissionFlags = 0;
		// For example, requesting only CAMERA and ACCESS_FINE_LOCATION yields flags 1, because the
		// location bit needs both coarse and fine in the request.
		if (hasPermissions(Manifest.permission.CAMERA)) {
			permissionFlags |= 1;
		}
		if (hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION)) {
			permissionFlags |= 2;
		}
		if (hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permissionFlags |= 8;
		}
		if (hasPermissions(Manifest.permission.RECORD_AUDIO)) {
			permissionFlags |= 4;
		}

		final Intent resultIntent = new Intent();
		// result returned if the window is closed early
		resultIntent.putExtra(EXTRA_PERMISSIONS, requestedPermissions);
		resultIntent.putExtra(EXTRA_PERMISSION_FLAGS, permissionFlags);
		resultIntent.putExtra(EXTRA_EXTRAS, extras);
		setResult(RESULT_CANCELED, resultIntent);

		// The helper is created only once per instance and receives the flags and labels computed
		// above.
		if (null == permissionHelper) {
			permissionHelper = PermissionHelper.create(this,
					permissionFlags, true, permissionLabels, requestedPermissions);
		}
		permissionHelper.start();
	}

	@Override
	public final void onDestroy() {
		if (null != handler) {
			handler.release();
		}
		super.onDestroy();
	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions,
										   final int[] grantResults) {
		// Falls back to the default handling when no helper exists or the helper doesn't recognise
		// this request.
		if (null == permissionHelper || !permissionHelper.handleRequestResult(requestCode, permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public final void onActivityResultFragments(final int requestCode, final int resultCode, final Intent data) {
		// Below O the result goes to the helper at once, keyed by request code.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			if (null != permissionHelper) {
				permissionHelper.handleResult(requestCode);
			}
			return;
		}

		final int PERMISSION_APP_SETTINGS_RESULT = 100;
		final PermissionHandler handler = this.handler;
		final RuntimePermissionsWnd wnd = (RuntimePermissionsWnd) handler.getActivity();
		if (null != wnd) {
			DialogBase fragment = null;
			if (null != handler.fragmentTag) { // look up the waiting dialog if it is already shown
				final Fragment oldFragment = wnd.getSupportFragmentManager().findFragmentByTag(handler.fragmentTag);
				if (oldFragment instanceof DialogBase) {
					fragment = (DialogBase) oldFragment;
				}
			}
			// Shows a waiting dialog only if none is on screen, so repeated results don't stack
			// dialogs.
			if (null == fragment) {
				final WaitingDialogFragment wd = DialogBase.showDialog(wnd, null, wnd.getString(R.string.bl_waiting),
						new WaitingDialogFragment());
				handler.fragmentTag = null != wd ? wd.getTag() : null;
			}

			// Dropping any queued message first leaves one pending delivery, so results arriving
			// within 800 ms collapse into the latest; arg1 and arg2 carry the request and result
			// codes.
			handler.removeMessages(PERMISSION_APP_SETTINGS_RESULT);
			handler.sendMessageDelayed(handler.obtainMessage(PERMISSION_APP_SETTINGS_RESULT, requestCode, resultCode, data), 800L);
		}
	}

	@Override
	public final AdManager CreateAdManager() {
		// No ads required
		return null;
	}

	@Override
	public final void onStart() {
		super.onStart();
		AnalyticsManager.getInstance().startTracking(this);
	}

	@Override
	public final void onStop() {
		AnalyticsManager.getInstance().stopTracking();
		super.onStop();
	}

	/**
	 * Checks membership in the requested array, not grant state. It returns true for an empty
	 * argument list and false as soon as one name is missing. It requires requestedPermissions to
	 * be non-null, which onCreate ensures before calling it.
	 */
	public final boolean hasPermissions(final String... permissions) {
		for (final String permission : permissions) {
			boolean matched = false;
			for (final String requestedPermission : requestedPermissions) {
				if (permission.equals(requestedPermission)) {
					matched = true;
					break;
				}
			}
			if (!matched) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void onPermissionsGranted(final ArrayList<String> permissions) {
		Log2.log(this, "granted permissions:" + permissions);
	}

	@Override
	public final void onPermissionsDenied(final List<String> permissions) {
		Log2.log(this, "denied permissions:" + permissions);

		// Reports the same three extras as a successful request, but with RESULT_CANCELED, then
		// closes the window.
		final Intent resultIntent = new Intent();
		resultIntent.putExtra(EXTRA_PERMISSIONS, requestedPermissions);
		resultIntent.putExtra(EXTRA_PERMISSION_FLAGS, permissionFlags);
		resultIntent.putExtra(EXTRA_EXTRAS, extras);
		setResult(RESULT_CANCELED, resultIntent);
		finish();
	}

	/**
	 * Counterpart of onPermissionsDenied that returns RESULT_OK with the same extras.
	 */
	@ResultCode(RESULT_OK)
	public void OnRequiredPermissionsGranted() {
		Log2.log(this, requestedPermissions.length + " permissions granted");

		final Intent resultIntent = new Intent();
		resultIntent.putExtra(EXTRA_PERMISSIONS, requestedPermissions);
		resultIntent.putExtra(EXTRA_PERMISSION_FLAGS, permissionFlags);
		resultIntent.putExtra(EXTRA_EXTRAS, extras);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * @return whether we have the required permissions for location service
	 */
	public static boolean hasLocationPermission(final Context context) {
		// When isAndroid12 holds, either location permission alone is enough; otherwise both
		// coarse and fine must be granted.
		if (DeviceCompat.isAndroid12()) {
			final String[] weakPermissions = new String[]{
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION
			};
			int permissionCount = 0;
			for (final String weakPermission : weakPermissions) {
				if (PermissionUtils.hasPermission(context, weakPermission)) {
					++permissionCount;
				}
			}
			return permissionCount >= 1;
		} else {
			return PermissionUtils.hasPermissions(context,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION);
		}
	}
}
