/*
 * Builds a channel from a capacity and an overflow policy, turning the special capacity codes into
 * a BufferedChannel or an OverflowChannel.
 */
package unnamed;

public final class ChannelFactory {
	public static BufferedChannel createChannel(int capacity, BufferOverflow onBufferOverflow, int mask) {
		// Mask bit 1 resets capacity to 0 and bit 2 resets the policy to SUSPEND; for example,
		// mask 3 reaches case 0 with SUSPEND and yields a BufferedChannel of capacity 0.
		boolean defaultCapacity = (mask & 1) != 0;
		if (defaultCapacity) {
			capacity = 0;
		}
		boolean defaultOverflow = (mask & 2) != 0;
		if (defaultOverflow) {
			onBufferOverflow = BufferOverflow.SUSPEND;
		}
		switch (capacity) {
			case -2:
				if (onBufferOverflow == BufferOverflow.SUSPEND) {
					capacity = ChannelDefaults.Defaults.BUFFERED;
					return new BufferedChannel(capacity, null);
				}
				return new OverflowChannel(1, onBufferOverflow, null);
			case -1:
				if (onBufferOverflow != BufferOverflow.SUSPEND) {
					throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
				}
				// Capacity -1 always becomes a one-slot channel that drops its oldest element.
				return new OverflowChannel(1, BufferOverflow.DROP_OLDEST, null);
			case 0:
				if (onBufferOverflow == BufferOverflow.SUSPEND) {
					capacity = 0;
					return new BufferedChannel(capacity, null);
				}
				return new OverflowChannel(1, onBufferOverflow, null);
			default:
				// Integer.MAX_VALUE ignores the policy and gives a BufferedChannel.
				return capacity != Integer.MAX_VALUE ? onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(capacity, null) : new OverflowChannel(capacity, onBufferOverflow, null) : new BufferedChannel(Integer.MAX_VALUE, null);
		}
	}
}
