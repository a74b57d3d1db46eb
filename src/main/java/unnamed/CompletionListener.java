package unnamed;

/** An entry in a ResultTask's listener list. */
public interface CompletionListener {
    void onComplete(ResultTask task) throws Exception;
}
