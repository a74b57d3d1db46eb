package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** The view with the given id inside root, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    /**
     * Sets rect to the bounds of child in the coordinates of parent, of which child must be a
     * descendant.
     */
    public static void getRelativeBounds(ViewGroup parent, View child, Rect rect) {
        rect.set(0, 0, child.getWidth(), child.getHeight());
        parent.offsetDescendantRectToMyCoords(child, rect);
    }
}
