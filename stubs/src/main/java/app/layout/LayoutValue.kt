// Stand-in for Mapbox Maps' layout property enums (renamed in this tree; not served): the style
// value a constant stands for.
package app.layout

abstract class LayoutValue(val value: String)
