package unnamed;

import androidx.core.app.SharedElementCallback;

// no-op shared element callback
final public class EmptySharedElementCallback extends SharedElementCallback {
}
