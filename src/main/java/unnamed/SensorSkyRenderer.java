/*
 * Draws a lit model of rings and dial pieces with OpenGL ES through GL10 and orients it from
 * accelerometer and magnetic readings. onSensorChanged remaps each reading for the rotation mode
 * and stores it under the object lock. onDrawFrame copies the readings under that same lock,
 * normalizes and smooths them, and builds an east, gravity and horizontal-north basis that it
 * multiplies into the modelview matrix before drawing. The projection is rebuilt on surface
 * change, or on the next frame when projectionDirty is set.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLU;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SensorSkyRenderer extends GlRendererBase implements SensorEventListener {
	/**
	 * When set, onDrawFrame clamps one gravity component to limit how far the model tilts
	 * downward.
	 */
	public boolean lockPitch;
	/**
	 * Bit flags for remapAxes: bit 1 turns x and y a quarter turn, and bit 2 negates both.
	 */
	public int rotationMode;
	public int referenceSize;
	public CylinderMesh dialModel, ringModel;
	/**
	 * While false, onSensorChanged ignores every event.
	 */
	public boolean sensing;
	public float[] ambientLight, diffuseLight, lightPosition;
	public float[] materialColorA, materialColorB, materialColorC, materialColorD;
	/**
	 * sensorValues is scratch space for remapping. All three arrays must hold at least three
	 * elements before sensing is enabled, because readings are copied into them.
	 */
	public float[] sensorValues, accelerometerValues, magneticValues;
	/**
	 * Filter state kept across frames, seeded from the first normalized readings.
	 */
	public float[] smoothedGravity, smoothedMagnetic;

	public SensorSkyRenderer(blBaseGgFrgWnd owner, CompassGlView host) {
		super(owner, host);
	}

	// accelerometer readings are negated; the mode bits rotate or flip x and y
	public static void remapAxes(int type, int mode, float[] rotationMatrix) {
		// Works in place on the first three elements, and only the accelerometer and magnetic
		// types are changed. For example, accelerometer (1, 2, 3) becomes (-1, -2, -3), then (2,
		// -1, -3) with mode 1, and (-2, 1, -3) with mode 3.
		float x, y, z;
		x = rotationMatrix[0];
		y = rotationMatrix[1];
		z = rotationMatrix[2];
		if (type == Sensor.TYPE_ACCELEROMETER) {
			x = -x;
			y = -y;
			z = -z;
		}
		rotationMatrix[0] = x;
		rotationMatrix[1] = y;
		rotationMatrix[2] = z;
		if ((mode & 1) != 0) {
			// x becomes -y, y becomes x
			if (type == Sensor.TYPE_ACCELEROMETER || type == Sensor.TYPE_MAGNETIC_FIELD) {
				x = rotationMatrix[0];
				y = rotationMatrix[1];
				z = rotationMatrix[2];
				rotationMatrix[0] = -y;
				rotationMatrix[1] = x;
				rotationMatrix[2] = z;
			}
		}
		if ((mode & 2) != 0) {
			// negate x and y
			x = rotationMatrix[0];
			y = rotationMatrix[1];
			z = rotationMatrix[2];
			if (type == Sensor.TYPE_ACCELEROMETER || type == Sensor.TYPE_MAGNETIC_FIELD) {
				rotationMatrix[0] = -x;
				rotationMatrix[1] = -y;
				rotationMatrix[2] = z;
			}
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// The Method that Draws the Shapes
	@Override
	public final void onDrawFrame(GL10 gl) {
		// The projection is rebuilt here, where the GL context is current, using the view's
		// present size.
		if (projectionDirty) {
			updateProjection(gl, view.getWidth(), view.getHeight());
			projectionDirty = false;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Replace the current matrix with the identity matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The eye sits at z=3 looking at the origin with y up, so the model lies between the
		// frustum's near plane at 1 and far plane at 10.
		GLU.gluLookAt(gl, 0, 0, 3, 0, 0, 0, 0, 1, 0);

		float[] gravityValues, magneticValues;
		// Copies of the readings are taken under the lock that onSensorChanged holds while it
		// writes them.
		synchronized (this) {
			gravityValues = accelerometerValues == null ? null : accelerometerValues.clone();
		}
		synchronized (this) {
			magneticValues = this.magneticValues == null ? null : this.magneticValues.clone();
		}
		// Orientation is applied only after both sensors have reported; until then the model is
		// drawn unrotated.
		if (gravityValues != null && magneticValues != null) {
			gravityValues = Lists.normalize(gravityValues);
			magneticValues = Lists.normalize(magneticValues);
			// Seeding with the first readings keeps the filter from starting at zero.
			if (null == smoothedGravity) {
				smoothedGravity = gravityValues.clone();
			}
			if (null == smoothedMagnetic) {
				smoothedMagnetic = magneticValues.clone();
			}
			// Exponential smoothing keeps 65% of the previous value: old 1.0 and new 0.0 give
			// 0.65, then 0.4225 on the next frame.
			for (int i = 0; i < 3; i++) {
				smoothedGravity[i] = (smoothedGravity[i] * 0.65f) + (gravityValues[i] * (1 - 0.65f));
				smoothedMagnetic[i] = (smoothedMagnetic[i] * 0.65f) + (magneticValues[i] * (1 - 0.65f));
			}
			// Renormalizing keeps both vectors at unit length, which the projection and cross
			// product below rely on.
			gravityValues = smoothedGravity = Lists.normalize(smoothedGravity);
			magneticValues = smoothedMagnetic = Lists.normalize(smoothedMagnetic);

			// With both vectors at unit length, gDotM is the magnetic vector's length along
			// gravity.
			float gDotM = gravityValues[0] * magneticValues[0] + gravityValues[1] * magneticValues[1] + gravityValues[2] * magneticValues[2];
			// Subtracting that component leaves the horizontal part of the field; crossed with
			// gravity it gives east.
			float magneticProj[] = Lists.normalize(new float[]{
					magneticValues[0] - gravityValues[0] * gDotM, magneticValues[1] - gravityValues[1] * gDotM, magneticValues[2] - gravityValues[2] * gDotM
			});

			// gravity cross projected magnetic
			float east[] = new float[]{
					gravityValues[1] * magneticProj[2] - magneticProj[1] * gravityValues[2],
					gravityValues[2] * magneticProj[0] - magneticProj[2] * gravityValues[0],
					gravityValues[0] * magneticProj[1] - magneticProj[0] * gravityValues[1]
			};

			// The clamp runs after east and the horizontal vector are built, so it changes only
			// the gravity column. For example, with rotation 0 and lockPitch, a y of -0.95 becomes
			// -0.8.
			if (0 == rotation) {
				if (lockPitch) {
					gravityValues[1] = Math.max(-0.8f, gravityValues[1]); // limit the downward tilt
				}
			} else {
				if (lockPitch) {
					gravityValues[2] = Math.min(-0.43f, gravityValues[2]); // limit the downward tilt
				}
			}
			// glMultMatrixf reads column-major, so each group of four is one column: east, negated
			// gravity and horizontal north become the model's x, y and z axes.
			float rotationVector[] = new float[]{
					east[0], east[1], east[2], 0f,
					-gravityValues[0], -gravityValues[1], -gravityValues[2], 0f,
					magneticProj[0], magneticProj[1], magneticProj[2], 0f,
					0f, 0f, 0f, 1f
			};
			// apply objects rotation
			gl.glMultMatrixf(rotationVector, 0);
		}

		// The light is set after the orientation matrix, so its position is transformed by that
		// matrix and the light turns with the model.
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambientLight, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuseLight, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);

		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, materialColorA, 0);
		// Rotations add up, so the rings are drawn at 45, 135, 225 and 315 degrees about y.
		gl.glRotatef(45f, 0f, 1f, 0f);
		ringModel.draw(gl);
		gl.glRotatef(90f, 0f, 1f, 0f);
		ringModel.draw(gl);
		gl.glRotatef(90f, 0f, 1f, 0f);
		ringModel.draw(gl);
		gl.glRotatef(90f, 0f, 1f, 0f);
		ringModel.draw(gl);

		// This brings the total back to 0, so the dials come at 0 in colour B, at 180 in D, and at
		// 270 and 90 in C.
		gl.glRotatef(45f, 0f, 1f, 0f);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, materialColorB, 0);
		dialModel.draw(gl);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, materialColorD, 0);
		gl.glRotatef(180f, 0f, 1f, 0f);
		dialModel.draw(gl);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, materialColorC, 0);
		gl.glRotatef(90f, 0f, 1f, 0f);
		dialModel.draw(gl);
		gl.glRotatef(180f, 0f, 1f, 0f);
		dialModel.draw(gl);

		super.onDrawFrame(gl);
	}

	/**
	 * Synchronized on this, matching the blocks in onDrawFrame, so a frame never copies a
	 * half-written reading.
	 */
	@Override
	public final synchronized void onSensorChanged(SensorEvent event) {
		if (!sensing) {
			return;
		}
		// Only x, y and z are copied. Other sensor types are remapped in scratch space but not
		// stored.
		System.arraycopy(event.values, 0, sensorValues, 0, 3);
		remapAxes(event.sensor.getType(), rotationMode, sensorValues);
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				System.arraycopy(sensorValues, 0, accelerometerValues, 0, 3);
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				System.arraycopy(sensorValues, 0, magneticValues, 0, 3);
				break;
		}
		notifyUpdate(false);
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		updateProjection(gl, width, height);

		this.width = width;
		this.height = height;
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The depth test with LEQUAL and back-face culling let the rings and dials hide one
		// another. Lighting uses LIGHT0 alone, whose values onDrawFrame sets every frame.
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0f, 0f, 0f, 0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_LINE_SMOOTH);
		gl.glEnable(GL10.GL_MULTISAMPLE);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glClearDepthf(1f);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
	}

	public final void updateProjection(GL10 gl, int screenWidth, int screenHeight) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		float base;
		// The smaller side keeps a base of 1 when it reaches 90% of referenceSize or 480 pixels.
		// For example, referenceSize 600 and a 500x800 surface fail the 540 test but pass the 480
		// one, so base is 1.
		int actualReferenceSize = Math.min(screenWidth, screenHeight);
		if (actualReferenceSize >= (int) (referenceSize * 0.9f) || actualReferenceSize >= 480) {
			base = 1f;
		} else {
			base = 0.88f;
		}
		// A scale above 1 narrows the frustum and enlarges the model; scale must not be zero.
		base /= scale;
		// The longer side is stretched by the aspect ratio so the shorter side spans -base to
		// base; 800x400 gives a = 2, so x spans -2 to 2 when base is 1.
		if (screenWidth > screenHeight) {
			float a = screenWidth / (float) screenHeight;
			gl.glFrustumf(-base * a, base * a, -base, base, 1, 10);
		} else {
			float a = screenHeight / (float) screenWidth;
			gl.glFrustumf(-base, base, -base * a, base * a, 1, 10);
		}
	}
}
