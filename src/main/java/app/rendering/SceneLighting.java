/*
 * Owns an indirect light, a skybox and a float array, and frees the first two through the shared
 * engine. release destroys whichever are non-null and nulls all three fields, so repeated release
 * or close calls destroy nothing twice.
 */
package app.rendering;

import com.google.android.filament.IndirectLight;
import com.google.android.filament.Skybox;

import graphics.EngineProvider;

import java.io.Closeable;
import java.util.ArrayList;

public class SceneLighting implements Closeable {
    public IndirectLight light;
    public float[] sh;
    public static final ArrayList<Float> BAND_FACTORS = getBandFactors();
    public Skybox skybox;

    public SceneLighting(float[] sh, IndirectLight light, Skybox skybox) {
        this.light = light;
        this.sh = sh;
        this.skybox = skybox;
    }

    public void release() {
        if (light != null) EngineProvider.engine.destroyIndirectLight(light);
        light = null;
        sh = null;
        if (skybox != null) EngineProvider.engine.destroySkybox(skybox);
        skybox = null;
    }

    /**
     * Copies the nine values in order, except that list index 6 gets factors[7] and index 7 gets
     * factors[6], so index 6 holds -0.273137 and index 7 holds 0.078848.
     */
    private static ArrayList<Float> getBandFactors() {
        float[] factors = new float[] {
                0.282095f,
                -0.325735f, 0.325735f, -0.325735f,
                0.273137f, -0.273137f, 0.078848f, -0.273137f, 0.136569f};
        final ArrayList<Float> bif = new ArrayList<Float>(9);
        int bindex = 0;
        for (float factor : factors) {
            // Entries 6 and 7 are stored swapped.
            switch (bindex){
                case 6:
                    factor = factors[7];
                    break;
                case 7:
                    factor = factors[6];
                    break;
                default:
                    break;
            }
            bif.add(factor);
            bindex++;
        }
        return bif;
    }

    @Override
    public final void close() {
        release();
    }
}
