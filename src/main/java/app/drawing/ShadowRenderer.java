/*
 * Holds the paints, a path and three alpha-graded colors for drawing shadows, plus static color
 * and stop arrays for gradients. setShadowColor() derives a start, a middle and an end color from
 * one base color with alphas 68, 20 and 0, and makes shadowPaint use the start color. The
 * constructor applies it with black. The static color arrays start zeroed, and the stop arrays
 * hold gradient positions from 0 to 1.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {
    public static final int[] SHADOW_ENTRY_COLORS;
    public static final float[] SHADOW_TOP_STOPS;
    public static final int[] SHADOW_VERTEX_COLORS;
    public static final float[] SHADOW_BOTTOM_STOPS;
    public final Paint clearPaint;
    public final Paint cornerPaint;
    public int endAlpha;
    /**
     * Despite the name, this holds a full ARGB color, the base color with alpha 68; black gives
     * 0x44000000.
     */
    public int startAlpha;
    public final Paint blurPaint;
    public final Paint shadowPaint;
    public int midAlpha;
    public final Path path = new Path();

    static {
        SHADOW_ENTRY_COLORS = new int[3];
        SHADOW_TOP_STOPS = new float[]{0.0F, 0.5F, 1.0F};
        SHADOW_VERTEX_COLORS = new int[4];
        SHADOW_BOTTOM_STOPS = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    }

    public ShadowRenderer() {
        this.shadowPaint = new Paint();
        this.clearPaint = new Paint();
        setShadowColor(Color.BLACK);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.blurPaint = new Paint(Paint.DITHER_FLAG);
        this.blurPaint.setStyle(Paint.Style.FILL);
        // Copies blurPaint's dither flag and fill style at this point; later changes to blurPaint
        // do not carry over.
        this.cornerPaint = new Paint(blurPaint);
    }

    public final void setShadowColor(int color) {
        // setAlphaComponent keeps the RGB bits and replaces only the alpha byte.
        this.startAlpha = ColorUtils.setAlphaComponent(color, 68);
        this.midAlpha = ColorUtils.setAlphaComponent(color, 20);
        this.endAlpha = ColorUtils.setAlphaComponent(color, 0);
        this.shadowPaint.setColor(this.startAlpha);
    }
}
