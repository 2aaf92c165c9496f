// Stand-in for com.google.ar.sceneform.SceneView (Sceneform, not served): the view, its scene and the lifecycle calls; nothing is drawn.
package com.google.ar.sceneform

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

open class SceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs) {
    val scene = Scene(this)

    fun resume() {}

    fun pause() {}

    fun destroy() {}
}
