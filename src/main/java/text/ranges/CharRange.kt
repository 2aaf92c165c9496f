/*
 * An inclusive Char range with step 1. Any two empty ranges are equal and all hash to -1, which
 * keeps equals and hashCode consistent.
 */
package text.ranges

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1) {
    override fun equals(other: Any?): Boolean =
        other is CharRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * For example, 'a'..'c' hashes to 31*97+99 = 3106.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Char. */
        val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }
}
