/*
 * Turns sensor readings into compass angles in degrees (azimuth, pitch, roll) and sends them to an
 * OrientationListener. The constructor fixes one mode: the legacy orientation sensor,
 * accelerometer plus magnetometer, rotation vector, or the fused orientation provider, with
 * chooseSensorMode as the fallback. Sensor events go to SensorChangedCoroutine on a lazily created
 * single-thread executor. That coroutine and RotationVectorCoroutine fill m_fRotMat, call
 * updateOrientation to smooth the angles, then call notifyOrientation to correct for rotation and
 * post the result on the main dispatcher. registerSensors and unregisterSensors act on that same
 * fixed mode, so calls to them should be paired.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Surface;

import com.google.android.gms.location.DeviceOrientationListener;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.FusedOrientationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import unnamed.ActivityTracker;
import unnamed.AppCoroutines;
import unnamed.DeviceCompat;
import unnamed.DisplayUtils;
import unnamed.ExecutorDispatcher;
import unnamed.FailureListener;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.PlayServices;

/**
 * Handle compass sensor logic
 *
 */
public final class OrientationSensor implements SensorEventListener {

    /**
     * Receives accuracy changes and angles in degrees, in the order azimuth, pitch, roll.
     * Orientation updates are posted through Dispatchers.getMain().
     */
    public interface OrientationListener {
        /**
         * Called once m_iAccuracy holds a new value; the value is not passed, so read m_iAccuracy.
         */
        public void onStatusChanged();
        public void onOrientationChanged(float azimuth, float pitch, float roll);
    }

    /**
     * sensorMode is one of the SENSOR_MODE_* values, and sensorDelay is passed unchanged to
     * registerListener. All four sensors are looked up here, and any of them may be null.
     */
    public OrientationSensor(final Context ctx, int sensorMode, OrientationListener listener, SensorManager sensorMgr,
            int sensorDelay) {
        m_oListener = listener;
        m_oSensorMgr = sensorMgr;
        m_iSensorDelay = sensorDelay;
        m_oOrientation = sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        m_oAccel = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        m_oMagnetic = sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        m_oRotationVector = sensorMgr.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Integer.MAX_VALUE means no accuracy has been reported yet, so the first accuracy
        // callback always notifies the listener.
        m_iAccuracy = Integer.MAX_VALUE;

        // The executor, scope, client and listener are lazy. They must be assigned before the mode
        // switch below, because the FOP case and chooseSensorMode read m_oFusedOrientationClient.
        m_oExecutor = LazyKt.lazy(ExecutorFactory.INSTANCE);

        final class ScopeFactory extends Lambda implements Function0 {
            public ScopeFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Runs coroutines on the one lazy executor thread, with the app exception handler
                // and a name added. SensorChangedCoroutine work is therefore processed one task at
                // a time.
                final ExecutorDispatcher dispatcher =
                        new ExecutorDispatcher(OrientationSensor.this.m_oExecutor.getValue());
                return dispatcher.plus(AppCoroutines.EXCEPTION_HANDLER)
                        .plus(new CoroutineName("m_oFusedOrientationClient"));
            }
        }
        m_oScope = LazyKt.lazy(new ScopeFactory());

