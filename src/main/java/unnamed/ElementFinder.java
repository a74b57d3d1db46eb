/*
 * Fold step that keeps a non-null accumulator as it is; folding from null therefore yields the
 * first ThreadContextElement met, or null if there is none.
 */
package unnamed;

final public class ElementFinder extends Lambda implements Function2 {
	
	final public static ElementFinder INSTANCE = new ElementFinder(2);

	public ElementFinder(int arity) {
		super(arity);
	}

	@Override
	public final Object invoke(Object next, Object element) {
		if (next == null) {
			if (element instanceof ThreadContextElement) {
				next = (ThreadContextElement) element;
			} else {
				next = null;
			}
		}
		return next;
	}
	
}
