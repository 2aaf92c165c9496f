/*
 * Scene lighting that also holds an optional skybox texture. release() runs the base release
 * first, then destroys the texture through SectionViewHolder's engine unless keepTexture is set.
 */
package app.rendering

import app.engine.SectionViewHolder
import com.google.android.filament.IndirectLight
import com.google.android.filament.Skybox
import com.google.android.filament.Texture

class SkyboxTextureHolder(
    fs: FloatArray,
    light: IndirectLight,
    skybox: Skybox
) : SceneLighting(fs, light, skybox) {
    var texture: Texture? = null
    var keepTexture = false

    override fun release() {
        super.release()
        if (!keepTexture) {
            texture?.let { SectionViewHolder.engine.destroyTexture(it) }
            // Clearing the reference means a second release() finds nothing to destroy.
            texture = null
        }
    }
}
