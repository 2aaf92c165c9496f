// Stand-in for Mapbox Maps' CustomLayerHost (not served): the renderer of a custom layer; the stand-in draws nothing, so it has no calls.
package com.mapbox.maps

interface CustomLayerHost
