// Stand-in for Mapbox Maps' StylePropertyValue (not served): a style property's value and how it is given.
package com.mapbox.maps

import com.mapbox.bindgen.Value

class StylePropertyValue(val value: Value, val kind: StylePropertyValueKind)
