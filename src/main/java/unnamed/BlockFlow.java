/*
 * Pairs a block function with the context, capacity and overflow settings that it passes to
 * ChannelFlow, and shows the block in its string form.
 */
package unnamed;

public class BlockFlow<T> extends ChannelFlow<T> {

    public final Function2<BroadcastChannel<? super T>, Continuation2<? super UnitValue>, Object> block;

    public BlockFlow(
            Function2<? super BroadcastChannel<? super T>, ? super Continuation2<? super UnitValue>, ? extends Object> block,
            CoroutineContext context,
            int capacity,
            BufferOverflow onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        // The wildcard-typed parameter is stored through a raw cast, so its type arguments are not
        // checked.
        this.block = (Function2) block;
    }

    @Override
    public final String toString() {
        return "block[" + block + "] -> " + super.toString();
    }
}
