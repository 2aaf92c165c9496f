// Stand-in for Mapbox Maps' style TypeUtils (renamed in this tree; not served): wraps plain values
// into Value.
package app.values

import app.layout.LayoutValue
import com.mapbox.bindgen.Value

object JsonValues {
    fun wrap(value: Any?): Value = when (value) {
        is Value -> value
        is LayoutValue -> Value(value.value)
        is Number -> Value(value.toDouble())
        is List<*> -> Value(value.map { wrap(it).contents })
        else -> Value(value)
    }
}
