// Stand-in for com.google.ar.sceneform.rendering.Renderer (Sceneform internal, not served): the entities and light instances a scene view shows; nothing is drawn.
package com.google.ar.sceneform.rendering

class Renderer {
    val filamentScene = FilamentScene()
    val lightInstances = ArrayList<LightInstance>()

    /** The renderer's scene of entity numbers (Filament's Scene in the library). */
    class FilamentScene {
        val entities = HashSet<Int>()

        fun addEntity(entity: Int) {
            entities.add(entity)
        }

        fun removeEntity(entity: Int) {
            entities.remove(entity)
        }
    }
}
