// Stand-in for com.google.ar.sceneform.rendering.RenderableInstance (Sceneform, not served): a renderable attached to a node, with one material and one animation per index asked.
package com.google.ar.sceneform.rendering

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.animation.ModelAnimation

class RenderableInstance(val node: Node, val renderable: Renderable) {
    val materials = listOf(Material())
    private val animations = HashMap<Int, ModelAnimation>()
    var isDestroyed = false
        private set

    fun getMaterial(index: Int): Material = materials[index]

    fun getAnimation(index: Int): ModelAnimation = animations.getOrPut(index) { ModelAnimation(index) }

    /**
     * Only marks the instance destroyed; the library also frees its Filament entities and asset.
     */
    fun destroy() {
        isDestroyed = true
    }
}
