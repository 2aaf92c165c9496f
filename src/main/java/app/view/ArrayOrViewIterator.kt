/*
 * Four kinds of indexed source are adapted to one mutable iterator that walks positions upward
 * from index 0. Each hasNext call checks the bounds against the source's current size. Only
 * ViewGroup children support remove.
 */
package app.view

import android.view.ViewGroup
import collection.IndexedArray
import indexed.IndexedList
import java.util.NoSuchElementException

// kind selects the source: 0 a ViewGroup's children, 1 an array, 2 an indexed list, otherwise an indexed array
class ArrayOrViewIterator<out T>(
    val source: Any,
    val kind: Int,
) : MutableIterator<T> {
    constructor(elements: Array<out T>) : this(source = elements, kind = 1)

    var index = 0

    override fun hasNext(): Boolean = when (kind) {
        0 -> index < (source as ViewGroup).childCount
        1 -> index < (source as Array<*>).size
        2 -> index < (source as IndexedList<T>).itemCount()
        else -> index < (source as IndexedArray<T>).elementCount()
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T = when (kind) {
        0 -> ((source as ViewGroup).getChildAt (index++) ?: throw IndexOutOfBoundsException()) as T
        1 -> try {
            (source as Array<*>)[index++] as T
        } catch (exception: ArrayIndexOutOfBoundsException) {
            // Undoing the increment leaves the position unchanged after a failed call, before
            // exhaustion is reported.
            index--
            throw NoSuchElementException(exception.message)
        }

        2 -> {
            if (!hasNext()) throw NoSuchElementException()
            (source as IndexedList<T>)[index++]
        }

        else -> (source as IndexedArray<T>).elementAt(index++)
    }

    override fun remove(): Unit = when (kind) {
        // Stepping back first makes the removed child the one last returned, and the next call
        // then reads the child that shifted into its slot.
        0 -> (source as ViewGroup).removeViewAt (--index)
        else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
