// Stand-in for com.google.ar.sceneform.rendering.LightInstance (Sceneform internal, not served): a light placed on a node, with its renderer entity number.
package com.google.ar.sceneform.rendering

import com.google.ar.sceneform.Node

class LightInstance(val light: Light, val node: Node) {
    val entity = nextEntity++
    /** The renderer it was added to, null while it is not shown. */
    var renderer: Renderer? = null
    var isDestroyed = false
        private set

    fun destroy() {
        isDestroyed = true
    }

    companion object {
        private var nextEntity = 1
    }
}
