/*
 * Bundles preview settings with defaults: a style URL, RATIO_1_1 aspect, video 5, model 60,
 * REMOTE_MOVING_POINT mode, name Default.
 */
package com.obtarix.routemap.model

import mode.MapMode

import app.prefs.MapStyleType

data class SavedPreview(
    val style: String = "mapbox://styles/example-studio/clpl24esr00uo01po41g3e59x",
    val aspectRatio: MapStyleType = MapStyleType.RATIO_1_1,
    val country: Boolean = false,
    val unit: Int = 0,
    val video: Int = 5,
    val model: Int = 60,
    val type: MapMode = MapMode.REMOTE_MOVING_POINT,
    val name : String = "Default"
)
