/*
 * Coroutine step that runs block(argument) once: the first resume calls the block with itself as
 * continuation, a second resume returns the value it is given, and any later resume throws.
 */
package unnamed;

import kotlin.ResultKt;

public final class SuspendInvokeCoroutine extends ContinuationImpl {
    public int label;
    public final Function2 block;
    public final Object argument;

    public SuspendInvokeCoroutine(Continuation2 completion, CoroutineContext coroutineContext, Function2 function2, Object obj) {
        super(completion, coroutineContext);
        this.block = function2;
        this.argument = obj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            case 0:
                // The label is advanced before invoking, so if the block suspends and later
                // resumes this continuation, case 1 returns its result.
                this.label = 1;
                ResultKt.throwOnFailure(obj);
                Function2 function2 = this.block;
                TypeChecks.checkFunctionCast(2, function2);
                return function2.invoke(this.argument, this);
            case 1:
                this.label = 2;
                ResultKt.throwOnFailure(obj);
                return obj;
            default:
                throw new IllegalStateException("This coroutine had already completed".toString());
        }
    }
}
