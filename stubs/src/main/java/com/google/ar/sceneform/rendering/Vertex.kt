// Stand-in for com.google.ar.sceneform.rendering.Vertex (Sceneform, not served): a mesh vertex's position, normal and texture coordinate as built.
package com.google.ar.sceneform.rendering

import com.google.ar.sceneform.math.Vector3

class Vertex private constructor(val position: Vector3, val normal: Vector3?, val uvCoordinate: UvCoordinate?) {

    class UvCoordinate(@JvmField val x: Float, @JvmField val y: Float)

    class Builder {
        private var position = Vector3()
        private var normal: Vector3? = null
        private var uvCoordinate: UvCoordinate? = null

        fun setPosition(position: Vector3): Builder = apply { this.position = Vector3(position.x, position.y, position.z) }

        fun setNormal(normal: Vector3): Builder = apply { this.normal = normal }

        fun setUvCoordinate(uvCoordinate: UvCoordinate): Builder = apply { this.uvCoordinate = uvCoordinate }

        fun build() = Vertex(position, normal, uvCoordinate)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
