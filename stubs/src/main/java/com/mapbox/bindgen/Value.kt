// Stand-in for Mapbox bindgen's Value (Mapbox Maps is not served): wraps a plain value (String, Double, Boolean, List, Map).
package com.mapbox.bindgen

class Value(val contents: Any?) {
    override fun toString(): String = contents.toString()

    /**
     * Lacks the library's Long, List and HashMap overloads.
     */
    companion object {
        @JvmStatic
        fun valueOf(value: String): Value = Value(value)

        @JvmStatic
        fun valueOf(value: Double): Value = Value(value)

        @JvmStatic
        fun valueOf(value: Boolean): Value = Value(value)
    }
}
