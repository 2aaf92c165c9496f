// Stand-in for com.google.ar.sceneform.rendering.RenderableDefinition (Sceneform, not served): a mesh given as vertices and submeshes, kept as built.
package com.google.ar.sceneform.rendering

class RenderableDefinition private constructor(val vertices: List<Vertex>, val submeshes: List<Submesh>) {

    class Submesh private constructor(val triangleIndices: List<Int>, val material: Material?) {
        class Builder {
            private var triangleIndices: List<Int> = emptyList()
            private var material: Material? = null

            fun setTriangleIndices(triangleIndices: List<Int>): Builder = apply { this.triangleIndices = triangleIndices }

            fun setMaterial(material: Material): Builder = apply { this.material = material }

            fun build() = Submesh(triangleIndices, material)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    class Builder {
        private var vertices: List<Vertex> = emptyList()
        private var submeshes: List<Submesh> = emptyList()

        fun setVertices(vertices: List<Vertex>): Builder = apply { this.vertices = vertices }

        fun setSubmeshes(submeshes: List<Submesh>): Builder = apply { this.submeshes = submeshes }

        fun build() = RenderableDefinition(vertices, submeshes)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
