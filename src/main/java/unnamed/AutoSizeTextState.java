/*
 * Pairs an auto-resizing text view with a bounds rectangle that is allocated once in the
 * constructor.
 */
package unnamed;

import android.graphics.RectF;

import com.lorsaza.gphone.base.gab.widget.blAutoResizeTextView;

public final class AutoSizeTextState
{
	public final blAutoResizeTextView textView;
	public final RectF textBounds;

	public AutoSizeTextState(blAutoResizeTextView view)
	{
		this.textView = view;
		this.textBounds = new RectF();
	}
}
