/*
 * Folding step used by CoroutineContext.Companion.combine. It adds each element of the right-hand
 * context to the accumulated left context. A new element replaces any existing element with the
 * same key, and any ContinuationInterceptor is moved to the front of the resulting CombinedContext
 * chain.
 */
package unnamed;

public final class PlusFold extends Lambda implements Function2 {
    public static final PlusFold instance = new PlusFold(2);

    public PlusFold(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object accumulated, Object item) {
        CoroutineContext coroutineContext = (CoroutineContext) accumulated;
        CoroutineContext.Element element = (CoroutineContext.Element) item;
        CoroutineContext result = element;
        // Removing the element's key first drops any same-key element on the left, so the new
        // element replaces it.
        CoroutineContext minusKey = coroutineContext.minusKey(element.getKey());
        EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.instance;
        // If nothing else is left, the element alone is the result, with no CombinedContext
        // wrapper.
        if (minusKey != emptyCoroutineContext) {
            // Keep the continuation interceptor outermost so it is found quickly
            ContinuationInterceptor.ContinuationInterceptorKey key = ContinuationInterceptor.ContinuationInterceptorKey.instance;
            ContinuationInterceptor continuationInterceptor = minusKey.get(key);
            if (continuationInterceptor == null) {
                result = new CombinedContext(element, minusKey);
            } else {
                CoroutineContext minusKey2 = minusKey.minusKey(key);
                if (minusKey2 == emptyCoroutineContext) {
                    result = new CombinedContext(continuationInterceptor, result);
                } else {
                    result = new CombinedContext(continuationInterceptor, new CombinedContext(element, minusKey2));
                }
            }
        }
        return result;
    }
}
