/*
 * Extends Continuation2 with cancel-by-cause, plain resume, a cancellation handler hook,
 * dispatcher-based resumption and a token-returning resume attempt.
 */
package unnamed;

public interface AsyncContinuation<T> extends Continuation2<T> {

    public boolean cancel(Throwable cause);


    public void resume(Object value);


    public void invokeOnCancellation(T handler, Function1<? super Throwable, UnitValue> onCancellation);


    public void dispatch(TaskDispatcher coroutineDispatcher, UnitValue value);


    public ResumeToken tryResume(Object value, Function1 function);
}
