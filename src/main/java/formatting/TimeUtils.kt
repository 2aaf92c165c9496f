/*
 * Formats a byte count in steps of 1024 with one decimal, stopping at GB.
 */
package formatting

import java.util.Locale

/** Size texts of chat attachments. */
object TimeUtils {
    /** [size] in bytes as "512 B", "1.5 KB", "2.0 MB" or "1.1 GB". */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        // Under 1024 the count stays whole, e.g. 512 gives "512 B".
        if (size < 1024) return "$size B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Example: 1536 gives 1.5 and "1.5 KB". The decimal separator follows the device locale.
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit])
    }
}
