/*
 * Collector whose emit always throws a NullPointerException, because it throws null.
 */
package unnamed;

final public class NullCollector implements FlowCollector<Object> {
	@SuppressWarnings("ConstantConditions")
	@Override
	public final Object emit(Object value, Continuation2<? super UnitValue> continuation) {
		throw null;
	}
}
