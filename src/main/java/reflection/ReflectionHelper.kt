/*
 * A process-wide mutable holder; null means no screenshot is held.
 */
package reflection

import java.io.File

/** The screenshot taken for the chat, held while its share overlay is on screen. */
object ReflectionHelper {
    @JvmStatic
    var screenshotFile: File? = null
}
