/*
 * Wraps one color string, which may be null and defaults to null.
 */
package com.obtarix.routemap.model

data class ColorItem (

  val color : String? = null

)
