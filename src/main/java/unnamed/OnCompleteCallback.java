package unnamed;

/** Told when a ResultTask completes, in whichever way. */
public interface OnCompleteCallback {
    void onComplete(ResultTask task) throws Exception;
}
