/*
 * Wraps a removed ListNode in a final field; toString prints Removed[node].
 */
package unnamed;

public final class RemovedEntry {
	public final ListNode removed;

	public RemovedEntry(ListNode node) {
		this.removed = node;
	}

	@Override
	public String toString() {
		return "Removed[" + this.removed + "]";
	}
}
