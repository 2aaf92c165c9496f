// Stand-in for com.google.ar.sceneform.rendering.Material (Sceneform, not served): keeps the textures set on it by name and the sprite-sheet frame values (columns, rows, offset) as set.
package com.google.ar.sceneform.rendering

class Material {
    val textures = HashMap<String, Texture>()
    var columns = 1f
    var rows = 1f
    var offset = 0f
    var needsUpdate = false

    fun setTexture(name: String, texture: Texture) {
        textures[name] = texture
    }
}
