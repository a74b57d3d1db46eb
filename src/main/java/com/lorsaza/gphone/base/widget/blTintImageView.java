package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView tinted by a colour state list: on each state change the colour for the current
 * drawable state is set as its colour filter.
 */
public class blTintImageView extends AppCompatImageView {
	public ColorStateList tintList;

	public blTintImageView(Context context) {
		super(context);
	}

	public blTintImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (tintList != null) {
			setColorFilter(tintList.getColorForState(getDrawableState(), 0));
		}
	}
}
