// Stand-in for Mapbox Maps' PointAnnotationManager (not served): keeps the markers the app creates,
// updates and deletes, and the listeners it registers. Nothing is drawn, and no marker gesture is
// dispatched to the listeners.
package com.mapbox.maps.plugin.annotation.generated

import app.map.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PointAnnotationManager internal constructor(val annotationConfig: AnnotationConfig?) {

    private val markers = LinkedHashMap<Long, PointAnnotation>()
    private var nextId = 0L

    val annotations: List<PointAnnotation> get() = markers.values.toList()

    val dragListeners: MutableList<Any> = ArrayList()
    val interactionListeners: MutableList<Any> = ArrayList()

    fun create(option: PointAnnotationOptions): PointAnnotation {
        val point = requireNotNull(option.point) { "PointAnnotationOptions.point is required" }
        val annotation = PointAnnotation(nextId++, point, option.iconImageBitmap, option.iconSize)
        markers[annotation.id] = annotation
        return annotation
    }

    fun update(annotation: PointAnnotation) {
        // The SDK only logs this and carries on; here an unknown id throws
        // IllegalArgumentException.
        require(markers.containsKey(annotation.id)) { "Can't update annotation: $annotation, the annotation isn't an active annotation." }
        markers[annotation.id] = annotation
    }

    fun delete(annotation: PointAnnotation) {
        markers.remove(annotation.id)
    }

    fun deleteAll() {
        markers.clear()
    }
}

fun AnnotationPlugin.createPointAnnotationManager(annotationConfig: AnnotationConfig? = null): PointAnnotationManager =
    PointAnnotationManager(annotationConfig)
