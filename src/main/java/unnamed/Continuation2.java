/*
 * Declares a continuation that exposes its coroutine context and accepts a resumption value.
 */
package unnamed;

public interface Continuation2<T> {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
