// Stand-in for Mapbox Maps' Style (not served): nothing is drawn; it keeps the style URI and the
// sources and layers that the app adds, with their properties, so the app can read them back.
package com.mapbox.maps

import com.mapbox.bindgen.Value

class Style(val styleURI: String) {

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    /** Source id to its properties ("type", "data", ...). */
    private val sources = LinkedHashMap<String, MutableMap<String, Any?>>()

    /** Layers in drawing order, each a property map holding at least "id" and "type". */
    private val layers = ArrayList<MutableMap<String, Any?>>()

    val styleSources: List<String> get() = sources.keys.toList()

    val styleLayers: List<String> get() = layers.map { it["id"] as String }

    fun styleSourceExists(sourceId: String): Boolean = sources.containsKey(sourceId)

    @Suppress("UNCHECKED_CAST")
    fun addStyleSource(sourceId: String, properties: Value) {
        // Throws on a duplicate id; the library's addStyleSource instead returns an Expected
        // holding the error.
        require(!sources.containsKey(sourceId)) { "Source $sourceId already exists" }
        sources[sourceId] = LinkedHashMap(properties.contents as Map<String, Any?>)
    }

    /**
     * The library answers with a StylePropertyValue; here it is a bare Value, or null for an
     * unknown source.
     */
    fun getStyleSourceProperty(sourceId: String, property: String): Value? =
        sources[sourceId]?.let { Value(it[property]) }

    fun setStyleSourceProperty(sourceId: String, property: String, value: Value) {
        // An unknown source id is ignored; the library reports it in a returned Expected.
        sources[sourceId]?.put(property, value.contents)
    }

    fun styleLayerExists(layerId: String): Boolean = layers.any { it["id"] == layerId }

    /** Inserts below or above the named layer when it exists, at the index when given, else on top. */
    @Suppress("UNCHECKED_CAST")
    fun addStyleLayer(properties: Value, layerPosition: LayerPosition?) {
        val layer = LinkedHashMap(properties.contents as Map<String, Any?>)
        // Throws on a duplicate id, where the library returns an Expected error.
        require(!styleLayerExists(layer["id"] as String)) { "Layer ${layer["id"]} already exists" }
        val below = layers.indexOfFirst { it["id"] == layerPosition?.below }
        val above = layers.indexOfFirst { it["id"] == layerPosition?.above }
        val at = layerPosition?.at
        when {
            below >= 0 -> layers.add(below, layer)
            above >= 0 -> layers.add(above + 1, layer)
            at != null && at in 0..layers.size -> layers.add(at, layer)
            else -> layers.add(layer)
        }
    }

    /** The map projection's properties ("name": "mercator" or "globe"); mercator until one is set. */
    private val projection = LinkedHashMap<String, Any?>(mapOf("name" to "mercator"))

    @Suppress("UNCHECKED_CAST")
    fun setStyleProjection(properties: Value): com.mapbox.bindgen.Expected<String, com.mapbox.bindgen.None> {
        // The entries come as Values, as the library takes them.
        val map = (properties.contents as? Map<String, Any?>)?.mapValues { (it.value as? Value)?.contents ?: it.value }
            ?: return com.mapbox.bindgen.Expected("projection must be an object", null)
        val name = map["name"]
        if (name != "mercator" && name != "globe") return com.mapbox.bindgen.Expected("unknown projection $name", null)
        projection.putAll(map)
        return com.mapbox.bindgen.Expected(null, com.mapbox.bindgen.None)
    }

    fun getStyleProjectionProperty(property: String): Value = Value(projection[property])

    fun getStyleLayerProperties(layerId: String): com.mapbox.bindgen.Expected<String, Value> {
        val layer = layers.firstOrNull { it["id"] == layerId }
            ?: return com.mapbox.bindgen.Expected("layer $layerId is not in the style", null)
        return com.mapbox.bindgen.Expected(null, Value(LinkedHashMap(layer)))
    }

    fun removeStyleLayer(layerId: String) {
        layers.removeAll { it["id"] == layerId }
    }

    /**
     * Returns null for an unknown layer; the library returns a StylePropertyValue, not a bare
     * Value.
     */
    fun getStyleLayerProperty(layerId: String, property: String): Value? =
        layers.firstOrNull { it["id"] == layerId }?.let { Value(it[property]) }

    fun setStyleLayerProperty(layerId: String, property: String, value: Value) {
        layers.firstOrNull { it["id"] == layerId }?.put(property, value.contents)
    }
}
