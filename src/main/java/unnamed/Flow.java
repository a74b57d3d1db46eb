/*
 * Source of values of type T, which collect delivers to a FlowCollector, taking a continuation.
 */
package unnamed;

public interface Flow<T> {
    Object collect(FlowCollector<? super T> flowCollector, Continuation2<? super UnitValue> continuation);
}
