package com.lorsaza.gphone.aCompassPlus.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose text gets a dark outline, so it stays readable over the camera preview and the
 * map.
 */
public class OutlineTextView extends TextView {
    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A blur of 3 px around the glyphs, centred, draws the outline.
        setShadowLayer(3.0f, 0.0f, 0.0f, Color.BLACK);
    }
}
