// Stand-in for Mapbox Maps' LineJoin.ROUND (renamed in this tree; not served).
package app.layout

object LineJoinValue : LayoutValue("round")
