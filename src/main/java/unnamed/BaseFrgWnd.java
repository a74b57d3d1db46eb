/*
 * Base FragmentActivity that applies an app locale, creates an ad manager per instance, drives its
 * pause, resume and destroy from the lifecycle, and stays registered with ResumeTracker while
 * alive. Posted ActivityRunnables go through one Handler and are dropped once the window is
 * destroyed or invalid, and onDestroy clears that queue. Static helpers unwrap a Context to its
 * Activity and test whether it is resumed or unusable. Flags record a saved instance state and the
 * last activity result request code, and several overrides catch and log framework exceptions
 * instead of letting them propagate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Handy base class for activity subclassing
 */
public abstract class BaseFrgWnd extends FragmentActivity implements Poster {
	/**
	 * Last request code seen by onActivityResult; -1 means none, and onResumeFragments sets it
	 * back to -1.
	 */
	public int pendingRequestCode = -1;
	public final Handler handler = new Handler();
	/**
	 * Set at the end of onDestroy; Post and PostDelayed drop work once it is true.
	 */
	public boolean destroyed;
	/**
	 * Created in onCreate by CreateAdManager and may be null; destroyed and set to null in
	 * onDestroy.
	 */
	public AdManager adManager;
	/**
	 * True from onSaveInstanceState until the next onStart, onResume or onRestoreInstanceState.
	 */
	public boolean stateSaved;
	
	/**
	 * Called once from onCreate after super.onCreate; returning null turns the ad pause, resume
	 * and destroy calls into no-ops.
	 */
	public abstract AdManager CreateAdManager();
	
	@Override
	public final void Post(ActivityRunnable r) {
		// destroyed is set only after super.onDestroy, while IsWndInvalid also rejects an activity
		// that is already finishing or has no window.
		if ((!destroyed) && (!IsWndInvalid(this))) {
			handler.post(r);
		}
	}

	@Override
	public final void PostDelayed(ActivityRunnable r, long delayMillis) {
		if ((!destroyed) && (!IsWndInvalid(this))) {
			handler.postDelayed(r, delayMillis);
		}
	}
	
	/**
	 * Walks the ContextWrapper chain until it reaches an Activity, a non-wrapper or a null base,
	 * and returns the last context reached; a wrapper around a wrapper around an Activity yields
	 * that Activity after two steps.
	 */
	public static Context unwrapContext(Context ctx) {
		while (true) {
			if (ctx instanceof Activity) {
				break;
			}
			if (!(ctx instanceof ContextWrapper)) {
				break;
			}
			final Context ctx1 = ((ContextWrapper) ctx).getBaseContext();
			if (ctx1 == null) {
				break;
			}
			ctx = ctx1;
		}
		
		return ctx;
	}

	/**
	 * Checks in order: lifecycle state at least RESUMED, then the resumed flag of the four holder
	 * types, then whether the activity is the tracker's top entry, which is false when top is
	 * null. Any FragmentActivity, this class included, is a LifecycleOwner and so always takes the
	 * first branch.
	 */
	public static boolean isActivityResumed(Activity a) {
		if (a instanceof LifecycleOwner) {
			final LifecycleOwner lifecycleOwner = (LifecycleOwner) a;
			return lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
		}
		
		if (a instanceof ResumeTracker) {
			return ((ResumeTracker) a).resumed;
		}
		
		if (a instanceof LegacyResumeHolder) {
			return ((LegacyResumeHolder) a).resumed;
		}
		
		if (a instanceof FragmentResumeHolder) {
			return ((FragmentResumeHolder) a).resumed;
		}
		
		if (a instanceof DialogResumeHolder) {
			return ((DialogResumeHolder) a).resumed;
		}
		
		final ActivityTracker tracker = ActivityTracker.getInstance();
		return a == (tracker.top != null ? tracker.top.activity : null);
	}

	/**
	 * Null, and contexts that unwrap to something other than an Activity, count as not resumed.
	 */
	public static boolean isContextResumed(Context ctx) {
		if (ctx == null) {
			return false;
		}
		ctx = unwrapContext(ctx);
		return (ctx instanceof Activity ? isActivityResumed((Activity) ctx) : false);
	}

