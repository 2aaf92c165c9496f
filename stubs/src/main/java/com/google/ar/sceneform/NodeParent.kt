// Stand-in for com.google.ar.sceneform.NodeParent (Sceneform, not served): keeps the children it is given.
package com.google.ar.sceneform

abstract class NodeParent {
    val children = ArrayList<Node>()

    open fun addChild(child: Node) {
        child.setParent(this)
    }

    open fun removeChild(child: Node) {
        if (child.parent === this) child.setParent(null)
    }
}
