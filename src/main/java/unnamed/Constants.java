/*
 * Holds one shared SdkVersion instance, created when the class loads.
 */
package unnamed;

final public class Constants {
	final public static SdkVersion instance = new SdkVersion();
}
