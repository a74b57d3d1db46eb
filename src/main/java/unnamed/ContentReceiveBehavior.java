/*
 * Implements the content-receive callback by returning every payload unchanged; under the androidx
 * contract the returned part is the content not consumed, so the view's default handling receives
 * all of it.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

final public class ContentReceiveBehavior implements OnReceiveContentViewBehavior {
	
	@Override
	@Nullable
	public ContentInfoCompat onReceiveContent(@NonNull final ContentInfoCompat payload) {
		final WeakHashMap<View, ViewPropertyAnimatorCompat> map = ViewCompat.鼉;
		return payload;
	}
	
}
