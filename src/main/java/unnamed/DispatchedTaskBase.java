/*
 * An open, empty subclass of DispatchedTask that adds no members of its own.
 */
package unnamed;

public class DispatchedTaskBase extends DispatchedTask {
}
