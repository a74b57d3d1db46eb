/*
 * A DataSink that always reports itself as non-empty and returns the HandleDelegate given at
 * construction. toString keeps Object's default.
 */
package unnamed;

public final class DelegatingHandle implements DataSink {
    public final HandleDelegate delegate;

    public DelegatingHandle(HandleDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean isEmpty() {
        // Fixed at false, whatever the delegate holds.
        return false;
    }

    @Override
    public HandleDelegate getDelegate() {
        return this.delegate;
    }
}
