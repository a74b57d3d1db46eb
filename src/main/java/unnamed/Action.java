package unnamed;

/**
 * Abstraction for a unit of work.
 */
public interface Action {
    /**
     * Takes no arguments and returns nothing, so any result must travel through fields.
     */
    void run();
}
