package unnamed;

/**
 * Options a window applies before it is created (blBaseGgFrgWnd.getWndOptions).
 */
public final class WndOptions {
    /** Theme set before onCreate; 0 keeps the manifest's theme. */
    public int themeResId;
}
