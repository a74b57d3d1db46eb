package unnamed;

import androidx.preference.Preference;

/** Called by {@link PreferenceWalker} for each preference of a tree. */
public interface PreferenceVisitor {
	void visit(Preference preference, int index, int depth);
}
