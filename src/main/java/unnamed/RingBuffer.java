package unnamed;

/**
 * A first-in first-out queue on a circular array whose length is a power of two, so an index
 * wraps with a mask. An empty slot holds null; the native ad queue takes from head itself.
 */
public final class RingBuffer<E> {
	public Object[] elements = new Object[16];
	public int head;
	public int tail;

	public void addLast(E element) {
		elements[tail] = element;
		tail = (tail + 1) & (elements.length - 1);
		if (tail == head) {
			// full: double the array, the elements from head first
			final int n = elements.length;
			final Object[] grown = new Object[n * 2];
			System.arraycopy(elements, head, grown, 0, n - head);
			System.arraycopy(elements, 0, grown, n - head, head);
			elements = grown;
			head = 0;
			tail = n;
		}
	}
}
