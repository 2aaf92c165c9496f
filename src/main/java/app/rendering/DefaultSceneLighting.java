/*
 * Plain SceneLighting subclass that passes its array, indirect light and skybox unchanged to the
 * parent.
 */
package app.rendering;

import com.google.android.filament.IndirectLight;
import com.google.android.filament.Skybox;

public final class DefaultSceneLighting extends SceneLighting {

    public DefaultSceneLighting(float[] sh, IndirectLight light, Skybox skybox) {
        super(sh, light, skybox);
    }
}
