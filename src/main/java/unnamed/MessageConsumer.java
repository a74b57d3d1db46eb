package unnamed;

/**
 * A consumer consumes values.
 *
 * @param <T> the type of a consumed value
 */
public abstract class MessageConsumer<T> implements Runnable {

    /**
     * Handles a value.
     * 
     * @param value a value
     */
    public abstract void consume(T value);

    /**
     * run is final and empty; consume is never called here.
     */
    @Override
    public final void run() {
    }
}
