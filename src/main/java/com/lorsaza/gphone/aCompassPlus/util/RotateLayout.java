package com.lorsaza.gphone.aCompassPlus.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame that shows its children turned by 0, 90, 180 or 270 degrees, so a panel stays upright
 * while the window itself is locked to landscape. At 90 and 270 the children are measured and laid
 * out with width and height swapped; drawing and touches are turned to match.
 */
public final class RotateLayout extends FrameLayout {
    public int angle;
    public final Matrix matrix = new Matrix();
    public final Matrix inverse = new Matrix();

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** degrees is the device turn; the children are turned back by it. -1 (no reading yet) counts as 0. */
    public final void setRotation(int degrees) {
        int a = degrees == -1 ? 0 : ((degrees % 360) + 360) % 360;
        if (a != angle) {
            angle = a;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (angle % 180 == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        if (angle % 180 == 0) {
            super.onLayout(changed, 0, 0, w, h);
        } else {
            super.onLayout(changed, 0, 0, h, w);
        }
        // Maps the unturned child box onto this view, turning about the centres.
        boolean swap = angle % 180 != 0;
        matrix.reset();
        matrix.postTranslate(-(swap ? h : w) / 2.0f, -(swap ? w : h) / 2.0f);
        matrix.postRotate(-angle);
        matrix.postTranslate(w / 2.0f, h / 2.0f);
        matrix.invert(inverse);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (angle == 0) {
            return super.dispatchTouchEvent(event);
        }
        MotionEvent turned = MotionEvent.obtain(event);
        turned.transform(inverse);
        boolean handled = super.dispatchTouchEvent(turned);
        turned.recycle();
        return handled;
    }
}
