// Stand-in for com.google.ar.sceneform.animation.ModelAnimator (Sceneform, not served): the property that lets an ObjectAnimator drive one ModelAnimation, held weakly.
package com.google.ar.sceneform.animation

import android.util.Property
import java.lang.ref.WeakReference

object ModelAnimator {
    class AnimationProperty(type: Class<Float>, name: String) : Property<Any, Float>(type, name) {
        @JvmField
        var property: Property<ModelAnimation, Float>? = null
        @JvmField
        var targetRef: WeakReference<ModelAnimation>? = null

        override fun get(target: Any): Float? = targetRef?.get()?.let { property?.get(it) }

        override fun set(target: Any, value: Float) {
            targetRef?.get()?.let { property?.set(it, value) }
        }
    }
}
