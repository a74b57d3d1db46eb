/*
 * Abstract RunnableTask subtype that adds no members of its own.
 */
package unnamed;

public abstract class ActionJob extends RunnableTask {}
