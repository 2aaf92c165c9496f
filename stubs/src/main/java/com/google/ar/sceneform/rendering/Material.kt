// Stand-in for com.google.ar.sceneform.rendering.Material (Sceneform, not served): keeps the textures set on it by name.
package com.google.ar.sceneform.rendering

class Material {
    val textures = HashMap<String, Texture>()

    fun setTexture(name: String, texture: Texture) {
        textures[name] = texture
    }
}
