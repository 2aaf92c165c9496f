// Stand-in for com.google.ar.sceneform.math.Vector3 (Sceneform, not served): the called members, same arithmetic.
package com.google.ar.sceneform.math

class Vector3 @JvmOverloads constructor(
    @JvmField var x: Float = 0f,
    @JvmField var y: Float = 0f,
    @JvmField var z: Float = 0f
) {
    fun scaled(a: Float) = Vector3(x * a, y * a, z * a)

    /**
     * Exact float comparison here; Sceneform's Vector3 equals allows a small tolerance on each
     * component.
     */
    override fun equals(other: Any?) = other is Vector3 && other.x == x && other.y == y && other.z == z

    override fun hashCode() = (x.hashCode() * 31 + y.hashCode()) * 31 + z.hashCode()

    companion object {
        @JvmStatic fun zero() = Vector3()
        @JvmStatic fun one() = Vector3(1f, 1f, 1f)
        @JvmStatic fun up() = Vector3(0f, 1f, 0f)
        @JvmStatic fun subtract(lhs: Vector3, rhs: Vector3) = Vector3(lhs.x - rhs.x, lhs.y - rhs.y, lhs.z - rhs.z)
    }
}
