package com.lorsaza.gphone.aCompassPlus.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorsaza.gphone.aCompassPlus.R;

/**
 * Shows the altitude in metres, or in feet when metric is false. NaN means no altitude is known and
 * shows "--". The fields are written from outside, followed by postInvalidate().
 */
public final class AltitudeView extends View {
    public float altitude = Float.NaN;
    public boolean metric = true;
    public final Paint textPaint;
    public final Paint outlinePaint;

    public AltitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float size = 18.0f * context.getResources().getDisplayMetrics().scaledDensity;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(size);
        outlinePaint = new Paint(textPaint);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(size / 8.0f);
    }

    public final String getText() {
        if (Float.isNaN(altitude)) {
            return "--";
        }
        // 1 m is 3.28084 ft.
        float value = metric ? altitude : altitude * 3.28084f;
        String unit = getContext().getString(metric ? R.string.unit_m : R.string.unit_ft);
        return "\u2191" + Math.round(value) + unit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for five digits and a sign, so the view does not jump as the value changes.
        int w = (int) outlinePaint.measureText("\u2191-00000ft") + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = outlinePaint.getFontMetrics();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText();
        float y = getPaddingTop() - outlinePaint.getFontMetrics().ascent;
        canvas.drawText(text, getPaddingLeft(), y, outlinePaint);
        canvas.drawText(text, getPaddingLeft(), y, textPaint);
    }
}
