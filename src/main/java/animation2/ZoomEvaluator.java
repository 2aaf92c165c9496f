/*
 * Computes an animated zoom level from parameters fixed at construction by adding the base-2 log
 * of a curve factor's reciprocal to startValue.
 */
package animation2;

import android.animation.TypeEvaluator;

public final class ZoomEvaluator implements TypeEvaluator {
    public final double currentZoom;
    public final double curvature;
    public final double startValue;
    public final double targetZoom;
    public final boolean zoomingIn;
    public final double zoomScale;

    public ZoomEvaluator(camera.CameraAnimationsFactory factory, double zoomScale, double startValue, boolean zoomingIn, double currentZoom, double targetZoom, double curvature) {
        this.zoomScale = zoomScale;
        this.startValue = startValue;
        this.zoomingIn = zoomingIn;
        this.currentZoom = currentZoom;
        this.targetZoom = targetZoom;
        this.curvature = curvature;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Double startZoom = (Double) startValue;
        Double endZoom = (Double) endValue;
        // A NaN fraction counts as 0. At 0 both branches give a factor of 1, so the result equals
        // startValue.
        if (Float.isNaN(fraction)) {
            fraction = 0.0f;
        }
        double d = fraction * this.zoomScale;
        double exp;
        if (this.zoomingIn) {
            // When currentZoom is below targetZoom, the factor is exp(−1.42·d), so d = 1 gives
            // about 1.42/ln 2 ≈ 2.05 above startValue. Otherwise the sign flips and the zoom
            // falls.
            exp = Math.exp((this.currentZoom < this.targetZoom ? -1 : 1) * 1.42d * d);
        } else {
            exp = Math.cosh(this.curvature) / Math.cosh(1.42d * d + this.curvature);
        }
        return Double.valueOf(Math.log(1.0d / exp) / Math.log(2.0d) + this.startValue);
    }
}
