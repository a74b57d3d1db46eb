/*
 * Builds a lit, textured 3D compass from OpenGL ES fixed-point meshes and turns it to follow
 * smoothed orientation readings. The constructor fills direct buffers with three meshes: an upper
 * ring band with normals and texture coordinates, a black lower band that closes to a bottom
 * point, and a flat top disc drawn as a triangle fan. onSurfaceCreated sets up lighting and paints
 * the two textures with Canvas. It stores their GL names in buffers.counts, which onDrawFrame
 * binds, so it must run before the first frame. onOrientationChanged averages the last four
 * readings as angle vectors and writes azimuth, pitch and roll, which onDrawFrame turns into
 * model-view rotations.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.hardware.SensorManager;
import android.opengl.GLUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;
import com.lorsaza.gphone.aCompassPlus.OrientationSensor;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 渲染器 - 3D 罗盘
 */
public final class CompassGlRenderer
extends GlRendererBase
implements OrientationSensor.OrientationListener {

    /**
     * Left null when no SensorManager could be obtained; otherwise built with this renderer as its
     * listener.
     */
    public final OrientationSensor sensorTracker;
    public final RenderBuffers buffers;
    /**
     * Ring of four samples indexed [sample][angle][0 = cos, 1 = sin], with angle 0, 1 and 2 being
     * azimuth, pitch and roll.
     */
    public final float[][][] rotationHistory;
    /**
     * Running sums of the cos and sin entries over the filled history slots, kept in step with
     * rotationHistory so the average needs no loop.
     */
    public final float[][] accumulator;
    /**
     * Number of filled history slots, growing from 0 to 4 and then staying at 4.
     */
    public int sampleCount;
    /**
     * Slot written next; once four samples exist it is also the oldest, which is why it is
     * subtracted before being overwritten.
     */
    public int sampleIndex;
    /**
     * Angles in degrees read by onDrawFrame; azimuth already includes any declination correction.
     */
    public float azimuth;
    public float pitch;
    public float roll;
    /**
     * While true, onOrientationChanged leaves azimuth unchanged but still updates pitch and roll;
     * onSurfaceCreated resets it to false.
     */
    public boolean labelsLocked;
    /**
     * While false, onOrientationChanged drops readings without touching the history or the angles.
     */
    public boolean active;
    /**
     * Shorter side of the window at construction, used by updateProjection to tell a small view
     * from a near-full-screen one; later window changes do not update it.
     */
    public final int minScreenSize;
    /**
     * Selects the ±68° tilt clamp instead of ±85° in onOrientationChanged.
     */
    public boolean narrowTilt;

    public CompassGlRenderer(blBaseGgFrgWnd wnd, CompassGlView glView) {
        super(wnd, glView);
        RenderBuffers renderBuffers = new RenderBuffers();
        // 罗盘环外侧: 31 x 4 个顶点(16.16 定点数)
        int[] ringVertices = new int[372];
        // Positions lie on a unit sphere, so each normal is copied from its position; all values
        // are 16.16 fixed point, where 65536 stands for 1.0.
        int[] ringNormals = new int[372];
        int pos = 0;

        // seg walks the full circle in 30 steps, with seg 30 repeating seg 0 to close the seam;
        // row tilts downward by 15° per step, so rows 0 to 3 cover 0° to 45° below the rim. For
        // seg 0, row 1: x = 0, y = -sin 15° × 65536 truncates to -16961, z = cos 15° × 65536
        // truncates to 63302.
        for (int seg = 0; seg <= 30; ++seg) {
            for (int row = 0; row <= 3; ++row) {
                double angle = seg * 6.283185307179586 / 30.0;
                double tilt = row * 3.141592653589793 / 12.0;
                double sin = Math.sin(angle);
                double x = Math.cos(tilt) * sin;
                double y = -Math.sin(tilt);
                double cos = Math.cos(angle);
                double z = Math.cos(tilt) * cos;
                ringVertices[pos] = (int) (x * 65536.0);
                ringVertices[pos + 1] = (int) (y * 65536.0);
                ringVertices[pos + 2] = (int) (z * 65536.0);
                ringNormals[pos] = ringVertices[pos];
                ringNormals[pos + 1] = ringVertices[pos + 1];
                ringNormals[pos + 2] = ringVertices[pos + 2];
                pos += 3;
            }
        }

        // u runs 0 to 1 around the ring and v 0 to 1 down the band, so the ring texture wraps
        // exactly once; seg 15, row 1 gives u = 32768 (0.5) and v = 21845 (1/3).
        int[] ringTexCoords = new int[248];
        pos = 0;

        for (int seg = 0; seg <= 30; ++seg) {
            for (int row = 0; row <= 3; ++row) {
                ringTexCoords[pos] = (seg << 16) / 30;
                ringTexCoords[pos + 1] = (row << 16) / 3;
                pos += 2;
            }
        }

        // 每个四边形拆成两个三角形
        byte[] ringIndices = new byte[540];
        pos = 0;

        // Vertices are stored seg-major with 4 per seg, so first + 4 is the same row on the next
        // seg and first + 1 is the next row down; each of the 90 quads yields two triangles. The
        // largest index is 29 × 4 + 2 + 5 = 123, inside the 124 vertices and inside an unsigned
        // byte.
        for (int seg = 0; seg < 30; ++seg) {
            for (int row = 0; row < 3; ++row) {
                byte first = (byte) (seg * 4 + row);
                ringIndices[pos] = first;
                ringIndices[pos + 1] = (byte) (first + 4);
                ringIndices[pos + 2] = (byte) (first + 1);
                ringIndices[pos + 3] = (byte) (first + 4);
                ringIndices[pos + 4] = (byte) (first + 5);
                ringIndices[pos + 5] = (byte) (first + 1);
                pos += 6;
            }
        }

        // GL pointer calls read direct buffers in native byte order; 1488 bytes = 372 ints × 4 and
        // 992 = 248 ints × 4.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(1488);
        byteBuffer.order(ByteOrder.nativeOrder());
        renderBuffers.vertexIndices = byteBuffer.asIntBuffer();
        renderBuffers.vertexIndices.put(ringVertices);
        renderBuffers.vertexIndices.position(0);
        byteBuffer = ByteBuffer.allocateDirect(1488);
        byteBuffer.order(ByteOrder.nativeOrder());
        renderBuffers.lineIndices = byteBuffer.asIntBuffer();
        renderBuffers.lineIndices.put(ringNormals);
        renderBuffers.lineIndices.position(0);
        // Byte indices have no byte order, so this buffer is used as allocated.
        renderBuffers.maskBytes = ByteBuffer.allocateDirect(540);
        renderBuffers.maskBytes.put(ringIndices);
        renderBuffers.maskBytes.position(0);
        byteBuffer = ByteBuffer.allocateDirect(992);
        byteBuffer.order(ByteOrder.nativeOrder());
        renderBuffers.colorIndices = byteBuffer.asIntBuffer();
        renderBuffers.colorIndices.put(ringTexCoords);
        renderBuffers.colorIndices.position(0);

        // 罗盘环下半部分(黑色)
        int[] innerVertices = new int[372];
        pos = 0;

        // Same layout, but rows 3 to 6 tilt 45° to 90°, so this band starts where the upper ring
        // ends and row 6 collapses every seg to the bottom point (0, -65536, 0) after truncation.
        // No normals are built, since onDrawFrame draws this band with the normal array disabled.
        for (int seg = 0; seg <= 30; ++seg) {
            for (int row = 3; row <= 6; ++row) {
                double angle = seg * 6.283185307179586 / 30.0;
                double tilt = row * 3.141592653589793 / 12.0;
                double sin = Math.sin(angle);
                double x = Math.cos(tilt) * sin;
                double y = -Math.sin(tilt);
                double cos = Math.cos(angle);
                double z = Math.cos(tilt) * cos;
                innerVertices[pos] = (int) (x * 65536.0);
                innerVertices[pos + 1] = (int) (y * 65536.0);
                innerVertices[pos + 2] = (int) (z * 65536.0);
                pos += 3;
            }
        }

        // Index pattern identical to the upper ring, because both meshes share the 31 × 4 vertex
        // layout.
        byte[] innerIndices = new byte[540];
        pos = 0;

        for (int seg = 0; seg < 30; ++seg) {
            for (int row = 0; row < 3; ++row) {
                byte first = (byte) (4 * seg + row);
                innerIndices[pos] = first;
                innerIndices[pos + 1] = (byte) (first + 4);
                innerIndices[pos + 2] = (byte) (first + 1);
                innerIndices[pos + 3] = (byte) (first + 4);
                innerIndices[pos + 4] = (byte) (first + 5);
                innerIndices[pos + 5] = (byte) (first + 1);
                pos += 6;
            }
        }

        ByteBuffer innerBuffer = ByteBuffer.allocateDirect(1488);
        innerBuffer.order(ByteOrder.nativeOrder());
        renderBuffers.edgeIndices = innerBuffer.asIntBuffer();
        renderBuffers.edgeIndices.put(innerVertices);
        renderBuffers.edgeIndices.position(0);
        renderBuffers.vertexBytes = ByteBuffer.allocateDirect(540);
        renderBuffers.vertexBytes.put(innerIndices);
        renderBuffers.vertexBytes.position(0);

        // 顶部表盘: 中心点 + 31 个边缘点(三角扇)
        int[] discVertices = new int[96];
        int[] discNormals = new int[96];
        // Vertex 0 is the fan centre at the origin; all 32 normals point straight up as (0, 65536,
        // 0).
        discVertices[0] = 0;
        discVertices[1] = 0;
        discVertices[2] = 0;
        discNormals[0] = 0;
        discNormals[1] = 65536;
        discNormals[2] = 0;
        pos = 3;

        // Edge points lie on the unit circle at y = 0, the same circle as the ring's row 0, so the
        // disc caps the ring; seg 30 repeats seg 0 to close the fan.
        for (int seg = 0; seg <= 30; ++seg) {
            double angle = seg * 6.283185307179586 / 30.0;
            double sin = Math.sin(angle);
            double cos = Math.cos(angle);
            discVertices[pos] = (int) (sin * 65536.0);
            discVertices[pos + 1] = 0;
            discVertices[pos + 2] = (int) (cos * 65536.0);
            discNormals[pos] = 0;
            discNormals[pos + 1] = 65536;
            discNormals[pos + 2] = 0;
            pos += 3;
        }

        // Maps the unit circle onto the circle inscribed in the square dial texture, centre at
        // (0.5, 0.5) = 32768; seg 0 gives u = 32768 (0.5) and v = 65536 (1.0).
        int[] discTexCoords = new int[64];
        discTexCoords[0] = 32768;
        discTexCoords[1] = 32768;
        pos = 2;

        for (int seg = 0; seg <= 30; ++seg) {
            double angle = seg * 6.283185307179586 / 30.0;
            double u = (Math.sin(angle) + 1.0) / 2.0;
            double v = (Math.cos(angle) + 1.0) / 2.0;
            discTexCoords[pos] = (int) (u * 65536.0);
            discTexCoords[pos + 1] = (int) (v * 65536.0);
            pos += 2;
        }

        // Indices 0 to 31 in order: the centre followed by the 31 edge points, as GL_TRIANGLE_FAN
        // expects.
        byte[] discIndices = new byte[32];

        for (int i = 0; i <= 31; ++i) {
            discIndices[i] = (byte) i;
        }

        // 384 bytes = 96 ints × 4, and 256 = 64 ints × 4.
        ByteBuffer discBuffer = ByteBuffer.allocateDirect(384);
        discBuffer.order(ByteOrder.nativeOrder());
        renderBuffers.texIndices = discBuffer.asIntBuffer();
        renderBuffers.texIndices.put(discVertices);
        renderBuffers.texIndices.position(0);
        discBuffer = ByteBuffer.allocateDirect(384);
        discBuffer.order(ByteOrder.nativeOrder());
        renderBuffers.pointIndices = discBuffer.asIntBuffer();
        renderBuffers.pointIndices.put(discNormals);
        renderBuffers.pointIndices.position(0);
        renderBuffers.flagBytes = ByteBuffer.allocateDirect(32);
        renderBuffers.flagBytes.put(discIndices);
        renderBuffers.flagBytes.position(0);
        discBuffer = ByteBuffer.allocateDirect(256);
        discBuffer.order(ByteOrder.nativeOrder());
        renderBuffers.normalIndices = discBuffer.asIntBuffer();
        renderBuffers.normalIndices.put(discTexCoords);
        renderBuffers.normalIndices.position(0);
        this.buffers = renderBuffers;
        this.sampleCount = 0;
        this.sampleIndex = 0;
        // Sums start at zero to match sampleCount 0, so the first reading averages to itself.
        this.rotationHistory = (float[][][])Array.newInstance(Float.TYPE, 4, 3, 2);
        this.accumulator = (float[][])Array.newInstance(Float.TYPE, 3, 2);
        float[][] sums = this.accumulator;
        sums[0][0] = 0.0F;
        sums[0][1] = 0.0F;
        sums[1][0] = 0.0F;
        sums[1][1] = 0.0F;
        sums[2][0] = 0.0F;
        sums[2][1] = 0.0F;
        this.labelsLocked = false;
        Point windowSize = new Point();
        DisplayUtils.getCurrentWindowSize(wnd, windowSize);
        this.minScreenSize = Math.min(windowSize.x, windowSize.y);
        SensorManager sensorManager = ContextCompat.getSystemService(wnd, SensorManager.class);
        if (sensorManager != null) {
            this.sensorTracker = new OrientationSensor(wnd, 0, this, sensorManager, 2);
        } else {
            this.sensorTracker = null;
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // The flag is cleared only after the projection is rebuilt from the view's current size,
        // so a change flagged elsewhere takes effect on the next frame.
        if (this.projectionDirty) {
            View view = this.view;
            this.updateProjection(gl, view.getWidth(), view.getHeight());
            this.projectionDirty = false;
        }

        // Model-view order: move the compass 3 units into the frustum, turn by pitch + 90° about
        // X, apply roll about Z, then spin by azimuth + 180° about Y. At pitch 0 the +90° turn
        // maps the disc normal (0, 1, 0) onto +Z, toward the camera. The 0.7 lift is applied in
        // the compass's own frame.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glTranslatef(0.0F, 0.0F, -3.0F);
        gl.glRotatef(this.pitch + 90.0F, 1.0F, 0.0F, 0.0F);
        gl.glRotatef(-this.roll, 0.0F, 0.0F, 1.0F);
        gl.glRotatef(this.azimuth + 180.0F, 0.0F, 1.0F, 0.0F);
        gl.glTranslatef(0.0F, 0.7F, 0.0F);
        RenderBuffers renderBuffers = this.buffers;
        // GL_CULL_FACE is on, so the front-face setting decides which side of each mesh is kept:
        // both bands are drawn with clockwise fronts and the disc with counter-clockwise ones.
        gl.glFrontFace(GL10.GL_CW);
        gl.glColor4x(65536, 0, 0, 65536);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // A white current colour with GL_COLOR_MATERIAL lets the textures show their own colours;
        // 110000 in 16.16 is about 1.68, the overall compass size.
        gl.glColor4x(65536, 65536, 65536, 65536);
        gl.glScalex(110000, 110000, 110000);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        // counts holds the two texture names generated in onSurfaceCreated: [0] is the ring strip
        // and [1] is the dial.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, renderBuffers.counts[0]);
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, renderBuffers.vertexIndices);
        gl.glNormalPointer(GL10.GL_FIXED, 0, renderBuffers.lineIndices);
        gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, renderBuffers.colorIndices);
        // 540 indices make 180 triangles.
        gl.glDrawElements(GL10.GL_TRIANGLES, 540, GL10.GL_UNSIGNED_BYTE, renderBuffers.maskBytes);
        gl.glFrontFace(GL10.GL_CCW);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, renderBuffers.counts[1]);
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, renderBuffers.texIndices);
        gl.glNormalPointer(GL10.GL_FIXED, 0, renderBuffers.pointIndices);
        gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, renderBuffers.normalIndices);
        gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 32, GL10.GL_UNSIGNED_BYTE, renderBuffers.flagBytes);
        // The lower band has no normal or texture arrays, so both are switched off and it is drawn
        // in black with texturing disabled.
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glFrontFace(GL10.GL_CW);
        gl.glColor4f(0.0F, 0.0F, 0.0F, 1.0F);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, renderBuffers.edgeIndices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 540, GL10.GL_UNSIGNED_BYTE, renderBuffers.vertexBytes);
        // The base class's onDrawFrame runs last, after all three meshes.
        super.onDrawFrame(gl);
    }

    /**
     * Status changes from the orientation sensor are ignored.
     */
    @Override
    public final void onStatusChanged() {
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // Unlike onDrawFrame, this path uses the size GL passes in rather than the view's getWidth
        // and getHeight.
        gl.glViewport(0, 0, width, height);
        this.updateProjection(gl, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Depth test, culling, normalisation and colour material are set once per surface;
        // GL_NORMALIZE keeps lighting correct after glScalex in onDrawFrame scales the normals.
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_NORMALIZE);
        gl.glEnable(GL10.GL_COLOR_MATERIAL);
        float[] ambient = new float[]{0.2F, 0.2F, 0.2F, 1.0F};
        float[] diffuse = new float[]{0.9F, 0.9F, 0.9F, 1.0F};
        float[] specular = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
        // With w = 0, LIGHT0 is a directional light along the Z axis.
        float[] lightPosition = new float[]{0.0F, 0.0F, 3.0F, 0.0F};
        float[] spotDirection = new float[]{0.0F, 0.0F, -1.0F};
        gl.glEnable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_LIGHT0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambient, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuse, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, specular, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPOT_DIRECTION, spotDirection, 0);
        gl.glLightf(GL10.GL_LIGHT0, GL10.GL_SPOT_CUTOFF, 1.2F);
        gl.glLightf(GL10.GL_LIGHT0, GL10.GL_SPOT_EXPONENT, 20.0F);
        // Texture names are generated afresh on each surface creation and stored in
        // buffers.counts, replacing any earlier pair.
        int[] textures = new int[2];
        RenderBuffers renderBuffers = this.buffers;
        renderBuffers.counts = textures;
        gl.glGenTextures(2, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, renderBuffers.counts[0]);
        // Both textures are clamped at their edges and filtered linearly, with no mipmaps.
        gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        // 环形刻度带纹理
        Bitmap bitmap = Bitmap.createBitmap(512, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(1);
        paint.setTextScaleX(0.8F);
        // Ring strip: x = degree × 512 / 360 maps a degree to a column, e.g. 45° → 64. Short ticks
        // sit at 5° offsets, white ticks every 10° (wider every 30°) and longer red ticks every
        // 45°, all hanging from the top edge.
        canvas.drawARGB(255, 0, 0, 0);
        paint.setColor(-6250336);
        paint.setStrokeWidth(1.0F);

        int degree;
        for(degree = 5; degree < 360; degree += 10) {
            canvas.drawLine((float)(degree * 512 / 360), 0.0F, (float)(degree * 512 / 360), 10.0F, paint);
        }

        paint.setColor(-1);
        paint.setStrokeWidth(1.0F);

        int x;
        for(degree = 0; degree < 360; degree += 10) {
            x = degree * 512 / 360;
            float strokeWidth = degree % 30 == 0 ? 1.5F : 1.0F;
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine((float)x, 0.0F, (float)x, 15.0F, paint);
        }

        paint.setColor(-65536);
        paint.setStrokeWidth(3.0F);

        for(degree = 0; degree < 360; degree += 45) {
            canvas.drawLine((float)(degree * 512 / 360), 0.0F, (float)(degree * 512 / 360), 23.0F, paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10.0F);
        paint.setColor(-1);

        // Numbers run backwards from 180 at the left edge: label = (540 - degree) % 360, so degree
        // 30 (column 42) reads 150 and degree 120 reads 60. Multiples of 90 are skipped because
        // the next loop puts names there.
        for(degree = 0; degree < 360; degree += 30) {
            x = degree * 512 / 360;
            int label = (540 - degree) % 360;
            if (degree % 90 != 0) {
                canvas.drawText(Integer.toString(label), (float)x, 25.0F, paint);
            }
        }

        paint.setColor(-65536);

        // Names are drawn every 45°, including 360, so the centred label appears at both x = 0 and
        // x = 512 and its halves meet where seg 30 joins seg 0. nameIndex = (degree + 180) / 45 %
        // 8 gives 4 at both ends; even indices are larger (size 20 at y 40) and odd ones smaller
        // (size 15 at y 35).
        for(degree = 0; degree <= 360; degree += 45) {
            x = degree * 512 / 360;
            int nameIndex = (degree + 180) / 45 % 8;
            if (nameIndex % 2 == 0) {
                paint.setTextSize(20.0F);
            } else {
                paint.setTextSize(15.0F);
            }

            int y;
            if (nameIndex % 2 == 0) {
                y = 40;
            } else {
                y = 35;
            }

            canvas.drawText(RenderBuffers.COMPASS_NAMES[nameIndex], (float)x, (float)y, paint);
        }

        // The top 4 rows fade from white at y 4 to black at y 0, drawn over the tick tops.
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        paint.setShader(new LinearGradient(0.0F, 4.0F, 0.0F, 0.0F, -1, -16777216, tileMode));
        canvas.drawRect(0.0F, 0.0F, 512.0F, 4.0F, paint);
        // The null upload only allocates the 512×64 level; GLUtils.texSubImage2D then copies the
        // bitmap into it.
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, 512, 64, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
        GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, new int[1], 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, renderBuffers.counts[1]);
        gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        // 表盘纹理
        bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint(1);
        // The radial gradient holds the first colour out to 94% of the radius, then a
        // white-to-black rim from 95% to 100%.
        int[] gradientColors = new int[]{-1291845632, -1291845632, -1, -16777216};
        float[] gradientStops = new float[]{0.0F, 0.94F, 0.95F, 1.0F};
        tileMode = Shader.TileMode.CLAMP;
        paint.setShader(new RadialGradient(128.0F, 128.0F, 128.0F, gradientColors, gradientStops, tileMode));
        canvas.drawCircle(128.0F, 128.0F, 128.0F, paint);
        paint.setShader(null);
        // Each pointer is two triangles from (128, 64), 64 px above the centre, down to the
        // centre, one on each side of the pointer's axis.
        Path rightHalf = new Path();
        rightHalf.moveTo(128.0F, 64.0F);
        rightHalf.lineTo(143.0F, 113.0F);
        rightHalf.lineTo(128.0F, 128.0F);
        rightHalf.close();
        Path leftHalf = new Path();
        leftHalf.moveTo(128.0F, 64.0F);
        leftHalf.lineTo(113.0F, 113.0F);
        leftHalf.lineTo(128.0F, 128.0F);
        leftHalf.close();
        canvas.save();

        // Rotations accumulate inside one save/restore, so pass i draws at (i + 1) × 90°. Passes i
        // == 1 and i == 3 get their own colour pairs, and the other two passes share one.
        for(int i = 0; i < 4; ++i) {
            canvas.rotate(90.0F, 128.0F, 128.0F);
            if (i == 1) {
                paint.setColor(-8388608);
            } else if (i == 3) {
                paint.setColor(-13619152);
            } else {
                paint.setColor(-8355840);
            }

            canvas.drawPath(rightHalf, paint);
            if (i == 1) {
                paint.setColor(-65536);
            } else if (i == 3) {
                paint.setColor(-8355712);
            } else {
                paint.setColor(-256);
            }

            canvas.drawPath(leftHalf, paint);
        }

        canvas.restore();
        paint.setColor(-1);
        paint.setStrokeWidth(2.0F);

        // Ticks every 10° run from radius 121.6 (0.95 × 128, the inner edge of the rim) to 102.4
        // and are wider at multiples of 30. The 90° ticks that follow are red, 4 px wide and reach
        // radius 96.
        for(degree = 0; degree < 360; degree += 10) {
            canvas.save();
            canvas.rotate((float)degree, 128.0F, 128.0F);
            float tickWidth;
            if (degree % 30 == 0) {
                tickWidth = 2.5F;
            } else {
                tickWidth = 1.5F;
            }

            paint.setStrokeWidth(tickWidth);
            canvas.drawLine(128.0F, 249.6F, 128.0F, 230.4F, paint);
            canvas.restore();
        }

        paint.setColor(-65536);
        paint.setStrokeWidth(4.0F);

        for(degree = 0; degree < 360; degree += 90) {
            canvas.save();
            canvas.rotate((float)degree, 128.0F, 128.0F);
            canvas.drawLine(128.0F, 249.6F, 128.0F, 224.0F, paint);
            canvas.restore();
        }

        paint.setTextSize(14.0F);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(-1);

        // Numbers sit at radius 96 on angle -degree and are turned by +degree about their own
        // point; 30° lands at about (80, 211). Multiples of 90 are left to the cardinal names.
        for(degree = 0; degree < 360; degree += 30) {
            if (degree % 90 != 0) {
                double angle = -degree * 6.283185307179586 / 360.0;
                float labelX = (float)(Math.sin(angle) * 0.75 * 128.0 + 128.0);
                float labelY = (float)(Math.cos(angle) * 0.75 * 128.0 + 128.0);
                canvas.save();
                canvas.rotate((float)degree, labelX, labelY);
                canvas.drawText(Integer.toString(degree), labelX, labelY, paint);
                canvas.restore();
            }
        }

        // Cardinal names use +degree at radius 89.6 and are turned by -degree, so degree 90 lands
        // at (217.6, 128); the index degree / 90 runs from 0 to 3.
        paint.setTextSize(24.0F);
        paint.setColor(-65536);

        for(degree = 0; degree < 360; degree += 90) {
            double angle = degree * 6.283185307179586 / 360.0;
            float labelX = (float)(Math.sin(angle) * 0.7 * 128.0 + 128.0);
            float labelY = (float)(Math.cos(angle) * 0.7 * 128.0 + 128.0);
            canvas.save();
            canvas.rotate((float)(-degree), labelX, labelY);
            canvas.drawText(RenderBuffers.CARDINAL_NAMES[degree / 90], labelX, labelY, paint);
            canvas.restore();
        }

        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, 256, 256, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
        GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        // Reset with each new surface so azimuth updates resume.
        this.labelsLocked = false;
    }

    public final void updateProjection(GL10 gl, int width, int height) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // halfSize is the frustum's half-extent on the shorter side at the near plane, and the
        // longer side is stretched by the aspect ratio. Example: minScreenSize 1080, a 400×600
        // view and scale 1 give 400 < 972 and 400 < 480, so halfSize = 0.76 and halfHeight = 1.14.
        // The smaller frustum makes the compass fill more of a small view.
        int minSide = Math.min(width, height);
        // 视图明显小于屏幕时使用较窄的视锥
        float halfSize = (minSide < (int) (this.minScreenSize * 0.9F) && minSide < 480 ? 0.76F : 1.1F) / this.scale;
        if (width > height) {
            float halfWidth = (float) width / height * halfSize;
            gl.glFrustumf(-halfWidth, halfWidth, -halfSize, halfSize, 1.0F, 10.0F);
        } else {
            float halfHeight = (float) height / width * halfSize;
            gl.glFrustumf(-halfSize, halfSize, -halfHeight, halfHeight, 1.0F, 10.0F);
        }
    }

    @Override
    public final void onOrientationChanged(float azimuthDeg, float pitchDeg, float rollDeg) {
        if (this.active) {
            // 接近竖直时修正横滚角
            if (Math.abs(pitchDeg) > 75.0F) {
                // Roll above 90 is mirrored (120 becomes 60) and roll below -90 is mirrored too
                // (-120 becomes -60) before clamping and smoothing.
                if (rollDeg > 90.0F) {
                    rollDeg = 180.0F - rollDeg;
                } else if (rollDeg < -90.0F) {
                    rollDeg = -180.0F - rollDeg;
                }
            }

            // Rotation 0 clamps pitch and any other rotation clamps roll. narrowTilt narrows
            // the range from ±85° to ±68°.
            if (this.rotation == 0) {
                if (this.narrowTilt) {
                    pitchDeg = Math.max(-68.0F, Math.min(68.0F, pitchDeg));
                } else {
                    pitchDeg = Math.max(-85.0F, Math.min(85.0F, pitchDeg));
                }
            } else if (this.narrowTilt) {
                rollDeg = Math.max(-68.0F, Math.min(68.0F, rollDeg));
            } else {
                rollDeg = Math.max(-85.0F, Math.min(85.0F, rollDeg));
            }

            // 对最近 4 个样本的角度向量求和以平滑
            int count = this.sampleCount;
            float[][] sums = this.accumulator;
            float[][][] history = this.rotationHistory;
            // When all four slots are full, the slot at sampleIndex holds the oldest sample, which
            // is removed from the sums before it is replaced; until then only the count grows.
            if (count == 4) {
                sums[0][0] -= history[this.sampleIndex][0][0];
                sums[0][1] -= history[this.sampleIndex][0][1];
                sums[1][0] -= history[this.sampleIndex][1][0];
                sums[1][1] -= history[this.sampleIndex][1][1];
                sums[2][0] -= history[this.sampleIndex][2][0];
                sums[2][1] -= history[this.sampleIndex][2][1];
            } else {
                this.sampleCount = count + 1;
            }

            // Each angle is stored as a unit vector and the sum goes through atan2, so readings of
            // 350° and 10° average to 0° rather than the 180° an arithmetic mean would give.
            float radians = (float)Math.toRadians((double)azimuthDeg);
            history[this.sampleIndex][0][0] = (float)Math.cos((double)radians);
            history[this.sampleIndex][0][1] = (float)Math.sin((double)radians);
            radians = (float)Math.toRadians((double)pitchDeg);
            history[this.sampleIndex][1][0] = (float)Math.cos((double)radians);
            history[this.sampleIndex][1][1] = (float)Math.sin((double)radians);
            radians = (float)Math.toRadians((double)rollDeg);
            history[this.sampleIndex][2][0] = (float)Math.cos((double)radians);
            history[this.sampleIndex][2][1] = (float)Math.sin((double)radians);
            sums[0][0] += history[this.sampleIndex][0][0];
            sums[0][1] += history[this.sampleIndex][0][1];
            sums[1][0] += history[this.sampleIndex][1][0];
            sums[1][1] += history[this.sampleIndex][1][1];
            sums[2][0] += history[this.sampleIndex][2][0];
            sums[2][1] += history[this.sampleIndex][2][1];
            this.sampleIndex = 1 + this.sampleIndex;
            if (this.sampleIndex == 4) {
                this.sampleIndex = 0;
            }

            // atan2 returns -180° to 180°; if the vectors cancel so both sums are 0, atan2 yields
            // 0.
            float smoothedAzimuth = (float)Math.toDegrees(Math.atan2((double)sums[0][1], (double)sums[0][0]));
            float smoothedPitch = (float)Math.toDegrees(Math.atan2((double)sums[1][1], (double)sums[1][0]));
            float smoothedRoll = (float)Math.toDegrees(Math.atan2((double)sums[2][1], (double)sums[2][0]));
            // Declination is added only when a listener is set and the true-north preference is
            // on; the view's listener must be a GlViewListener or the cast throws.
            float correction = 0.0F;
            CompassGlView.Listener listener = this.view.listener;
            if (listener != null) {
                MainWindowController controller = ((GlViewListener)listener).mainWindow;
                if (PrefWnd.isUseTrueNorth(controller.activity)) {
                    correction = controller.myLocation.getDeclination2();
                }
            }

            // The correction is added after smoothing, so the history keeps uncorrected readings
            // and switching true north shifts the heading at once instead of waiting for four new
            // samples.
            smoothedAzimuth += correction;
            if (!this.labelsLocked) {
                this.azimuth = smoothedAzimuth;
            }

            this.pitch = smoothedPitch;
            this.roll = smoothedRoll;
            this.notifyUpdate(false);
        }
    }
}
