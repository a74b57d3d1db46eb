package unnamed;

/** Whether the app runs in a compatibility mode; no such mode exists in this build. */
public final class RuntimeMode {
	public static boolean isCompatMode() {
		return false;
	}
}
