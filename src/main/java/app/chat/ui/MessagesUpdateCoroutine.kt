/*
 * Loads a new image list into the pager and jumps without animation to the item whose id matches
 * imageId, also setting the imageFile that sharing uses; without a match, both stay unchanged.
 */
package app.chat.ui

import app.media.ImageItem
import chat.ImageViewerFragment

suspend fun ImageViewerFragment.MessagesUpdateCoroutine(
    message: List<ImageItem>
) {

    adapter.setItems(message)

    val index = message.indexOfFirst {
        it.id == imageId
    }

    if (index >= 0) {
        imageFile = message[index].file

        imagePager.setCurrentItem(index, false)
    }
}
