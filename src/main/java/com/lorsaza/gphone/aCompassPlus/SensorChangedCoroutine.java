/*
 * Processes one SensorEvent for OrientationSensor on the sensor's single-thread scope.
 * Accelerometer, magnetometer and rotation-vector readings are copied into the matching buffers
 * and turned into a rotation matrix and smoothed angles. Legacy orientation readings are used
 * directly as angles. Both paths then call notifyOrientation.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import unnamed.ResumeModeContinuation;

@DebugMetadata(
   c = "com.lorsaza.gphone.aCompassPlus.OrientationSensor$onSensorChanged$1",
   f = "OrientationSensor.kt",
   l = {},
   m = "invokeSuspend"
)
public final class SensorChangedCoroutine extends ResumeModeContinuation implements Function2 {
   public final SensorEvent event;
   public final OrientationSensor owner;

   public SensorChangedCoroutine(SensorEvent event, OrientationSensor owner, Continuation<? super SensorChangedCoroutine> completion) {
      super(2, (Continuation) completion);
      this.event = event;
      this.owner = owner;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Builds a fresh instance holding the same event and owner, bound to the given completion.
      return (Continuation<Unit>) (Continuation) new SensorChangedCoroutine(this.event, this.owner, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Creates a fresh instance and runs its body at once; nothing suspends, so the result is
      // Unit.INSTANCE.
      return ((SensorChangedCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      float[] source;
      ResultKt.throwOnFailure($result);
      // The event's sensor type selects the buffer that receives its values. Other sensor types
      // return without notifying.
      switch (this.event.sensor.getType()) {
         case Sensor.TYPE_ACCELEROMETER:
            source = this.owner.m_fAccelValues;
            break;
         case Sensor.TYPE_MAGNETIC_FIELD:
            source = this.owner.m_fMagneticValues;
            break;
         case Sensor.TYPE_ORIENTATION:
            // angles come directly from the sensor
            this.owner.m_fAngleResult[0] = this.event.values[0];
            this.owner.m_fAngleResult[1] = this.event.values[1];
            this.owner.m_fAngleResult[2] = this.event.values[2];
            source = null;
            break;
         case Sensor.TYPE_ROTATION_VECTOR:
            source = this.owner.m_fRotVector;
            break;
         default:
            return Unit.INSTANCE;
      }

      // Only the first source.length values, three, are copied; this applies to the rotation
      // vector too.
      if (null != source) {
         int N = source.length;
         for (int i = 0; i < N; ++i) {
            source[i] = this.event.values[i];
         }

         // A rotation vector builds the matrix directly. The other two types need both the latest
         // accelerometer and magnetometer buffers, whichever of them this event updated.
         if (this.event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(this.owner.m_fRotMat,
                  this.owner.m_fRotVector);
         } else {
            // getRotationMatrix returns false when it cannot build a matrix. This update is then
            // dropped with no notification, and the smoothed angles stay as they were.
            if (!SensorManager.getRotationMatrix(this.owner.m_fRotMat,
                  null,
                  this.owner.m_fAccelValues,
                  this.owner.m_fMagneticValues)) {
               return Unit.INSTANCE;
            }
         }
         OrientationSensor.updateOrientation(this.owner);
      }

      // Reached for all four handled sensor types. Orientation-sensor angles arrive here without
      // smoothing.
      OrientationSensor.notifyOrientation(this.owner);
      return Unit.INSTANCE;
   }
}
