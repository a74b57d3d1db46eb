/*
 * DataSink with no node list and only an active flag fixed at construction; toString gives
 * "Empty{Active}" or "Empty{New}".
 */
package unnamed;

/**
 * 表示空状态对象。
 * @param active 指示是否存在活跃数据
 */
public final class EmptyState implements DataSink {
    public final boolean active;

    public EmptyState(final boolean active) {
        this.active = active;
    }

    @Override
    public NodeChain getList() {
        return null;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return "Empty{" + (active ? "Active" : "New") + '}';
    }
}
