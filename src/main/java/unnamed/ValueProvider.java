/*
 * Pairs a provide step that takes a Continuation2 with a consume step that receives a result
 * object.
 */
package unnamed;

public interface ValueProvider {
    Object provide(Continuation2 cont);
    void consume(Object result);
}
