/*
 * Declares the sending-side channel operations; no implementation appears here.
 */
package unnamed;

public interface SendChannel<E> {

	Object offer(E element);
	boolean onError(Throwable cause);
	void onStart(Callback cb);
	boolean isActive();
	Object run(IndexedValue element, DefaultCallback rtn);
}
