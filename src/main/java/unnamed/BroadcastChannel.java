/*
 * Coroutine scope and sending channel whose openSubscription yields a ReceiveChannel for reading.
 */
package unnamed;

public interface BroadcastChannel<E> extends CoroutineScope, SendChannel<E> {
    ReceiveChannel openSubscription();
}
