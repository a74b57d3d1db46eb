package unnamed;

import android.app.Activity;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

/**
 * Applies the icon space setting and the initial number of shown children to each preference of
 * the settings tree.
 */
public final class PrefStyleVisitor implements PreferenceVisitor {
	public final boolean iconSpaceChanged;
	public final boolean iconSpaceReserved;
	public final int initialExpanded;
	public final Activity activity;

	public PrefStyleVisitor(boolean iconSpaceChanged, boolean iconSpaceReserved, int initialExpanded,
			Activity activity) {
		this.iconSpaceChanged = iconSpaceChanged;
		this.iconSpaceReserved = iconSpaceReserved;
		this.initialExpanded = initialExpanded;
		this.activity = activity;
	}

	@Override
	public void visit(Preference preference, int index, int depth) {
		if (iconSpaceChanged) {
			preference.setIconSpaceReserved(iconSpaceReserved);
		}
		// a group below the root shows this many children before an "advanced" entry
		if (depth > 0 && preference instanceof PreferenceGroup && !(preference instanceof PreferenceScreen)) {
			((PreferenceGroup) preference).setInitialExpandedChildrenCount(initialExpanded);
		}
	}
}
