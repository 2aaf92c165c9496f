// Stand-in for com.google.ar.sceneform.rendering.Material (Sceneform, not served): keeps the textures set on it by name and the sprite-sheet frame values (columns, rows, offset) as set.
package com.google.ar.sceneform.rendering

class Material {
    val textures = HashMap<String, Texture>()
    var columns = 1f
    var rows = 1f
    var offset = 0f
    var needsUpdate = false

    fun setTexture(name: String, texture: Texture) {
        textures[name] = texture
    }

    /** Builds a material from a raw or drawable resource; the resource is opened to check it is there, not compiled. */
    class Builder {
        private var context: android.content.Context? = null
        private var resource = 0

        fun setSource(context: android.content.Context, resource: Int): Builder = apply {
            this.context = context
            this.resource = resource
        }

        fun build(): java.util.concurrent.CompletableFuture<Material> {
            val future = java.util.concurrent.CompletableFuture<Material>()
            try {
                context?.resources?.openRawResource(resource)?.close()
                future.complete(Material())
            } catch (e: Exception) {
                future.completeExceptionally(e)
            }
            return future
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
