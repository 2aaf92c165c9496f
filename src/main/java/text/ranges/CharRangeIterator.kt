/*
 * Walks Char codes from start toward last by step. hasNextValue turns false once last itself is
 * returned, so iteration stops at last and never moves past it.
 */
package text.ranges

import java.util.NoSuchElementException

/** An iterator over a progression of values of type `Char`. */
internal class CharRangeIterator(start: Char, last: Char, private val step: Int) : CharIterator() {
    private val last = last.code

    private var hasNextValue = if (step > 0) start <= last else start >= last
    /**
     * When the iterator is empty, nextValue equals last, so the first nextChar call takes the
     * last-value branch and throws.
     */
    private var nextValue = if (hasNextValue) start.code else last.code

    override fun hasNext(): Boolean = hasNextValue

    override fun nextChar(): Char {
        val value = nextValue
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        }
        else {
            nextValue += step
        }
        return value.toChar()
    }
}
