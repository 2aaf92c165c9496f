// Stand-in for com.google.ar.sceneform.rendering.ViewRenderable (Sceneform, not served): a renderable that shows an Android view.
package com.google.ar.sceneform.rendering

import android.view.View

class ViewRenderable(val view: View) : Renderable()
