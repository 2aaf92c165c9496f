// Stand-in for Mapbox Maps' style PropertyValue (renamed in this tree; not served): a property name
// with its value, wrapped for the style.
package app.properties

import app.values.JsonValues
import com.mapbox.bindgen.Value

class StyleProperty(val propertyName: String, val propertyValue: Any?) {
    val value: Value = JsonValues.wrap(propertyValue)
}
