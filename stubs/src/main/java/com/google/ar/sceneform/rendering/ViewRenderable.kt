// Stand-in for com.google.ar.sceneform.rendering.ViewRenderable (Sceneform, not served): a renderable that shows an Android view.
package com.google.ar.sceneform.rendering

import android.view.View

class ViewRenderable(val view: View) : Renderable() {

    /** Inflates the layout at once (the library inflates it on the UI thread too). */
    class Builder {
        private var context: android.content.Context? = null
        private var layout = 0

        fun setView(context: android.content.Context, layout: Int): Builder = apply {
            this.context = context
            this.layout = layout
        }

        /**
         * Runs no UI-thread check, unlike the library's build, and its future is already complete
         * when returned.
         */
        fun build(): java.util.concurrent.CompletableFuture<ViewRenderable> {
            val future = java.util.concurrent.CompletableFuture<ViewRenderable>()
            try {
                val context = context ?: throw IllegalStateException("A view must be set before build")
                future.complete(ViewRenderable(android.view.LayoutInflater.from(context).inflate(layout, null)))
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
