package com.lorsaza.gphone.base.gab.wnd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import unnamed.ActivityRunnable;
import unnamed.AdManager;
import unnamed.BaseFrgWnd;
import unnamed.Poster;
import unnamed.WndOptions;

/**
 * Base of the app's windows: an AppCompatActivity with a toolbar action bar, the window's banner
 * (CreateAdManager), runnables posted while the window lives, and activity results handed on from
 * onResumeFragments, when fragment transactions are allowed again.
 */
public abstract class blBaseGgFrgWnd extends AppCompatActivity implements Poster {
	/** Theme last set on this window; passed on to windows started from it. */
	public int themeResId;
	public final Handler wndHandler = new Handler(Looper.getMainLooper());
	public AdManager adManager;
	public boolean wndDestroyed;
	public boolean reCreated;
	public boolean visible;
	public int resumeFragmentsCalledCount;
	/** -1 means no result waits for onResumeFragments. */
	public int pendingRequestCode = -1;
	public int pendingResultCode;
	public Intent pendingData;
	/** While enabled, the back key does not close the window. */
	public final OnBackPressedCallback backPressBlocker = new OnBackPressedCallback(false) {
		@Override
		public void handleOnBackPressed() {
		}
	};

	/** Called once from onCreate, after super.onCreate; null means a window without a banner. */
	public AdManager CreateAdManager() {
		return null;
	}

	/** Options applied before the window is created; null keeps the manifest's. */
	public WndOptions getWndOptions() {
		return null;
	}

	public final AdManager GetAdManager() {
		return adManager;
	}

	/** 1 on the first onResumeFragments of this window, then counting up. */
	public final int GetResumeFragmentsCalledCount() {
		return resumeFragmentsCalledCount;
	}

	/** Between onStart and onStop. */
	public final boolean IsVisible() {
		return visible;
	}

	/** Created again from a saved state (rotation, process restore). */
	public final boolean IsReCreated() {
		return reCreated;
	}

	public static boolean IsWndInvalid(Context ctx) {
		return BaseFrgWnd.IsWndInvalid(ctx);
	}

	public final boolean IsWndInvalid() {
		return wndDestroyed || IsWndInvalid(this);
	}

	public final void SetBackPressToCloseWndDisabled(boolean disabled) {
		backPressBlocker.setEnabled(disabled);
	}

	@Override
	public final void Post(ActivityRunnable r) {
		if (!IsWndInvalid()) {
			wndHandler.post(r);
		}
	}

	@Override
	public final void PostDelayed(ActivityRunnable r, long delayMillis) {
		if (!IsWndInvalid()) {
			wndHandler.postDelayed(r, delayMillis);
		}
	}

	@SuppressWarnings("unchecked")
	public final <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	/** Like getView, but a missing view throws. */
	public final <T extends View> T requireView(int id) {
		final T v = getView(id);
		if (v == null) {
			throw new IllegalArgumentException("ID does not reference a View inside this Activity");
		}
		return v;
	}

	public void SetSupportActionBar(int tbId) {
		SetSupportActionBar(tbId, false, 0);
	}

	/**
	 * Makes the toolbar tbId the action bar. homeAsUp shows the up arrow, which closes the window;
	 * a non-zero titleResId replaces the window title.
	 */
	public final void SetSupportActionBar(int tbId, boolean homeAsUp, int titleResId) {
		final View v = findViewById(tbId);
		if (!(v instanceof Toolbar)) {
			return;
		}
		setSupportActionBar((Toolbar) v);
		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(homeAsUp);
			if (titleResId != 0) {
				ab.setTitle(titleResId);
			}
		}
	}

	/** A result from onActivityResult, handed on once fragments are resumed. */
	public void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
	}

	/** The purchase flow became busy (true) or idle (false). */
	public void onSuspendChange(boolean suspended) {
	}

	/** 0 keeps the current theme. */
	@Override
	public void setTheme(int resid) {
		if (resid == 0) {
			return;
		}
		super.setTheme(resid);
		themeResId = resid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final WndOptions options = getWndOptions();
		if (options != null && options.themeResId != 0) {
			setTheme(options.themeResId);
		}
		reCreated = savedInstanceState != null;
		super.onCreate(savedInstanceState);
		getOnBackPressedDispatcher().addCallback(this, backPressBlocker);
		adManager = CreateAdManager();
	}

	@Override
	protected void onStart() {
		super.onStart();
		visible = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adManager != null) {
			adManager.resume();
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		resumeFragmentsCalledCount++;
		if (pendingRequestCode != -1) {
			final int requestCode = pendingRequestCode;
			final Intent data = pendingData;
			pendingRequestCode = -1;
			pendingData = null;
			onActivityResultFragments(requestCode, pendingResultCode, data);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pendingRequestCode = requestCode;
		pendingResultCode = resultCode;
		pendingData = data;
	}

	@Override
	protected void onPause() {
		if (adManager != null) {
			adManager.pause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		visible = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (adManager != null) {
			adManager.destroy();
			adManager = null;
		}
		wndDestroyed = true;
		wndHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getOnBackPressedDispatcher().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (IsWndInvalid()) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
