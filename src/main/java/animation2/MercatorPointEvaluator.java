/*
 * Interpolates a map point for an Android animator. It blends two Mercator coordinates by a
 * progress curve and unprojects the result at a fixed elevation. Every input to the curve is fixed
 * at construction, so each call depends only on the fraction.
 */
package animation2;

import android.animation.TypeEvaluator;

import com.mapbox.geojson.Point;
import com.mapbox.maps.MercatorCoordinate;

public final class MercatorPointEvaluator implements TypeEvaluator {
    public final MercatorCoordinate endCoordinate;
    public final double elevation;
    public final Projection projection;
    public final double scale;
    public final double scaleFactor;
    public final boolean skipInterpolation;
    public final MercatorCoordinate startCoordinate;
    public final double startOffset;
    public final double viewportWidth;

    public MercatorPointEvaluator(Projection projection, double scale, MercatorCoordinate startCoordinate, MercatorCoordinate endCoordinate, double elevation, boolean skipInterpolation, double scaleFactor, double startOffset, double viewportWidth) {
        this.projection = projection;
        this.scale = scale;
        this.startCoordinate = startCoordinate;
        this.endCoordinate = endCoordinate;
        this.elevation = elevation;
        this.skipInterpolation = skipInterpolation;
        this.scaleFactor = scaleFactor;
        this.startOffset = startOffset;
        this.viewportWidth = viewportWidth;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Point point = (Point) startValue;
        Point point2 = (Point) endValue;
        Projection projection = this.projection;
        MercatorCoordinate mercatorCoordinate = this.startCoordinate;
        MercatorCoordinate mercatorCoordinate2 = this.endCoordinate;
        // A NaN fraction is treated as 0, which yields the start coordinate.
        if (Float.isNaN(fraction)) {
            fraction = 0.0f;
        }
        double d = fraction * this.scale;
        double d2 = 0.0d;
        // A fraction of exactly 1 forces full progress, so the animation lands on the end
        // coordinate. With skipInterpolation set, any other fraction keeps progress at 0.
        if (fraction == 1.0f) {
            d2 = 1.0d;
        } else if (!this.skipInterpolation) {
            double d3 = this.startOffset;
            // At fraction 0 with offset s, the numerator is tanh(s)·cosh(s) − sinh(s) = sinh(s) −
            // sinh(s) = 0, so the curve starts exactly at the start coordinate.
            d2 = ((((Math.tanh(1.42d * d + d3) * Math.cosh(d3)) - Math.sinh(d3)) * this.scaleFactor / 2.0164d) / this.viewportWidth) ;
        }
        // Progress d2 blends x and y linearly, so 0.5 gives the midpoint of start and end, before
        // projection.mapDelegate turns the blend back into a point.
        return projection.mapDelegate.unproject(new MercatorCoordinate(mercatorCoordinate.getX() + ((mercatorCoordinate2.getX() - mercatorCoordinate.getX()) * d2), mercatorCoordinate.getY() + ((mercatorCoordinate2.getY() - mercatorCoordinate.getY()) * d2)), this.elevation);
    }
}
