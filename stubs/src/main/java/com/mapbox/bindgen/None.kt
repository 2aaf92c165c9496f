// Stand-in for Mapbox bindgen's None (not served): the empty value of a call that answers nothing.
package com.mapbox.bindgen

object None
