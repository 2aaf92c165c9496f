/*
 * Base for map plugins identified by their runtime class plus pluginId alone; pluginInstance plays
 * no part in equality or hashing, and the final overrides keep subclasses from changing that.
 */
package app.map.style

abstract class MapPlugin(val pluginId: String, val pluginInstance: Listener?) {

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as MapPlugin
        if (other.pluginId != pluginId) return false
        return true
    }

    final override fun hashCode(): Int {
        var result = 1
        result = 31 * result + pluginId.hashCode()
        return result
    }

    final override fun toString(): String =
        "pluginId = ${pluginId}, pluginInstance = ${pluginInstance?.javaClass}"
}
