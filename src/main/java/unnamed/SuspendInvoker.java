/*
 * Two-step state machine that runs a suspend function with a receiver. The first resume calls
 * block with the receiver and this object as continuation and returns what block gives back. The
 * second resume returns its own result, and any later resume throws.
 */
package unnamed;

import kotlin.ResultKt;

public final class SuspendInvoker extends RestrictedCoroutine {
    public int label;
    public final Function2 block;
    public final Object receiver;

    public SuspendInvoker(Object obj, Continuation2 continuation2, Function2 function2) {
        super(continuation2);
        this.block = function2;
        this.receiver = obj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        switch (this.label) {
            case 0:
                // label advances before the call, so a resume after suspension takes case 1.
                this.label = 1;
                ResultKt.throwOnFailure(obj);
                Function2 function = this.block;
                Object obj3 = this.receiver;
                // Checks that block takes two arguments before it is invoked.
                TypeChecks.checkFunctionCast(2, function);
                obj2 = function.invoke(obj3, this);
                return obj2;
            case 1:
                this.label = 2;
                ResultKt.throwOnFailure(obj);
                return obj;
            case 2:
                throw new IllegalStateException("This coroutine had already completed".toString());
        }
        throw new IllegalStateException("This coroutine had already completed".toString());
    }
}
