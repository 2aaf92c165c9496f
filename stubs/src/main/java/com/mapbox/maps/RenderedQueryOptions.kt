// Stand-in for Mapbox Maps' RenderedQueryOptions (not served): which layers a rendered-feature query looks at.
package com.mapbox.maps

import com.mapbox.maps.extension.style.expressions.generated.Expression

class RenderedQueryOptions(val layerIds: List<String>?, val filter: Expression?)
