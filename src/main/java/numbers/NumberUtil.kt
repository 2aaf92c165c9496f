package numbers

/** Number helpers of the chat screen. */
object NumberUtil {
    /** Zero for null. */
    @JvmStatic
    fun toInt(value: Int?): Int = value ?: 0
}
