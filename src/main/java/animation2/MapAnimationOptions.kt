/*
 * Holds an optional owner, duration and interpolator for a map animation, with value equality over
 * all three fields.
 */
package animation2

import android.animation.TimeInterpolator

/**
 * Wrapper that packs Mapbox default animator properties (duration and interpolator).
 */
class MapAnimationOptions internal constructor(
  val owner: String?,
  val duration: Long?,
  val interpolator: TimeInterpolator?
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as MapAnimationOptions
    return owner == other.owner && duration == other.duration && interpolator == other.interpolator
  }

  override fun hashCode(): Int {
    // Null fields hash as 0, so with all three null the result is 0; otherwise it equals
    // ((owner*31)+duration)*961+interpolator.
    val result = (owner?.hashCode() ?: 0) * 31 + duration.hashCode()
    // 961 == 31 * 31
    return result * 961 + (interpolator?.hashCode() ?: 0)
  }
}
