/*
 * Abstract FileProvider base that holds one shared, mutable static authority string.
 */
package unnamed;

import androidx.core.content.FileProvider;

public abstract class BaseProvider extends FileProvider {
	public static String authority;
}
