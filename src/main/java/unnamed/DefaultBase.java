/*
 * Concrete subclass of DispatchedTaskBase that adds no members.
 */
package unnamed;

public class DefaultBase extends DispatchedTaskBase {
}
