// Stand-in for Mapbox Maps' Visibility.VISIBLE (renamed in this tree; not served).
package app.layout

object VisibilityValue : LayoutValue("visible")
