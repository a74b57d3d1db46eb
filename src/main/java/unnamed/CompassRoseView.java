/*
 * Draws a tilt and roll indicator: a pitch ladder of 5-degree rungs that slides with tilt and
 * turns with roll, framed by fixed outer and center marks and scaled by pinch zoom.
 * onSensorChanged turns rotation-vector data, or smoothed accelerometer and magnetometer data,
 * into a remapped rotation matrix and derives pitch and roll in degrees. It adjusts them for
 * rotationMode and screenRotation, stores tiltAngle and rollAngle, and requests a redraw that
 * onDraw reads. setDisplayRotation maps a display angle to screenRotation and calls
 * configureRemap, which picks the remap axes and resets sensor readiness and both angles. Touch
 * input feeds a scale detector and a double-tap listener that change zoomFactor and persist it
 * through PrefWnd.
 */
package unnamed;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

public final class CompassRoseView extends View implements SensorEventListener {
    public static final int ZERO_INDEX = 0;
    // 轴重映射
    public int remapAxisX;
    public int remapAxisY;
    // 屏幕旋转
    public int screenRotation;
    // 传感器旋转矩阵
    public float[] rotationMatrix;
    // 方向角
    public float[] orientationAngles;
    // 磁场
    public float[] magneticField;
    // 重力
    public float[] gravityField;
    // 重映射矩阵
    public float[] remappedMatrix;
    // 俯仰角
    public float tiltAngle;
    // 横滚角
    public float rollAngle;
    // 罗盘比例
    public float zoomFactor;
    // 透视Camera
    public Camera camera;
    // 刻度路径
    public Path scalePath;
    // 度数文本
    public Paint labelPaint;
    // 度数描边
    public Paint labelStrokePaint;
    // 刻度画笔
    public Paint tickPaint;
    // 轮廓画笔
    public Paint outlinePaint;
    // 中心画笔
    public Paint centerPaint;
    public GestureDetector gestureDetector;
    // 双触控手势识别
    public DebouncedScaleGestureDetector touchHandler;
    /**
     * Keyed by whole degrees; onDraw reads keys 10, 20, 30, 45 and 60, so all of them must be
     * present or unboxing the missing value throws.
     */
    public SparseArray<Float> cosValues;
    public SparseArray<Float> sinValues;
    /**
     * Size fields are in onDraw's unscaled units; canvas scaling maps radius + bezelWidth to the
     * smaller half-dimension of the view.
     */
    public float radius;
    public float tickSpacing;
    public float bezelWidth;
    public float minorTickWidth;
    public float majorTickWidth;
    public float tickInset;
    // 度数偏移
    public float labelOffsetX;
    // 度数基线偏移
    public float labelBaselineOffset;
    // 指针
    public float needleLength;
    // 传感器就绪标志
    public int sensorReadyFlags;
    // 偏角
    public float declination;
    // 旋转模式
    public int rotationMode;
    public RectF boundsRect;
    /**
     * onSensorChanged ignores every event while this is false.
     */
    public boolean sensorsActive;
    public DoubleTapListener tapListener;

