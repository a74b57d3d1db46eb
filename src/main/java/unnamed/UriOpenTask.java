/*
 * Holds a context weakly and, when run, opens the uri with OpenFileTask if useFos is set, else
 * OpenStreamTask.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.lang.ref.WeakReference;

public final class UriOpenTask extends MainThreadRunner.Task2 {

    public final WeakReference contextRef;

    public final boolean useFos;
    public final Uri uri;

    public UriOpenTask(WeakReference contextRef, boolean useFos, Uri uri) {
        this.contextRef = contextRef;
        this.useFos = useFos;
        this.uri = uri;
    }

    @Override
    public final void execute() {
        Context context = (Context) contextRef.get();

        // If the context has been garbage-collected, the task does nothing.
        if (context != null) {
            if (useFos) {
                new OpenFileTask(context, uri).execute();
            } else {
                new OpenStreamTask(context, uri).execute();
            }
        }
    }
}
