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
