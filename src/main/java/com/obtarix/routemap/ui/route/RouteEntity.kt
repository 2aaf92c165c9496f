package com.obtarix.routemap.ui.route

import com.obtarix.routemap.model.SavedLocation
import java.io.Serializable

class RouteEntity(val text: String, val savedLocation: SavedLocation) : Serializable {
    /**
     * id is left out of equals, hashCode and toString, so entities that differ only in id
     * compare as equal.
     */
    var id: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RouteEntity) return false

        if (text != other.text) return false

        if (savedLocation != other.savedLocation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // This uses the standard 31-multiplier combination of the same two fields that equals
        // compares, so equal objects always share a hash.
        result = 31 * result + savedLocation.hashCode()
        return result
    }

    override fun toString(): String {
        return "RouteEntity(text=$text, savedLocation=$savedLocation)"
    }
}
