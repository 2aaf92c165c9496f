// Stand-in for com.google.ar.sceneform.animation.ModelAnimation (Sceneform, not served): one animation of a model; a stand-in model has no keyframes, so its duration is 0.
package com.google.ar.sceneform.animation

import android.util.Property

class ModelAnimation(val index: Int) {
    var duration = 0f
    var timePosition = 0f
    var isPlaying = false
    var isDirty = false

    companion object {
        @JvmField
        val TIME_POSITION: Property<ModelAnimation, Float> =
            object : Property<ModelAnimation, Float>(Float::class.java, "timePosition") {
                override fun get(animation: ModelAnimation): Float = animation.timePosition

                override fun set(animation: ModelAnimation, value: Float) {
                    animation.timePosition = value
                }
            }
    }
}
