/*
 * Wraps one MMKV instance so that string writes never throw; a failed write becomes a single error
 * report naming the file and the operation.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/** Writes values to an MMKV file and reports the first failure. */
public final class MmkvWriter {

	public final MMKV mmkv;
	public final String fileName;
	public final String tag;
	public volatile boolean hasReported = false;

	public MmkvWriter(MMKV mmkv, String fileName, String tag) {
		this.mmkv = mmkv;
		this.fileName = fileName;
		this.tag = tag;
	}

	/**
	 * The flag lets only the first failure reach ActivityTracker; later failures are dropped.
	 */
	public final void logError(String operation, Throwable cause) {
		if (!hasReported) {
			hasReported = true;
			ActivityTracker.reportError(null, new RuntimeException("file:" + fileName + ", tag=" + operation + ", " + cause.getMessage(), cause));
		}
	}

	public final void putString(String key, String value) {
		MMKV mmkv = this.mmkv;
		try {
			// A null value removes the key instead of storing it.
			if (value == null) {
				mmkv.removeValueForKey(key);
			} else {
				mmkv.encode(key, value);
			}
		} catch (Throwable th) {
			logError("Put(String)", th);
		}
	}

}
