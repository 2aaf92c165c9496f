// Stand-in for Mapbox Maps' style Layer (renamed in this tree; not served): collects properties and
// adds itself to the style stand-in as one property map.
package app.layers

import app.properties.StyleProperty
import com.mapbox.bindgen.Value
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style

abstract class Layer(val layerId: String, val sourceId: String) {
    abstract val type: String

    private val properties = LinkedHashMap<String, StyleProperty>()

    /** The style a layer read back from a style (LayerUtils.getLayer) belongs to. */
    var delegate: Style? = null

    /** The properties the style held for the layer when it was read back. */
    var layerProperties: Value? = null

    fun setProperty(property: StyleProperty) {
        properties[property.propertyName] = property
    }

    fun addAtPosition(style: Style, position: LayerPosition?) {
        val map = LinkedHashMap<String, Any?>()
        map["id"] = layerId
        map["type"] = type
        map["source"] = sourceId
        properties.values.forEach { map[it.propertyName] = it.value.contents }
        style.addStyleLayer(Value(map), position)
    }
}
