// Stand-in (stubs/): the fused orientation provider of the Play services app, which this machine
// lacks. It passes on Android's rotation-vector sensor: attitude as a quaternion (x, y, z, w),
// heading in degrees from north, and the sensor's heading accuracy (180 when it gives none).
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.DeviceOrientation;
import com.google.android.gms.location.DeviceOrientationListener;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.FusedOrientationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class SensorOrientationClient implements FusedOrientationProviderClient {
    private final SensorManager manager;
    private final Map<DeviceOrientationListener, SensorEventListener> listeners = new HashMap<>();

    public SensorOrientationClient(Context ctx) {
        manager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public Task<Void> requestOrientationUpdates(DeviceOrientationRequest request, Executor executor,
            DeviceOrientationListener listener) {
        final Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            return Tasks.forException(new IllegalStateException("no rotation vector sensor"));
        }
        removeOrientationUpdates(listener);
        final SensorEventListener sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                final float[] q = new float[4];
                SensorManager.getQuaternionFromVector(q, event.values);
                final float[] r = new float[9];
                final float[] o = new float[3];
                SensorManager.getRotationMatrixFromVector(r, event.values);
                SensorManager.getOrientation(r, o);
                final float heading = ((float) Math.toDegrees(o[0]) + 360f) % 360f;
                final float error = event.values.length > 4 && event.values[4] >= 0
                        ? (float) Math.toDegrees(event.values[4]) : 180f;
                final DeviceOrientation orientation = new DeviceOrientation.Builder(
                        new float[]{q[1], q[2], q[3], q[0]}, heading, Math.min(error, 180f), event.timestamp).build();
                executor.execute(() -> listener.onDeviceOrientationChanged(orientation));
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        manager.registerListener(sensorListener, sensor, (int) request.getSamplingPeriodMicros());
        listeners.put(listener, sensorListener);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeOrientationUpdates(DeviceOrientationListener listener) {
        final SensorEventListener sensorListener = listeners.remove(listener);
        if (sensorListener != null) {
            manager.unregisterListener(sensorListener);
        }
        return Tasks.forResult(null);
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        throw new UnsupportedOperationException("not in this stand-in");
    }
}
