// Stand-in for Mapbox Maps' style Source (renamed in this tree; not served): a source bound to a
// style once it is added.
package app.style

import com.mapbox.maps.Style

abstract class Source(val sourceId: String) {
    /** The style the source was added to or read from; null before that. */
    var delegate: Style? = null
}
