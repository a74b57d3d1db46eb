/*
 * Defines a coroutine context as a keyed set of elements that can be folded, looked up, reduced by
 * key and combined. Each Element is itself a one-entry context named by its Key.
 */
package unnamed;

public interface CoroutineContext {
    <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    CoroutineContext plus(CoroutineContext context);

    final class Companion {
        public static CoroutineContext combine(CoroutineContext context, CoroutineContext other) {
            // Adding the empty context, compared by identity, returns context unchanged. Otherwise
            // each element of other is folded into context by PlusFold.
            if (other != EmptyCoroutineContext.instance) {
                return other.fold(context, PlusFold.instance);
            }
            return context;
        }
    }

    interface Element extends CoroutineContext {
        Key<?> getKey();
    }

    interface Key<E extends Element> {
    }
}
