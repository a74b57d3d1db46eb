package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether non-SDK interfaces may be reached by reflection. Nothing is exempted here: the bug
 * report only states the result.
 */
public final class HiddenApiBypass {
	public static final AtomicBoolean reflectionAllowed = new AtomicBoolean(false);

	public static void exemptHiddenApis() {
		// no exemption is attempted
	}

	public static boolean isBypassAvailable() {
		return false;
	}
}
