package unnamed;

/**
 * @param <P1>  第一个参数的类型，接口处理的第一个数据输入类型
 * @param <P2>  第二个参数的类型，接口处理的第二个数据输入类型
 * @param <P3>  第三个参数的类型，接口处理的第三个数据输入类型
 * @param <P4>  第四个参数的类型，接口处理的第四个数据输入类型
 * @param <P5>  第五个参数的类型，接口处理的第五个数据输入类型
 * @param <P6>  第六个参数的类型，接口处理的第六个数据输入类型
 * @param <P7>  第七个参数的类型，接口处理的第七个数据输入类型
 * @param <P8>  第八个参数的类型，接口处理的第八个数据输入类型
 * @param <P9>  第九个参数的类型，接口处理的第九个数据输入类型
 * @param <P10> 第十个参数的类型，接口处理的第十个数据输入类型
 * @param <P11> 第十一个参数的类型，接口处理的第十一个数据输入类型
 * @param <R>   接口返回值的类型，即实现该接口的类将返回的数据类型
 */
@SuppressWarnings({"rawtypes", "NullableProblems"})
public interface Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends FunctionBase<R> {
}
