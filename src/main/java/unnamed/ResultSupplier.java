/*
 * Function type that returns a value of type T and takes no arguments.
 */
package unnamed;

public interface ResultSupplier<T> extends FunctionBase
{
    T getValue();
}
