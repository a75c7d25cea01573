/*
 * Provides float helpers for blending and easing: clamp bounds a value, mix blends two values
 * linearly, and smoothstep builds on clamp.
 */
package valrodex.arc.util.gl.math;

public class MathHelper {
    public static double clamp(float value, float minValue, double maxValue) {
        return  Math.max(minValue, Math.min(value, maxValue));
    }

    public static float mix(float firstValue, float secondValue, double interpolant) {
        return (float) (firstValue * (1.0 - interpolant) + secondValue * interpolant);
    }

    public static float mix(float firstValue, float secondValue, float interpolant) {
        return (firstValue * (1.0f - interpolant) + secondValue * interpolant);
    }

    public static float smoothstep(float edge0, float edge1, float x) {
        // Maps x onto 0 to 1 before easing; for example edge0 0, edge1 2 and x 1 give 0.5, which
        // eases to 0.5.
        x = (float)clamp((x - edge0) / (edge1 - edge0), 0.0f, 1.0f);
        return x * x * (3.0f - 2.0f * x);
    }
}
