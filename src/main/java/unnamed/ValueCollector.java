/*
 * Fold step that, for each ThreadContextElement, stores the value returned by its
 * updateThreadContext and the element itself at the state's next index, then advances that index;
 * the arrays must already fit every such element.
 */
package unnamed;

final public class ValueCollector extends Lambda implements Function2 {
	
	final public static ValueCollector INSTANCE = new ValueCollector(2);
	
	public ValueCollector(int arity) {
		super(arity);
	}

	@Override
	public final Object invoke(Object state, Object element1) {
		ThreadContextState state2 = (ThreadContextState) state;
		CoroutineContext.Element element = (CoroutineContext.Element) element1;
		if (element instanceof ThreadContextElement) {
			int i = state2.index;
			state2.values[i] = ((ThreadContextElement) element).updateThreadContext(state2.context);
			state2.index = i + 1;
			state2.elements[i] = (ThreadContextElement) element;
		}
		return state2;
	}
	
}
