package unnamed;

/**
 * The coded texts of the bug report's licence lines. They are not decoded here: fromEncoded gives
 * null, which the report prints as is.
 */
public final class StringCodec {
	public static String fromEncoded(String encoded) {
		return null;
	}
}
