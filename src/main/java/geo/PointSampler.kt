/*
 * Picks evenly spaced indices by rounding multiples of a fractional step.
 */
package geo

/**
 * Thins a list of points down to a fixed count.
 */
object PointSampler {
    /**
     * Picks [count] points spread evenly by index, always keeping the first and the last one.
     * Lists of up to [count] points come back as they are.
     */
    fun <T> sample(count: Int, points: List<T>): List<T> {
        // A count below 2 also returns the whole list.
        if (points.size <= count || count < 2) return points
        val step = (points.size - 1).toDouble() / (count - 1)
        // Example: 5 points with count 3 give step 2 and indices 0, 2, 4. The last index is always
        // size−1.
        return List(count) { i -> points[Math.round(i * step).toInt()] }
    }
}