        final class FopClientFactory extends Lambda implements Function0 {
            public FopClientFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Returns null when Play Services is unavailable or getting the client throws. The
                // error is logged, not rethrown, and callers treat null as having no fused
                // provider.
                if (PlayServices.isAvailable(ctx)) {
                    try {
                        return PlayServices.getFusedOrientationProviderClient(ctx);
                    } catch (Throwable ex) {
                        ActivityTracker.logError("get fop client", ex);
                    }
                }
                return null;
            }
        }
        m_oFusedOrientationClient = LazyKt.lazy(new FopClientFactory());

        final class FopListenerFactory extends Lambda implements Function0 {
            public FopListenerFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // The lazy hands back this same instance every time, so removeOrientationUpdates
                // gets the listener that requestOrientationUpdates registered.
                return new unnamed.OrientationListener(OrientationSensor.this);
            }
        }
        m_oFopListener = LazyKt.lazy(new FopListenerFactory());

        // A requested mode is kept only if its sensors exist; otherwise whatever chooseSensorMode
        // returns is used.
        switch (sensorMode) {
        case SENSOR_MODE_ORIENTATION:
            if (m_oOrientation != null) {
                m_iMode = SENSOR_MODE_ORIENTATION;
            } else {
                m_iMode = chooseSensorMode();
            }
            break;
        case SENSOR_MODE_ACCEL_MAGNETIC:
            if (m_oAccel != null && m_oMagnetic != null) {
                m_iMode = SENSOR_MODE_ACCEL_MAGNETIC;
            } else {
                m_iMode = chooseSensorMode();
            }
            break;
        case SENSOR_MODE_ROTATION_VECTOR:
            if (m_oRotationVector != null) {
                m_iMode = SENSOR_MODE_ROTATION_VECTOR;
            } else {
                m_iMode = chooseSensorMode();
            }
            break;
        case SENSOR_MODE_FOP:
            // Calling getValue here creates the fused client, or finds it unavailable.
            if (m_oFusedOrientationClient.getValue() != null) {
                m_iMode = SENSOR_MODE_FOP;
            } else {
                m_iMode = chooseSensorMode();
            }
            break;
        case SENSOR_MODE_AUTO:
            m_iMode = chooseSensorMode();
            break;
        // Values outside the known modes, including SENSOR_MODE_NONE, are stored as given, and
        // then no sensor is registered.
        default:
            m_iMode = sensorMode;
            break;
        }

        // Rotation 270 is stored as 90 unless the device is docked, so notifyOrientation applies
        // the extra 180-degree turn for 270 only when docked.
        final int dispRotation = DisplayUtils.getRotation2(ctx);
        if (Surface.ROTATION_270 == dispRotation && !MainApp.isDocked(ctx)) {
            mDispRotation = Surface.ROTATION_90;
        } else {
            mDispRotation = dispRotation;
        }
    } // -- OrientationSensor()

    /**
     * Registers only the sensors of m_iMode; for SENSOR_MODE_NONE or an unknown mode it does
     * nothing.
     */
    public final void registerSensors() {
        int iMode = m_iMode;
        int delay = m_iSensorDelay;
        SensorManager sensorMgr = m_oSensorMgr;
        switch (iMode) {
        case SENSOR_MODE_ORIENTATION:
            if (m_oOrientation != null) {
                sensorMgr.registerListener(this, m_oOrientation, delay);
            }
            break;
        case SENSOR_MODE_ACCEL_MAGNETIC:
            if (m_oAccel != null) {
                sensorMgr.registerListener(this, m_oAccel, delay);
            }
            if (m_oMagnetic != null) {
                sensorMgr.registerListener(this, m_oMagnetic, delay);
            }
            break;
        case SENSOR_MODE_ROTATION_VECTOR:
            if (m_oRotationVector != null) {
                sensorMgr.registerListener(this, m_oRotationVector, delay);
            }
            break;
        case SENSOR_MODE_FOP:
            FusedOrientationProviderClient oFop = m_oFusedOrientationClient.getValue();
            if (null != oFop) {
                // request built from the default builder settings
                DeviceOrientationRequest oRequest = new DeviceOrientationRequest.Builder(
                        DeviceOrientationRequest.OUTPUT_PERIOD_DEFAULT).build();
                // Cleared so that the first fused update after each registration reports high
                // accuracy again.
                m_bHasFix = false;
                Task<Void> oTask = oFop.requestOrientationUpdates(oRequest, m_oExecutor.getValue(),
                        m_oFopListener.getValue());
                oTask.addOnFailureListener(new FailureListener(1));
            }
            break;
        }
    } // -- registerSensors()

    /**
     * Mirrors registerSensors for the same final mode. In FOP mode it removes the single lazily
     * held listener.
     */
    public final void unregisterSensors() {
        SensorManager sensorMgr = m_oSensorMgr;
        switch (m_iMode) {
        case SENSOR_MODE_ORIENTATION:
            if (m_oOrientation != null) {
                sensorMgr.unregisterListener(this, m_oOrientation);
            }
            break;
        case SENSOR_MODE_ACCEL_MAGNETIC:
            if (m_oAccel != null) {
                sensorMgr.unregisterListener(this, m_oAccel);
            }
            if (m_oMagnetic != null) {
                sensorMgr.unregisterListener(this, m_oMagnetic);
            }
            break;
        case SENSOR_MODE_ROTATION_VECTOR:
            if (m_oRotationVector != null) {
                sensorMgr.unregisterListener(this, m_oRotationVector);
            }
            break;
        case SENSOR_MODE_FOP:
            FusedOrientationProviderClient oFop = m_oFusedOrientationClient.getValue();
            if (null != oFop)
                oFop.removeOrientationUpdates(m_oFopListener.getValue());
            break;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // In accelerometer-plus-magnetometer mode, accelerometer accuracy is ignored, so the
        // reported status follows the magnetometer.
        if (m_iMode == SENSOR_MODE_ACCEL_MAGNETIC && sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        // Negative values are clamped to 0 and the mask keeps 0..3, so -1 becomes 0 and 5 becomes
        // 1. The listener is notified only on the first report or when the value changes.
        if (accuracy < 0) {
            accuracy = 0;
        }
        accuracy &= 3; // same as SensorManager.SENSOR_STATUS_ACCURACY_HIGH
        if (m_iAccuracy == Integer.MAX_VALUE || accuracy != m_iAccuracy) {
            m_iAccuracy = accuracy;
            m_oListener.onStatusChanged();
        }
    } // -- onAccuracyChanged()

    /**
     * Moves prevval part of the way toward newval along the shorter arc and wraps the result to
     * [-180, 180). Accelerometer-plus-magnetometer mode uses 0.1 for heavier smoothing; other
     * modes use 0.5. Example at 0.5: newval 170, prevval -170 gives diff 340, wrapped to -20, so
     * the result is -170 - 10 = -180.
     */
    public final float smoothAngle(float newval, float prevval) {
        float highSmoothFactor = 0.5f;
        float lowSmoothFactor = 0.1f;
        float rate = m_iMode == SENSOR_MODE_ACCEL_MAGNETIC ? lowSmoothFactor : highSmoothFactor;
        float diff = newval - prevval;
        float retval = prevval;
        // Wraps diff into [-180, 180) so that crossing ±180 takes the short way rather than almost
        // a full turn.
        while (diff >= 180.0f) {
            diff -= 360.0f;
        }
        while (diff < -180.0f) {
            diff += 360.0f;
        }
        retval += rate * diff;
        // Wraps the result back into [-180, 180), so the smoothed state stays in that range.
        while (retval >= 180.0f) {
            retval -= 360.0f;
        }
        while (retval < -180.0f) {
            retval += 360.0f;
        }
        return retval;
    } // -- smoothAngle()

    /**
     * Precondition: m_fRotMat holds a current rotation matrix. getOrientation writes radians into
     * the scratch array; these become degrees, with roll negated. Each angle is smoothed against
     * m_fAngleTmp, which carries state between calls. Only a copy goes to m_fAngleResult, so edits
     * made by notifyOrientation do not affect the smoothing.
     */
    public static final void updateOrientation(final OrientationSensor owner) {
        SensorManager.getOrientation(owner.m_fRotMat, owner.m_fAngleTmp2);
        // About 57.2958 degrees per radian.
        final float radian2angle = 180.0f / (float) Math.PI;
        owner.m_fAngleTmp2[0] *= radian2angle;
        owner.m_fAngleTmp2[1] *= radian2angle;
        owner.m_fAngleTmp2[2] *= -radian2angle;
        owner.m_fAngleTmp[0] = owner.smoothAngle(owner.m_fAngleTmp2[0], owner.m_fAngleTmp[0]);
        owner.m_fAngleTmp[1] = owner.smoothAngle(owner.m_fAngleTmp2[1], owner.m_fAngleTmp[1]);
        owner.m_fAngleTmp[2] = owner.smoothAngle(owner.m_fAngleTmp2[2], owner.m_fAngleTmp[2]);

        // O1 = O2
        owner.m_fAngleResult[0] = owner.m_fAngleTmp[0];
        owner.m_fAngleResult[1] = owner.m_fAngleTmp[1];
        owner.m_fAngleResult[2] = owner.m_fAngleTmp[2];
    }

    /**
     * Edits m_fAngleResult in place, then posts it. The azimuth is first brought into [0, 360):
     * -30 becomes (-30 + 720) % 360 = 330.
     */
    public static final void notifyOrientation(final OrientationSensor owner) {
        // up 0 to 360
        owner.m_fAngleResult[0] = (owner.m_fAngleResult[0] + (owner.m_fAngleResult[0] < 0 ? 720 : 0)) % 360;

        // check display rotate
        if (Surface.ROTATION_0 != owner.mDispRotation) {
            // For any non-zero display rotation, roll is negated before the rotation-specific
            // steps.
            final float fResult1 = owner.m_fAngleResult[1];
            final float fResult2 = -owner.m_fAngleResult[2];
            owner.m_fAngleResult[0] = (owner.m_fAngleResult[0] + (owner.m_fAngleResult[0] < 0 ? 720 : 0)) % 360;
            owner.m_fAngleResult[1] = fResult1;
            owner.m_fAngleResult[2] = fResult2;
            // Odd rotations (90, or a docked 270) add 90 to the azimuth, wrapping values of 270
            // and above: 300 becomes 30. Pitch and roll also swap.
            if (0 != (owner.mDispRotation & 1)) {
                final float turnedAzimuth = owner.m_fAngleResult[0] + (owner.m_fAngleResult[0] < 270 ? 90 : -270);
                owner.m_fAngleResult[0] = turnedAzimuth;
                final float oldRoll = owner.m_fAngleResult[2];
                owner.m_fAngleResult[2] = owner.m_fAngleResult[1];
                owner.m_fAngleResult[1] = oldRoll;
            }
            // Rotations 180 and 270 add 180 (200 becomes 20) and negate pitch and roll. For a
            // docked 270 both blocks run, 90 plus 180.
            if (0 != (owner.mDispRotation & 2)) {
                final float turnedAzimuth = owner.m_fAngleResult[0] + (owner.m_fAngleResult[0] < 180 ? 180 : -180);
                final float negatedPitch = -owner.m_fAngleResult[1];
                final float negatedRoll = -owner.m_fAngleResult[2];
                owner.m_fAngleResult[0] = turnedAzimuth;
                owner.m_fAngleResult[1] = negatedPitch;
                owner.m_fAngleResult[2] = negatedRoll;
            }
        }

        // mimic screen orientations
        switch (owner.m_iScreenRotation) {
        // A screen rotation of 90 or 180 degrees is subtracted from the azimuth; any other value
        // leaves it unchanged. Example: azimuth 30 at 90 gives -60, renormalized below to 300.
        case 90:
        case 180:
            owner.m_fAngleResult[0] -= owner.m_iScreenRotation == 90 ? 90 : 180;
            break;
        }
        owner.m_fAngleResult[0] = (owner.m_fAngleResult[0] + (owner.m_fAngleResult[0] < 0 ? 720 : 0)) % 360;

        // The three angles are passed as float values, so later writes to m_fAngleResult do not
        // change what the main-thread listener receives.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new OrientationNotifyCoroutine(
                owner, owner.m_fAngleResult[0],
                owner.m_fAngleResult[1],
                owner.m_fAngleResult[2],
                null
                ));
    } // -- notifyOrientation()

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // If no accuracy callback has arrived yet, the status is seeded from this event's
        // accuracy.
        if (m_iAccuracy == Integer.MAX_VALUE) {
            onAccuracyChanged(event.sensor, event.accuracy);
        }

        // The event is processed on the single-thread scope, not on the thread that delivered it.
        BuildersKt.launch(GlobalScope.INSTANCE, m_oScope.getValue(), CoroutineStart.DEFAULT,
                new SensorChangedCoroutine(
                        event, this, null
                        ));
    } // -- onSensorChanged()

    /**
     * Preference order: fused provider (only when DeviceCompat.isAndroid12() is true and a client
     * exists), then the sensors in the order below, and SENSOR_MODE_NONE when nothing fits.
     */
    public final int chooseSensorMode() {
        if (DeviceCompat.isAndroid12()) {
            FusedOrientationProviderClient oFop = m_oFusedOrientationClient.getValue();
            if (null != oFop) {
                return SENSOR_MODE_FOP;
            }
        }
        // Below API 28 the legacy orientation sensor comes first; from 28 on, the rotation vector
        // is preferred over it.
        final boolean pie = (Build.VERSION.SDK_INT >= 28);
        if (!pie && null != m_oOrientation) {
            return SENSOR_MODE_ORIENTATION;
        } else if (null != m_oRotationVector) {
            return SENSOR_MODE_ROTATION_VECTOR;
        } else if (null != m_oOrientation) {
            return SENSOR_MODE_ORIENTATION;
        } else if (null != m_oAccel && null != m_oMagnetic) {
            return SENSOR_MODE_ACCEL_MAGNETIC;
        } else {
            return SENSOR_MODE_NONE;
        }
    } // -- chooseSensorMode()

    private static final int SENSOR_MODE_NONE = -1;
    private static final int SENSOR_MODE_AUTO = 0;
    private static final int SENSOR_MODE_ORIENTATION = 1;
    private static final int SENSOR_MODE_ACCEL_MAGNETIC = 2;
    private static final int SENSOR_MODE_ROTATION_VECTOR = 3;
    private static final int SENSOR_MODE_FOP = 4;

    /**
     * Set once in the constructor, so register and unregister always cover the same sensors.
     */
    public final int m_iMode;
    public final int m_iSensorDelay;
    public final Sensor m_oOrientation;
    public final Sensor m_oAccel;
    public final Sensor m_oMagnetic;
    public final Sensor m_oRotationVector;
    public final OrientationListener m_oListener;
    public final SensorManager m_oSensorMgr;
    /**
     * A value from 0 to 3, or Integer.MAX_VALUE before the first report.
     */
    public int m_iAccuracy;
    public final float m_fAccelValues[] = new float[3];
    public final float m_fMagneticValues[] = new float[3];
    public final float m_fRotVector[] = new float[3];
    /**
     * Smoothed angles from the previous update; the next smoothing step starts from these.
     */
    public final float m_fAngleTmp[] = new float[3];
    /**
     * Scratch array for the raw output of getOrientation.
     */
    public final float m_fAngleTmp2[] = new float[3];
    public final float m_fRotMat[] = new float[9];
    public final float m_fAngleResult[] = new float[3];
    /**
     * A Surface.ROTATION_* value, with 270 folded to 90 unless docked.
     */
    public final int mDispRotation;
    /**
     * Screen rotation in degrees; notifyOrientation reads it on each update, and only 90 and 180
     * change the azimuth.
     */
    public int m_iScreenRotation;
    public final Lazy<ExecutorService> m_oExecutor;
    public final Lazy<CoroutineContext> m_oScope;
    public final Lazy<FusedOrientationProviderClient> m_oFusedOrientationClient;
    /**
     * True once a fused update has arrived since the last registerSensors call.
     */
    public boolean m_bHasFix;

    /**
     * RotationVectorCoroutine copies the fused rotation vector into these four entries, so that
     * vector must not be longer than four.
     */
    public final float[] m_fQuaternion = new float[4];
    public final Lazy<DeviceOrientationListener> m_oFopListener;
}
