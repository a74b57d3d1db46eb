/*
 * Function-base interface that also reports its arity as an int.
 */
package unnamed;

public interface IntProvider<R> extends FunctionBase<R>, kotlin.jvm.internal.FunctionBase<R> {
	int getArity();
}
