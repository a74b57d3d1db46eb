package unnamed;

import androidx.fragment.app.FragmentActivity;

/** Loads a window's main layout after a loading view; contentReady is set once it is shown. */
public final class ContentLoader {
    public final LoaderSession session;
    public boolean contentReady;

    public ContentLoader(FragmentActivity activity) {
        this.session = new LoaderSession(activity);
    }
}
