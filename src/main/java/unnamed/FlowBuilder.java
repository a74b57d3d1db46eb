/*
 * A flow built from a block that receives a collector and a continuation. The constructor only
 * recasts the block's generic type; it does not wrap the block.
 */
package unnamed;

public final class FlowBuilder<T> extends FlowBase<T> {
    public final Function2<ValueCollector<? super T>, Continuation2<? super UnitValue>, Object> block;

    public FlowBuilder(
        Function2<? super ValueCollector<? super T>, ? super Continuation2<? super UnitValue>, ? extends Object> block) {
        this.block = (Function2<ValueCollector<? super T>, Continuation2<? super UnitValue>, Object>) (Function2) block;
    }
}
