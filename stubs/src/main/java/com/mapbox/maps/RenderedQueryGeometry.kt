// Stand-in for Mapbox Maps' RenderedQueryGeometry (not served): the screen area a rendered-feature query covers.
package com.mapbox.maps

class RenderedQueryGeometry(val screenCoordinate: ScreenCoordinate)
