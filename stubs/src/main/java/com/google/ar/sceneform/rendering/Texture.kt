// Stand-in for com.google.ar.sceneform.rendering.Texture (Sceneform, not served): the builder keeps its source and answers at once; no image is decoded.
package com.google.ar.sceneform.rendering

import android.content.Context
import android.net.Uri
import java.util.concurrent.CompletableFuture

class Texture private constructor(val source: Uri?) {

    class Builder {
        private var source: Uri? = null

        fun setSource(context: Context, sourceUri: Uri): Builder = apply { source = sourceUri }

        /**
         * Completes at once with no image read; the library loads and decodes the source before
         * completing.
         */
        fun build(): CompletableFuture<Texture> = CompletableFuture.completedFuture(Texture(source))
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
