/*
 * Holds two fixed arrays of Base64-encoded strings, a primary list and a secondary list, for other
 * code to decode and use.
 */
package unnamed;

public final class EncodedConstants {
	public static final String[] encodedPrimary = {
			"Y29tLmJpZ3RpbmNhbi5hbmRyb2lkLmFkZnJlZQ==",
			"b3JnLmFkYXdheQ==",
			"Y29tLmhleHZpZXcuYW5kcm9pZC5uZXRzcGVjdG9y",
			"Y29tLmhleHZpZXcuYW5kcm9pZC5uZXRzcGVjdG9ycHJv",
			"Y29tLmFka2lsbGVyLm1vYmk="
	};

	public static final String[] encodedSecondary = {
			"YWRtb2Iu",
			"YWR3aGlybC4=",
			"ZG91YmxlY2xpY2su",
			"Z29vZ2xlc3luZGljYXRpb24u"
	};
}
