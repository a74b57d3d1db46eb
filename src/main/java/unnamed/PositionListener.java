/*
 * Callback for a position source: it receives a finished result and each integer position change.
 */
package unnamed;

public interface PositionListener {
    void onResult(PositionSource.Result result);
    void onPositionChanged(int position);
}
