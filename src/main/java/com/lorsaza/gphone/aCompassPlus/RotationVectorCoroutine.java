/*
 * Feeds one fused rotation vector into the owning OrientationSensor. It builds the rotation
 * matrix, then runs updateOrientation and notifyOrientation as the sensor path does. On the first
 * update after registration it also reports high accuracy.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.hardware.SensorManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import unnamed.ResumeModeContinuation;

@DebugMetadata(
   c = "com.lorsaza.gphone.aCompassPlus.OrientationSensor$m_listenerFOP$2$1$1",
   f = "OrientationSensor.kt",
   l = {},
   m = "invokeSuspend"
)
public final class RotationVectorCoroutine extends ResumeModeContinuation implements Function2 {
   public final float[] rotationVector;
   public final OrientationSensor sensor;

   public RotationVectorCoroutine(float[] rotationVector, OrientationSensor sensor, Continuation<? super RotationVectorCoroutine> completion) {
      super(2, (Continuation) completion);
      this.rotationVector = rotationVector;
      this.sensor = sensor;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Builds a fresh instance with the same vector and sensor, bound to the given completion.
      return (Continuation<Unit>) (Continuation) new RotationVectorCoroutine(this.rotationVector, this.sensor, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Creates a fresh instance and runs its body at once; nothing suspends, so the result is
      // Unit.INSTANCE.
      return ((RotationVectorCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // Copies every entry into the four-slot m_fQuaternion, so the vector must not have more than
      // four entries.
      for (int i = 0; i < this.rotationVector.length; ++i) {
         this.sensor.m_fQuaternion[i] = this.rotationVector[i];
      }

      // Overwrites the shared m_fRotMat, which updateOrientation then reads.
      SensorManager.getRotationMatrixFromVector(this.sensor.m_fRotMat,
            this.sensor.m_fQuaternion);
      OrientationSensor.updateOrientation(this.sensor);
      OrientationSensor.notifyOrientation(this.sensor);
      // the first fused update reports high accuracy once
      if (!this.sensor.m_bHasFix) {
         // The status changes only if accuracy was not already high. m_bHasFix is set either way,
         // so this check runs only until registerSensors clears the flag again.
         if (Integer.MAX_VALUE == this.sensor.m_iAccuracy
               || SensorManager.SENSOR_STATUS_ACCURACY_HIGH != this.sensor.m_iAccuracy) {
            this.sensor.m_iAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
            this.sensor.m_oListener.onStatusChanged();
         }

         this.sensor.m_bHasFix = true;
      }

      return Unit.INSTANCE;
   }
}
