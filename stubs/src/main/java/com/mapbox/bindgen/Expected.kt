// Stand-in for Mapbox bindgen's Expected (Mapbox Maps/common are not served): a value or an error.
package com.mapbox.bindgen

class Expected<E, V>(val error: E?, val value: V?) {
    val isValue: Boolean get() = value != null
}
