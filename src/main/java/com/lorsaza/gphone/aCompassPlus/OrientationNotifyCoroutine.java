/*
 * Holds one snapshot of azimuth, pitch and roll and, when run, passes it to the owner's listener
 * through onOrientationChanged. OrientationSensor.notifyOrientation launches it on
 * Dispatchers.getMain(), so the listener gets angles on the main thread.
 */
package com.lorsaza.gphone.aCompassPlus;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import unnamed.ResumeModeContinuation;

@DebugMetadata(
   c = "com.lorsaza.gphone.aCompassPlus.OrientationSensor$_UpdateWhenOrientationsChanged$3",
   f = "OrientationSensor.kt",
   l = {},
   m = "invokeSuspend"
)
public final class OrientationNotifyCoroutine extends ResumeModeContinuation implements Function2 {
   public final OrientationSensor owner;
   public final float azimuth;
   public final float pitch;
   public final float roll;

   public OrientationNotifyCoroutine(OrientationSensor owner, float azimuth, float pitch, float roll,
                                     Continuation<? super OrientationNotifyCoroutine> completion) {
      super(2, (Continuation) completion);
      this.owner = owner;
      this.azimuth = azimuth;
      this.pitch = pitch;
      this.roll = roll;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Builds a fresh instance with the same captured angles, bound to the given completion, so
      // each launch has its own continuation state.
      return (Continuation<Unit>) (Continuation) new OrientationNotifyCoroutine(this.owner, this.azimuth, this.pitch, this.roll, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Creates a fresh instance and runs its body at once with Unit as the resume value; nothing
      // suspends, so the result is always Unit.INSTANCE.
      return ((OrientationNotifyCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Rethrows when the coroutine is resumed with a failure result, before the listener is
      // called.
      ResultKt.throwOnFailure($result);
      this.owner.m_oListener.onOrientationChanged(
            this.azimuth,
            this.pitch,
            this.roll
      );
      return Unit.INSTANCE;
   }
}
