/*
 * Divides by 1024 until the value is under 1024 or the unit is GB, then prints up to two decimals.
 */
package format

import java.text.DecimalFormat

/** A byte count as the chat shows file sizes: "512 B", "1.5 KB", "10 MB" (1 KB = 1024 B). */
fun formatSize(bytes: Long): String {
    val units = arrayOf("B", "KB", "MB", "GB")
    var value = bytes.toDouble()
    var unit = 0
    // Example: 1536 B becomes 1.5, printed "1.5 KB"; larger counts stop at GB.
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return DecimalFormat("#.##").format(value) + " " + units[unit]
}
