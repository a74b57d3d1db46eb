/*
 * Opens SetSeaLevelWnd when its preference is clicked, using the owning fragment's activity as
 * context.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.Preference;

public final class SeaLevelClickListener implements Preference.OnPreferenceClickListener {
	public final PrefWnd.PrefFragment owner;

	public SeaLevelClickListener(PrefWnd.PrefFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Activity a = owner.getActivityOrThrow();
		a.startActivity(new Intent(a, SetSeaLevelWnd.class));
		// True marks the click as handled.
		return true;
	}
}
