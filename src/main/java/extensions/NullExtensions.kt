package extensions

/** False for null. */
fun Boolean?.orFalse(): Boolean = this ?: false

/** True for null, an empty text, or the text "null" that some stored values carry. */
fun String?.isNullOrEmptyValue(): Boolean = isNullOrEmpty() || this == "null"

/** True for a text that is neither null nor empty. */
fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** Zero for null. */
fun Int?.orZero(): Int = this ?: 0

/** Zero for null. */
fun Long?.orZero(): Long = this ?: 0L

/** Zero for null; sizes in bytes as an Int. */
fun Long?.toIntOrZero(): Int = this?.toInt() ?: 0

/** The empty text for null. */
fun String?.toNonNullString(): String = this ?: ""
