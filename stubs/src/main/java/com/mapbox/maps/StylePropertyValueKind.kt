// Stand-in for Mapbox Maps' StylePropertyValueKind (not served): how a style property is given.
package com.mapbox.maps

enum class StylePropertyValueKind { UNDEFINED, CONSTANT, EXPRESSION, TRANSITION }
