// Stand-in for com.google.ar.sceneform.rendering.Light (Sceneform, not served): a light's settings as built; nothing is lit.
package com.google.ar.sceneform.rendering

class Light private constructor(builder: Builder) {
    enum class Type { POINT, DIRECTIONAL, SPOTLIGHT, FOCUSED_SPOTLIGHT }

    val type = builder.type
    val color = builder.color
    val isShadowCastingEnabled = builder.castShadows
    val intensity = builder.intensity

    class Builder(val type: Type) {
        var color = Color()
            private set
        var castShadows = false
            private set
        var intensity = 2500f
            private set

        fun setColor(color: Color): Builder = apply { this.color = color }

        fun setShadowCastingEnabled(enabled: Boolean): Builder = apply { castShadows = enabled }

        fun setIntensity(intensity: Float): Builder = apply { this.intensity = intensity }

        fun build() = Light(this)
    }

    companion object {
        @JvmStatic
        fun builder(type: Type) = Builder(type)
    }
}
