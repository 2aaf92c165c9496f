// Stand-in for com.google.ar.sceneform.math.Quaternion (Sceneform, not served): the called members, same arithmetic.
package com.google.ar.sceneform.math

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class Quaternion @JvmOverloads constructor(
    @JvmField var x: Float = 0f,
    @JvmField var y: Float = 0f,
    @JvmField var z: Float = 0f,
    @JvmField var w: Float = 1f
) {
    fun set(q: Quaternion) {
        x = q.x; y = q.y; z = q.z; w = q.w
    }

    fun normalize(): Boolean {
        val length = sqrt(x * x + y * y + z * z + w * w)
        // A zero-length quaternion is left as it is here, and only an exact zero counts, unlike
        // Sceneform, which resets a near-zero one to identity before returning false.
        if (length == 0f) return false
        x /= length; y /= length; z /= length; w /= length
        return true
    }

    companion object {
        @JvmStatic
        fun multiply(lhs: Quaternion, rhs: Quaternion) = Quaternion(
            lhs.w * rhs.x + lhs.x * rhs.w + lhs.y * rhs.z - lhs.z * rhs.y,
            lhs.w * rhs.y - lhs.x * rhs.z + lhs.y * rhs.w + lhs.z * rhs.x,
            lhs.w * rhs.z + lhs.x * rhs.y - lhs.y * rhs.x + lhs.z * rhs.w,
            lhs.w * rhs.w - lhs.x * rhs.x - lhs.y * rhs.y - lhs.z * rhs.z
        )

        @JvmStatic
        fun axisAngle(axis: Vector3, degrees: Float): Quaternion {
            val half = Math.toRadians(degrees.toDouble()) / 2.0
            val s = sin(half).toFloat()
            return Quaternion(axis.x * s, axis.y * s, axis.z * s, cos(half).toFloat()).also { it.normalize() }
        }
    }
}
