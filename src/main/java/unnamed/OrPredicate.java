package unnamed;

public final class OrPredicate extends Lambda implements Function2 {
	public static final OrPredicate INSTANCE = new OrPredicate(2);

	public OrPredicate(int arity) {
		super(arity);
	}

	/**
	 * True if the flag is already set or this element is a ScopedContext.
	 */
	@Override
	public final Object invoke(Object obj, Object obj2) {
		boolean runtime = (Boolean) obj;
		CoroutineContext.Element next = (CoroutineContext.Element) obj2;
		return runtime || next instanceof ScopedContext;
	}
}
