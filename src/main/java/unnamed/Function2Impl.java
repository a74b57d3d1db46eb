/*
 * A shared two-argument Kotlin function that returns, as a boxed Boolean, whether
 * ObjectUtils.areEqual considers its two arguments equal.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class Function2Impl extends Lambda implements Function2 {
    public static final Function2Impl INSTANCE = new Function2Impl(2);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ObjectUtils.areEqual(obj, obj2);
    }

    public Function2Impl(int i) {
        super(i);
    }
}
