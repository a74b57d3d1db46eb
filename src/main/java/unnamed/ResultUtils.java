package unnamed;

import kotlin.ResultKt;

public final class ResultUtils {
    /** Rethrows the failure a suspended block was resumed with; a plain value passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
