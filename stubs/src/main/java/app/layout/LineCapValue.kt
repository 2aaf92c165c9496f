// Stand-in for Mapbox Maps' LineCap.ROUND (renamed in this tree; not served).
package app.layout

object LineCapValue : LayoutValue("round")
