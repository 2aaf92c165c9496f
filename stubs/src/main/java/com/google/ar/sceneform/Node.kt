// Stand-in for com.google.ar.sceneform.Node (Sceneform, not served): keeps parent, transform and renderable as set; world values equal local ones.
package com.google.ar.sceneform

import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.RenderableInstance

open class Node : NodeParent() {
    var parent: NodeParent? = null
        private set
    var localPosition = Vector3()
    var localScale = Vector3.one()
    var localRotation = Quaternion()
    var renderable: Renderable? = null
        private set
    var renderableInstance: RenderableInstance? = null
        private set

    /** The light placed on this node (Node.setLight in the library), null when it has none. */
    var lightInstance: com.google.ar.sceneform.rendering.LightInstance? = null

    /** The scene this node hangs in, through its parents; null while it is detached. */
    val scene: Scene?
        get() = when (val p = parent) {
            is Scene -> p
            is Node -> p.scene
            else -> null
        }

    /** A node is active while it is attached to a scene. */
    val isActive: Boolean
        get() = scene != null

    fun getRendererOrDie(): com.google.ar.sceneform.rendering.Renderer =
        scene?.view?.renderer ?: throw IllegalStateException("Unable to get Renderer.")

    /**
     * Sceneform refuses a parent that is this node or one of its descendants; this stub checks
     * nothing.
     */
    fun setParent(newParent: NodeParent?) {
        parent?.children?.remove(this)
        parent = newParent
        newParent?.children?.add(this)
    }

    fun setRenderable(renderable: Renderable?): RenderableInstance? {
        this.renderable = renderable
        renderableInstance = renderable?.let { RenderableInstance(this, it) }
        return renderableInstance
    }

    fun setPosition(position: Vector3) {
        localPosition = position
    }

    fun setScale(scale: Vector3) {
        localScale = scale
    }

    fun setRotation(rotation: Quaternion) {
        localRotation = rotation
    }
}
