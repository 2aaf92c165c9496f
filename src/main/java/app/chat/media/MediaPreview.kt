/*
 * Holds the uri of the previewed attachment, which stays null until one is set.
 */
package app.chat.media

import android.net.Uri

/** The attachment shown in the preview before it is sent. */
class MediaPreview {
    var uri: Uri? = null
}
