/*
 * Kotlin continuation base that stores an int passed at construction and reports it as its arity
 * through getArity. toString changes depending on whether a completion is attached.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Reflection;

public abstract class ResumeModeContinuation extends ContinuationImpl implements IntProvider {
    public final int resumeMode;

    public ResumeModeContinuation(int resumeMode, Continuation<Object> completion) {
        super(completion);
        this.resumeMode = resumeMode;
    }

    @Override
    public final String toString() {
        Continuation<Object> continuation = getCompletion();
        // Without a completion, renders itself as a lambda instead of the base
        // description.
        return continuation == null ? Reflection.renderLambdaToString(this) : super.toString();
    }

    /**
     * Returns resumeMode unchanged; for example, an instance constructed with 2 reports an arity
     * of 2.
     */
    @Override
    public final int getArity() {
        return this.resumeMode;
    }
}
