package unnamed;

/**
 * @param <R> 接口返回值的类型，即实现该接口的类将返回的数据类型
 */
public interface FunctionBase<R> {
}
