/*
 * Fold step counting ThreadContextElements from 0: the first replaces the count with the element
 * itself, the next makes it 2, each further one adds 1; other elements leave it unchanged.
 */
package unnamed;

final public class ThreadCounter extends Lambda implements Function2 {

	final public static ThreadCounter INSTANCE = new ThreadCounter(2);

	public ThreadCounter(int arity) {
		super(arity);
	}
	
	@Override
	public final Object invoke(Object index, Object element1) {
		if (((CoroutineContext.Element) element1) instanceof ThreadContextElement) {
			Integer num = index instanceof Integer ? (Integer) index : null;
			
			int i = num != null ? num : 1;
			if (i != 0) {
				index = i + 1;
			} else {
				index = element1;
			}
		}
		return index;
	}

}
