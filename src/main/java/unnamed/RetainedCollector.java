/*
 * Continuation that also acts as a ResultSupplier and adds nothing beyond passing its context and
 * flag to the base class.
 */
package unnamed;

public class RetainedCollector<T> extends AbstractContinuation<T> implements ResultSupplier<T> {
    public RetainedCollector(CoroutineEnvironment context, boolean resultHas) {
        super(context, resultHas);
    }
}
