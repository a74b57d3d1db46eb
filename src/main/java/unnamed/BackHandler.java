package unnamed;

/**
 * Decides whether a window's own step takes a back press (BackPressCallback asks handleBack); a
 * handler overrides eligible or onBackPressed.
 */
public abstract class BackHandler {
    public boolean eligible() {
        return false;
    }

    public boolean onBackPressed() {
        return eligible();
    }

    public final boolean handleBack() {
        return onBackPressed();
    }
}
