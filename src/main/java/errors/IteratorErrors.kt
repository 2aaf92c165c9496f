package errors

/**
 * Errors for loops that must not find any element.
 */
object IteratorErrors {
    /** The error for finding [iterator]'s next element. */
    fun unexpectedElement(iterator: Iterator<*>): Throwable =
        IllegalStateException("Unexpected element: " + iterator.next())
}
