/*
 * Declares an abstract execute for subclasses; run is final and has an empty body.
 */
package unnamed;

public abstract class RunnableTask implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
    }
}
