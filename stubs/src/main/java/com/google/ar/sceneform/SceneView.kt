// Stand-in for com.google.ar.sceneform.SceneView (Sceneform, not served): the view, its scene and the lifecycle calls; nothing is drawn.
package com.google.ar.sceneform

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

open class SceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs) {
    val scene = Scene(this)
    /** What the view shows: its entities and lights. */
    val renderer = com.google.ar.sceneform.rendering.Renderer()
    /** A transparent view lets the view behind it (the map) show through. */
    var isTransparent = false
        private set

    fun setTransparent(transparent: Boolean) {
        isTransparent = transparent
    }

    /**
     * Empty here; Sceneform's resume starts the render loop and pause stops it.
     */
    fun resume() {}

    fun pause() {}

    fun destroy() {}
}
