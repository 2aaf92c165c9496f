/*
 * Pairs a rotation angle with a position. Two instances are equal when their positions are equal
 * and rotation.compareTo returns zero, and hashCode combines the same fields.
 */
package app.ar.flag

import com.google.ar.sceneform.math.Vector3

class Transform(val rotation: Float, val position: Vector3) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Transform) return false
        if (position != other.position) return false
        return rotation.compareTo(other.rotation) == 0
    }

    override fun hashCode(): Int = position.hashCode() * 31 + rotation.hashCode()

    override fun toString(): String = "Transform(position=$position, rotation=$rotation)"
}
