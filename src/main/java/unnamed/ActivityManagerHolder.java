/*
 * Holds one shared, mutable ActivityManager reference, reached through the eagerly created
 * Singleton.instance; nothing here assigns it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;

final public class ActivityManagerHolder {
	
	public ActivityManager activityManager;
	
	public static final class Singleton {
		@SuppressLint("StaticFieldLeak")
		final public static ActivityManagerHolder instance = new ActivityManagerHolder();
	}
}
