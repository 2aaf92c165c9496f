// Stand-in for com.google.ar.sceneform.SceneView (Sceneform, not served): only the view itself, as the data bindings hold it.
package com.google.ar.sceneform

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

open class SceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs)
