// Stand-in for androidx.collection's internal RuntimeHelpers.
package errors

object Errors {
    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