	/**
	 * Null is invalid, but a context that unwraps to a non-Activity counts as valid; an Activity
	 * is invalid when finishing, destroyed or without a window.
	 */
	public static boolean IsWndInvalid(Context ctx) {
		if (ctx == null) {
			return true;
		}
		ctx = unwrapContext(ctx);
		return (ctx instanceof Activity ? (((Activity) ctx).isFinishing() || (((Activity) ctx).getWindow() == null) || ((Activity) ctx).isDestroyed()) : false);
	}

	@Override
	public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
		// The locale is written into the override configuration before super applies it.
		LocaleHelper.applyLocale(overrideConfiguration);
		super.applyOverrideConfiguration(overrideConfiguration);
	}
	
	@Override
	public final void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// The base context must be attached first; the locale configuration then passes through
		// applyOverrideConfiguration above, which applies the locale to it once more.
		applyOverrideConfiguration(LocaleHelper.getLocaleConfiguration());
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		pendingRequestCode = requestCode;
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// On API 29 and later both shared element callbacks are replaced with no-op ones before
		// super.onCreate runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			setEnterSharedElementCallback(new EmptySharedElementCallback());
			setExitSharedElementCallback(new EmptySharedElementCallback());
		}
		super.onCreate(savedInstanceState);
		DisplayUtils.initDensity(this);
		adManager = CreateAdManager();
		ResumeTracker.register(this);
	}
	
	@Override
	public final void onDestroy() {
		// The ad manager is released before super.onDestroy; a failure in super is only logged, so
		// the flag, the handler queue and the tracker registration are still cleared after it.
		if (adManager != null) {
			adManager.destroy();
			adManager = null;
		}
		try {
			super.onDestroy();
		} catch (Throwable e) {
			ActivityTracker.logError("error", e);
		}
		destroyed = true;
		// A null token matches everything, so every pending post and message is removed.
		handler.removeCallbacksAndMessages(null);
		ResumeTracker.unregister();
	}

	@Override
	public final void onEnterAnimationComplete() {
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Events on an invalid window are reported as unhandled; an IllegalStateException from the
		// framework is swallowed and the event reported as handled.
		if (IsWndInvalid(this)) {
			return false;
		}
		try {
			return super.onKeyDown(keyCode, event);
		} catch (IllegalStateException e) {
			return true;
		}
	}
	
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same guard and exception handling as onKeyDown.
		if (IsWndInvalid(this)) {
			return false;
		}
		try {
			return super.onKeyUp(keyCode, event);
		} catch (IllegalStateException e) {
			return true;
		}
	}
	
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public final void onPause() {
		// Ads pause before super.onPause, whereas onResume resumes them only after super.onResume.
		if (adManager != null) {
			adManager.pause();
		}
		super.onPause();
	}

	@Override
	public final void onRestoreInstanceState(Bundle outState) {
		stateSaved = false;
		try {
			super.onRestoreInstanceState(outState);
		} catch (Throwable t) {
			ActivityTracker.logError("onRestoreInstanceState err:", t);
		}
	}

	@Override
	public final void onResume() {
		stateSaved = false;
		super.onResume();
		if (adManager != null) {
			adManager.resume();
		}
	}
	
	@Override
	public final void onResumeFragments() {
		// Clears the stored request code before the fragments resume.
		if (pendingRequestCode != -1) {
			pendingRequestCode = -1;
		}
		super.onResumeFragments();
	}
	
	/**
	 * Marks the state as saved before anything else, and adds a fixed marker entry so the bundle
	 * always holds at least one key.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// store state marker
		stateSaved = true;
		// store bundle marker
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		// Exceptions from super are logged, and stateSaved stays true either way.
		try {
			super.onSaveInstanceState(outState);	
		} catch (Throwable t) {
			ActivityTracker.logError("onSaveInstanceState err:", t);
		}
	}

	@Override
	public final void onStart() {
		// Starting again clears the saved-state flag.
		stateSaved = false;
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void setTheme(int resid) {
		// A failing setTheme is only logged, and ResumeTracker.setThemed still runs afterwards.
		try {
			super.setTheme(resid);
		} catch (Throwable t) {
			ActivityTracker.logError("blBaseFrgWnd.setTheme()", t);
		}
		ResumeTracker.setThemed(this);
	}
}
