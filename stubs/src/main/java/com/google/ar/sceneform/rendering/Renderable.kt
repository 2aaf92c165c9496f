// Stand-in for com.google.ar.sceneform.rendering.Renderable (Sceneform, not served): shadow flags and the loaded data, as set.
package com.google.ar.sceneform.rendering

abstract class Renderable {
    var isShadowCaster = true
        private set
    var isShadowReceiver = true
        private set
    var renderableData: Any? = null

    fun setShadowCaster(castsShadows: Boolean) {
        isShadowCaster = castsShadows
    }

    fun setShadowReceiver(receivesShadows: Boolean) {
        isShadowReceiver = receivesShadows
    }
}
