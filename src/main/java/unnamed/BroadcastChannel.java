package unnamed;

/**
 * A scope and collector that also hands out receive channels through openSubscription.
 */
public interface BroadcastChannel<E> extends CoroutineScope, FlowCollector2<E> {
    ReceiveChannel openSubscription();
}
