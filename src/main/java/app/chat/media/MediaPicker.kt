/*
 * Holds one mutable attachment uri; null means nothing has been picked.
 */
package app.chat.media

import android.net.Uri

/** The attachment the visitor picked last; the chat fragment keeps one per screen. */
class MediaPicker {
    var uri: Uri? = null
}
