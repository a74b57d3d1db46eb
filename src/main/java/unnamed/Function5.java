/*
 * Five-parameter function type returning R; it declares no methods of its own.
 */
package unnamed;

public interface Function5<P1, P2, P3, P4, P5, R>
    extends FunctionBase<R> {
}
