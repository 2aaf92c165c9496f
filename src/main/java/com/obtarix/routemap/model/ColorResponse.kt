/*
 * Holds the lineColor list of ColorItem entries, which is null when absent.
 */
package com.obtarix.routemap.model

data class ColorResponse (

  val lineColor : List<ColorItem>? = null

)
