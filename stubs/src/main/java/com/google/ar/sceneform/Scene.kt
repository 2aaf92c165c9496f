// Stand-in for com.google.ar.sceneform.Scene (Sceneform, not served): the root of the nodes shown by a SceneView.
package com.google.ar.sceneform

class Scene(val view: SceneView) : NodeParent()
