package unnamed;

import android.content.ContentProvider;

public abstract class BaseProvider extends ContentProvider {
	/**
	 * Static, so one value is shared by every subclass.
	 */
	public static String authority;
}
