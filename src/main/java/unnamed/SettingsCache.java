package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * A named key-value store kept as a JSON file under the app's files folder ("name.json"). It is
 * read once, by {@link SettingsLoader}, on first use.
 */
public final class SettingsCache {
	public static final HashMap<String, SettingsCache> caches = new HashMap<>();

	public final JsonFile jsonFile;
	public final Object dataLock = new Object();
	public final Object loadLock = new Object();
	public JSONObject data;

	public SettingsCache(File file) {
		this.jsonFile = new JsonFile(file);
	}

	public static SettingsCache get(Context context, String name) {
		synchronized (caches) {
			SettingsCache cache = caches.get(name);
			if (cache == null) {
				cache = new SettingsCache(new File(context.getApplicationContext().getFilesDir(), name + ".json"));
				caches.put(name, cache);
			}
			return cache;
		}
	}

	/** Loads the file unless it is loaded already. */
	public void ensureLoaded() {
		synchronized (dataLock) {
			if (data != null) {
				return;
			}
		}
		new SettingsLoader(this).execute2();
	}

	public long getLong(long defValue, String key) {
		ensureLoaded();
		synchronized (dataLock) {
			return data.optLong(key, defValue);
		}
	}
}