    /**
     * A double tap restores zoom 1.0, saves it and redraws; returning true marks the tap as
     * handled.
     */
    public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        public final boolean onDoubleTap(MotionEvent event) {
            // 重置比例
            CompassRoseView view = CompassRoseView.this;
            view.zoomFactor = 1.0f;
            PrefWnd.setCompassScale(view.getContext(), view.zoomFactor);
            view.postInvalidate();
            return true;
        }
    }

    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public float scaleAtStart;

        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            // The pinch scale factor is cumulative since the gesture began, so it multiplies the
            // zoom captured here rather than the current one.
            scaleAtStart = zoomFactor;
            return super.onScaleBegin(detector);
        }

        public final boolean onScale(ScaleGestureDetector detector) {
            CompassRoseView view = CompassRoseView.this;
            // Clamped to 0.3..3.0: starting at 1.2 with factor 4 gives 4.8, stored as 3.0. The
            // value is persisted on every scale step.
            view.zoomFactor = Math.max(0.3f, Math.min(scaleAtStart * detector.getScaleFactor(), 3.0f));
            view.postInvalidate();
            PrefWnd.setCompassScale(view.getContext(), view.zoomFactor);
            return super.onScale(detector);
        }

        public final void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    /**
     * Adds offset and wraps into [-180, 180] by whole turns; 170 + 30 = 200 becomes -160. Exactly
     * ±180 is kept as is.
     */
    public static float normalizeAngle(float angle, float offset) {
        float option = angle + offset;
        while (option < -180.0f) option += 360.0f;
        while (option > 180.0f) option -= 360.0f;
        return option;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Uses three nested saves: the outer one centers and scales, the second rotates by -rollAngle,
     * and the third clips to the ladder circle. The restores after the ladder, after the rotating
     * marks and at the end undo them in that order, so the later center marks stay level.
     */
    public final void onDraw(Canvas canvas) {
        float tilt = tiltAngle;
        // A nonzero declination shifts the tilt the ladder shows, wrapped to ±180.
        if (declination != 0.0f) {
            tilt = normalizeAngle(tiltAngle, -declination);
        }
        int width = getWidth();
        int height = getHeight();
        float widthHalf = width/2.0f;
        float heightHalf = height/2.0f;
        float size = Math.min(widthHalf, heightHalf);

        canvas.save();
        canvas.translate(widthHalf, heightHalf);
        float radiusWithBezel = radius + bezelWidth;
        // Example: a 400x600 view gives size 200; with radius 90, bezel 10 and zoomFactor 1 the
        // scale is 2, so the bezel edge touches the shorter side.
        float zoom = size/radiusWithBezel * zoomFactor;
        canvas.scale(zoom, zoom);

        // Perspective tilt is applied only below API 17, clamped to ±40 degrees.
        if (Build.VERSION.SDK_INT < 17) {
            // 沿X轴旋转3D视图
            camera.save();
            // 抑制过度偏斜
            camera.rotateX(-Math.max(-40.0f, Math.min(tilt, 40.0f)));
            camera.applyToCanvas(canvas);
            camera.restore();
        }

        Path localPath = scalePath;
        canvas.save();
        canvas.rotate(-rollAngle);
        float offset = radius - tickInset;

        // 刻度
        canvas.save();
        {
            localPath.rewind();
            localPath.addCircle(0.0f, 0.0f, offset, Path.Direction.CW);
            try {
                // clipPath errors are swallowed, leaving the ladder unclipped.
                canvas.clipPath(localPath);
            } catch (Exception e) {}
        }
        {
            localPath.rewind();
            // Rungs are 5 degrees apart. Example: tilt 12, radius 100 and tickSpacing 10 give 2.4,
            // so maxValue 2, remainder 0.4, nums = (int)10.4 = 10, first y = -9.6 * 10 = -96 and
            // first label 5 * 12 = 60, a multiple of 10. Casts truncate toward zero, so a negative
            // tilt keeps a negative remainder.
            float scaleIncrement = tilt/5.0f;
            int maxValue = (int)scaleIncrement;
            float remainder = scaleIncrement - maxValue;
            // 计数
            int nums = (int)(radius/tickSpacing + remainder);
            // 位置偏移
            float i = (-nums + remainder) * tickSpacing;
            // 刻度写入
            int bar = (int)normalizeAngle(5 * (maxValue + nums), 0.0f);
            // 是否为长刻度
            boolean hasTen = bar%10 == 0;

            // Rungs run downward until y reaches radius. Each step lowers the label by 5 and wraps
            // past -180, and hasTen flips because consecutive labels differ by 5.
            while (i < radius) {
                float width2;
                // The zero rung is a horizon line across the full clipped diameter; the others
                // alternate between major and minor widths.
                if (bar == 0)
                    width2 = offset * 2.0f;
                else if (hasTen)
                    width2 = majorTickWidth;
                else
                    width2 = minorTickWidth;
                // 宽度
                float width3 = -width2/2.0f;
                // 初始位置
                localPath.moveTo(width3, i);
                // 结束位置
                localPath.lineTo(width3 + width2, i);

                // 零度线上画出30°和60°斜线
                if (bar == 0) {
                    // Rays of length 10 * radius at 30 and 60 degrees fall from both sides of the
                    // horizon center and are cut off by the clip circle.
                    float sinCath = radius * 10.0f;
                    for (int j = 30; j <= 60; j += 30) {
                        float sinValue = sinValues.get(j);
                        float cosValue = cosValues.get(j);
                        localPath.moveTo(0.0f, i);
                        localPath.rLineTo(sinCath * sinValue, cosValue * sinCath);
                        localPath.moveTo(0.0f, i);
                        localPath.rLineTo(-sinCath * sinValue, cosValue * sinCath);
                    }
                }
                // 角度文本
                else {
                    // Labels are drawn at both rung ends, fill then stroke. The right side uses
                    // the paints' left alignment, and the left side switches to right alignment
                    // and back, so the paints must start left-aligned.
                    String text = Integer.toString(bar);
                    float offsetX = width2 / 2.0f + labelOffsetX;
                    float offsetY = i + labelBaselineOffset/2.0f;
                    // 填充
                    canvas.drawText(text, offsetX, offsetY, labelPaint);
                    // 描边
                    canvas.drawText(text, offsetX, offsetY, labelStrokePaint);
                    labelPaint.setTextAlign(Paint.Align.RIGHT);
                    labelStrokePaint.setTextAlign(Paint.Align.RIGHT);
                    // 左侧
                    canvas.drawText(text, -offsetX, offsetY, labelPaint);
                    // 描边
                    canvas.drawText(text, -offsetX, offsetY, labelStrokePaint);
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                    labelStrokePaint.setTextAlign(Paint.Align.LEFT);
                }

                hasTen = !hasTen;
                i += tickSpacing;
                bar = (int)normalizeAngle(bar, -5.0f);
            }
        }
        // All ladder ticks collect in one path, drawn once with the tick paint and then the
        // outline paint.
        canvas.drawPath(localPath, tickPaint);
        canvas.drawPath(localPath, outlinePaint);

        canvas.restore();
        // 指针
        localPath.rewind();
        boundsRect.set(-radius, -radius, radius, radius);
        // The 120-degree arc from 210 degrees spans the top of the circle; the loop visits 10, 20,
        // 30, 45 and 60 degrees on each side of straight up.
        localPath.arcTo(boundsRect, 210.0f, 120.0f);
        for (int stack = 10; stack <= 60; stack += stack < 30 ? 10 : 15) {
            boolean hasTriangle = stack%30 == 0;
            float sinA = sinValues.get(stack);
            float cosA = cosValues.get(stack);
            float arrowLength = stack == 60 ? radius - needleLength/2.0f : radius;
            // Ticks at 30 and 60 reach out to the bezel, the others to tickInset; the 60-degree
            // ticks also start needleLength/2 inside the circle.
            float tickStart = radius + (hasTriangle ? bezelWidth : tickInset);

            localPath.moveTo(arrowLength*sinA, -arrowLength*cosA);
            localPath.lineTo(tickStart*sinA, -tickStart*cosA);
            localPath.moveTo(-arrowLength*sinA, -arrowLength*cosA);
            localPath.lineTo(-tickStart*sinA, -tickStart*cosA);
        }
        // A triangle above the arc, pointing down, turns with roll because the roll rotation is
        // still active.
        localPath.moveTo(0.0f, -radius - needleLength);
        localPath.rLineTo(-tickInset / 2.0f, -tickInset);
        localPath.rLineTo(tickInset, 0.0f);
        localPath.close();
        canvas.drawPath(localPath, tickPaint);
        canvas.drawPath(localPath, outlinePaint);

        // Roll rotation is removed here, so the upward-pointing triangle and the marks that follow
        // stay fixed to the view.
        canvas.restore();
        localPath.rewind();

        localPath.moveTo(0.0f, -radius + needleLength);
        localPath.rLineTo(-tickInset / 2.0f, tickInset);
        localPath.rLineTo(tickInset, 0.0f);
        localPath.close();
        canvas.drawPath(localPath, tickPaint);
        canvas.drawPath(localPath, outlinePaint);

        localPath.rewind();
        float bezelDouble = bezelWidth * 2.0f;
        boundsRect.set(-bezelDouble, -bezelDouble, bezelDouble, bezelDouble);
        // 12 * 15 = 180 degrees: a half circle of radius 2 * bezelWidth below center, with a stem
        // down to the clip radius and a crossbar there. It is drawn with outline alpha 160, which
        // is restored to 255 afterwards.
        localPath.addArc(boundsRect, 0.0f, 12.0f * 15.0f);
        localPath.moveTo(0.0f, 0.0f);
        localPath.lineTo(0.0f, offset);
        localPath.moveTo(-bezelDouble, offset);
        localPath.rLineTo(bezelDouble * 2.0f, 0.0f);
        outlinePaint.setAlpha(160);
        canvas.drawPath(localPath, tickPaint);
        canvas.drawPath(localPath, outlinePaint);

        outlinePaint.setAlpha(255);
        localPath.rewind();
        // A center dot sized by the center paint's stroke width, with level lines that stop
        // bezelWidth short of the clip radius on both sides.
        localPath.addCircle(0.0f, 0.0f, centerPaint.getStrokeWidth() / 2.0f, Path.Direction.CW);
        localPath.moveTo(-bezelDouble, 0.0f);
        localPath.lineTo(-offset + bezelWidth, 0.0f);
        localPath.moveTo(bezelDouble, 0.0f);
        localPath.lineTo(offset - bezelWidth, 0.0f);
        canvas.drawPath(localPath, centerPaint);
        
        canvas.restore();
    }

    /**
     * Rotation-vector events give the matrix directly. Accelerometer and magnetic events first
     * update smoothed vectors and set readiness bit 1 or 2, and continue only once both bits are
     * set (3) and getRotationMatrix succeeds. Other sensor types are ignored.
     */
    public final void onSensorChanged(SensorEvent event) {
        if (!sensorsActive) return;

        int type = event.sensor.getType();
        // 原始数据 -> 角度
        if (type == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        } else {
            if (type == Sensor.TYPE_ACCELEROMETER) {
                // 合并传感器数据
                // 旧数据x0.87 + 事件数据x0.13
                for (int i = 0;i < 3;i++) {
                    gravityField[i] = gravityField[i] * 0.87f + event.values[i] * 0.13f;
                }
                // 完成重力读数
                sensorReadyFlags = sensorReadyFlags | 1;
                // After configureRemap clears the flags, both sensors must report again before any
                // angle changes.
                if (sensorReadyFlags != 3) return;
                if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravityField, magneticField)) return;
            } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                for (int i = 0;i < 3;i++) {
                    magneticField[i] = magneticField[i] * 0.87f + event.values[i] * 0.13f;
                }
                // 完成磁场读数
                sensorReadyFlags = sensorReadyFlags | 2;
                if (sensorReadyFlags != 3) return;
                if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravityField, magneticField)) return;
            } else
                return;
        }

        // The matrix is copied because remapCoordinateSystem needs separate input and output
        // arrays; the remapped result lands back in rotationMatrix. remappedMatrix must be at
        // least as long as rotationMatrix.
        for (int i = 0; i < rotationMatrix.length; ++i) {
            remappedMatrix[i] = rotationMatrix[i];
        }
        // 轴重映射
        if (!SensorManager.remapCoordinateSystem(remappedMatrix, remapAxisX, remapAxisY, rotationMatrix))
            return;

        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        // 角度转换
        float azimuth = orientationAngles[0];
        // 57.29578 converts radians to degrees; azimuth is not used further.
        float pitch = -orientationAngles[1] * 57.29578F;
        float roll = -orientationAngles[2] * 57.29578F;

        // 选择对应的旋转模式
        if ((rotationMode & 1) != 0) {
            float tmp = pitch;
            pitch = roll;
            roll = -tmp;
        }
        if ((rotationMode & 2) != 0) {
            roll = -roll;
        }

        rollAngle = -roll;
        // Modes 1 and 3 show tilt offset by 90 degrees: mode 3 while docked gives -pitch + 90,
        // otherwise screenRotation sets the sign of the offset. Example: pitch 30 with
        // screenRotation 0 gives -60.
        if (rotationMode == 1 | rotationMode == 3) {
            if (rotationMode == 3 && MainApp.isDocked(getContext())) {
                tiltAngle = normalizeAngle(-pitch, 90.0f);
            }
            else if (screenRotation == 10 || screenRotation == 0) {
                tiltAngle = normalizeAngle(pitch, -90.0f);
            }
            else {
                tiltAngle = normalizeAngle(pitch, 90.0f);
            }
        } else {
            // screenRotation 10 or 0 keeps pitch and roll as computed; any other value negates
            // both tilt and the stored roll.
            if (screenRotation == 10 || screenRotation == 0) {
                tiltAngle = pitch;
            }
            else {
                tiltAngle = -pitch;
                rollAngle = roll;
            }
        }

        // 发起重绘
        postInvalidate();
    }

    /**
     * The scale detector sees each event first; when it reports the event handled, the gesture
     * detector, and so double-tap detection, does not get that event.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        if (touchHandler.onTouchEvent(event)) {
            tapListener.getClass();
            return true;
        }
        return gestureDetector.onTouchEvent(event) ? true : super.onTouchEvent(event);
    }

    /**
     * this.rotationMode picks the axis table and the argument picks the entry; e.g. field 0 with
     * argument 3 remaps X to AXIS_MINUS_Z and Y to AXIS_X. Field values other than 0 or 1 always
     * use AXIS_MINUS_X and AXIS_Y. Readiness flags and both angles are reset, so the view shows
     * level until new readings arrive.
     */
    public final void configureRemap(int rotationMode) {
        int remapType;
        int remapMode;
        // 按当前旋转模式与屏幕方向选择重映射坐标轴
        if (this.rotationMode == 0) {
            if (rotationMode == 1) {
                remapType = SensorManager.AXIS_Z;
                remapMode = SensorManager.AXIS_MINUS_X;
            }
            // 逆转
            else if (rotationMode == 2) {
                remapType = SensorManager.AXIS_X;
                remapMode = SensorManager.AXIS_MINUS_Z;
            }
            else if (rotationMode == 3) {
                remapMode = SensorManager.AXIS_X;
                remapType = SensorManager.AXIS_MINUS_Z;
            }
            else {
                remapType = SensorManager.AXIS_X;
                remapMode = SensorManager.AXIS_Z;
            }
        }
        else if (this.rotationMode == 1) {
            if (rotationMode == 1) {
                remapType = SensorManager.AXIS_Y;
                remapMode = SensorManager.AXIS_MINUS_X;
            }
            else if (rotationMode == 2) {
                remapType = SensorManager.AXIS_X;
                remapMode = SensorManager.AXIS_MINUS_Y;
            }
            else if (rotationMode == 3) {
                remapMode = SensorManager.AXIS_X;
                remapType = SensorManager.AXIS_MINUS_Y;
            }
            else {
                remapType = SensorManager.AXIS_X;
                remapMode = SensorManager.AXIS_Y;
            }
        }
        else {
            remapMode = SensorManager.AXIS_Y;
            remapType = SensorManager.AXIS_MINUS_X;
        }
        remapAxisX = remapType;
        remapAxisY = remapMode;
        sensorReadyFlags = 0;
        rollAngle = 0.0f;
        tiltAngle = 0.0f;
    }

    /**
     * 0 maps to screenRotation 10 with entry 0, 90 to 0 with entry 3, and 180 to 11 with entry 2.
     * 270 sets screenRotation 1 and leaves the remap axes unchanged; other values change nothing.
     */
    public final void setDisplayRotation(int rotate) {
        if (rotate != 0) {
            if (rotate == 90) {
                screenRotation = 0;
            }
            else if (rotate == 180) {
                screenRotation = 11;
            }
            else if (rotate == 270) {
                screenRotation = 1;
            }
        }
        else {
            screenRotation = 10;
        }
        if (rotate == 0) {
            configureRemap(0);
        }
        else if (rotate == 90) {
            configureRemap(3);
        }
        else if (rotate == 180) {
            configureRemap(2);
        }
    }

    /**
     * Only passes its arguments to View; paints, paths, arrays, detectors and sin/cos tables are
     * not created here, so they must be assigned before any drawing, touch or sensor callback.
     */
    public CompassRoseView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
    }
}
