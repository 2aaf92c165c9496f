// Stand-in for com.google.ar.sceneform.rendering.Color (Sceneform, not served): an RGBA colour, white by default.
package com.google.ar.sceneform.rendering

class Color @JvmOverloads constructor(
    @JvmField var r: Float = 1f,
    @JvmField var g: Float = 1f,
    @JvmField var b: Float = 1f,
    @JvmField var a: Float = 1f
)
