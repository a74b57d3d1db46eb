/*
 * Maps animation progress in [0,1] to an elastic curve that swings around its target and decays by
 * powers of two, in the mode chosen by the easing field. amplitude and period are read on every
 * call, so changing them affects later frames. A null or unmatched mode gives 0 for every input.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class ElasticInterpolator implements Interpolator {
  public float amplitude;
  public float period;
  public EasingMode easing;
  
  @Override
  public final float getInterpolation(float paramFloat) {
    float f2;
    float f5;
    float shift;
    if (easing == EasingMode.IN) {
      if (paramFloat == 0.0F)
        return 0.0F;
      if (paramFloat >= 1.0F)
        return 1.0F;
      // A zero period falls back to 0.3 here and in the OUT mode, and to 0.45 in the in-out mode.
      if (period != 0.0F) {
        f2 = period;
      } else {
        f2 = 0.3F;
      }
      // Amplitudes below 1 are raised to 1 with a quarter-period phase shift. Larger amplitudes
      // shift by asin(1/a)·period/2π, so the curve still meets 0 and 1 exactly at the ends; for
      // example, a=2 with period 0.3 gives shift (π/6)·0.3/2π = 0.025.
      if ((amplitude == 0.0F) || (amplitude < 1.0F)) {
        f5 = 1.0F;
        shift = f2 / 4.0F;
      } else {
        f5 = amplitude;
        shift = (float) (Math.asin(1.0F / f5) * (f2 / 6.283185307179586D));
      }
      float f7 = paramFloat - 1.0F;
      double d3 = Math.pow(2.0D, 10.0F * f7) * f5;
      return (float) -(Math.sin((f7 - shift) * 6.283185307179586D / f2) * d3);
    }
    if (easing == EasingMode.OUT) {
      if (paramFloat == 0.0F)
        return 0.0F;
      if (paramFloat >= 1.0F)
        return 1.0F;
      if (period != 0.0F) {
        f2 = period;
      } else {
        f2 = 0.3F;
      }
      if ((amplitude == 0.0F) || (amplitude < 1.0F)) {
        f5 = 1.0F;
        shift = f2 / 4.0F;
      } else {
        f5 = amplitude;
        shift = (float) (Math.asin(1.0F / f5) * (f2 / 6.283185307179586D));
      }
      double d3 = Math.pow(2.0D, paramFloat * -10.0F) * f5;
      return (float) (Math.sin((paramFloat - shift) * 6.283185307179586D / f2) * d3 + 1.0D);
    }
    if (easing == EasingMode.INOUT) {
      if (paramFloat == 0.0F)
        return 0.0F;
      if (!(paramFloat >= 1.0F)) {
        if (period != 0.0F) {
          f2 = period;
        } else {
          f2 = 0.45000002F;
        }
        if ((amplitude != 0.0F) && !(amplitude < 1.0F)) {
          f5 = amplitude;
          shift = (float) (Math.asin(1.0F / f5) * (f2 / 6.283185307179586D));
        } else {
          f5 = 1.0F;
          shift = f2 / 4.0F;
        }
        // Progress is doubled: the first half is the IN curve scaled by 0.5, and the second half
        // is the OUT curve scaled by 0.5 and raised by 0.5. The halves meet at 0.5 when t=0.5,
        // where f7 is 0 and the sine term equals -1.
        float f6 = 2.0F * paramFloat;
        float f7 = f6 - 1.0F;
        double d;
        if (f6 < 1.0F) {
          double d3 = Math.pow(2.0D, 10.0F * f7) * f5;
          d = Math.sin((f7 - shift) * 6.283185307179586D / f2) * d3 * -0.5D;
        } else {
          double d3 = Math.pow(2.0D, f7 * -10.0F) * f5;
          d = Math.sin((f7 - shift) * 6.283185307179586D / f2) * d3 * 0.5D + 1.0D;
        }
        return (float) d;
      }
      return 1.0F;
    }
    return 0.0F;
  }
}
