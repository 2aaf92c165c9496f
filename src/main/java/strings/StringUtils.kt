package strings

/** Small string building helpers for the chat's timer and duration texts. */
object StringUtils {
    /** A builder that starts with [text]. */
    @JvmStatic
    fun createBuilder(text: String?): StringBuilder = StringBuilder(text ?: "")

    /** [parts] joined without separator; null parts are left out. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.filterNotNull().joinToString("")

    /** [number] followed by [suffix]. */
    @JvmStatic
    fun concatNumber(number: Long, suffix: String?): String = number.toString() + (suffix ?: "")
}
