// Stand-in for com.google.ar.sceneform.rendering.RenderableInternalFilamentAssetData (Sceneform, not served): holds the glTF resource loader.
package com.google.ar.sceneform.rendering

import com.google.android.filament.gltfio.ResourceLoader

class RenderableInternalFilamentAssetData {
    @JvmField
    val resourceLoader = ResourceLoader()
}
