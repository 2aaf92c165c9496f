// Stand-in for com.google.ar.sceneform.rendering.ModelRenderable (Sceneform, not served): the builder keeps its source and answers at once; nothing is parsed or drawn.
package com.google.ar.sceneform.rendering

import android.content.Context
import android.net.Uri
import java.util.concurrent.CompletableFuture

class ModelRenderable private constructor(val source: Uri?, val isFilamentGltf: Boolean) : Renderable() {

    class Builder {
        private var source: Uri? = null
        private var isFilamentGltf = false

        fun setSource(context: Context, sourceUri: Uri): Builder = apply { source = sourceUri }

        fun setIsFilamentGltf(isFilamentGltf: Boolean): Builder = apply { this.isFilamentGltf = isFilamentGltf }

        /** A mesh built in code; the stand-in keeps no mesh, as nothing is drawn. */
        fun setSource(definition: RenderableDefinition): Builder = apply { source = null }

        fun build(): CompletableFuture<ModelRenderable> =
            CompletableFuture.completedFuture(ModelRenderable(source, isFilamentGltf).also {
                it.renderableData = RenderableInternalFilamentAssetData()
            })
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
