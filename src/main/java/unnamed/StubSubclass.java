/*
 * Concrete, empty subclass of StubBase that adds no members or behavior.
 */
package unnamed;

public class StubSubclass extends StubBase {}
