/*
 * ResultSupplier that also accepts a value or a failure, each returning a boolean.
 */
package unnamed;

public interface ErrorableSink<T> extends ResultSupplier<T> {
    boolean onFailure(Throwable throwable);

    boolean onValue(T value);
}
