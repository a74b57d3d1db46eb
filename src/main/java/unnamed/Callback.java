/*
 * A completion listener with two outcomes: success, or failure with an integer code.
 */
package unnamed;

public interface Callback {
    void onComplete();

    void onFailed(int error);
}
