/*
 * A concrete DefaultBase that adds nothing of its own.
 */
package unnamed;

public class DefaultBaseImpl extends DefaultBase {
}
