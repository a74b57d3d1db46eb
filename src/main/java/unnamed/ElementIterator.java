package unnamed;

/**
 * Iterator-like contract pairing next with extract, which takes a SuspendFrame.
 */
public interface ElementIterator<E> {
    E next();
    Object extract(SuspendFrame continuation);
}
