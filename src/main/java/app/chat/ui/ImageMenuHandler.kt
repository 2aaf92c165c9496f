/*
 * Serves the image viewer's toolbar. Menu clicks save or share the image on the current pager
 * page. The activity-result callback shares fragment.imageFile when the request returns true and
 * shows a denial toast otherwise. A download sets skipRestore, which ImageViewerInitTask checks
 * before registering its broadcast receiver again.
 */
package app.chat.ui

import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.DeviceUtil
import app.media.ImageItem
import app.images.ImageLoader
import app.media.ImageSaveTask
import chat.ImageViewerFragment

class ImageMenuHandler(
    private val fragment: ImageViewerFragment
) : ActivityResultCallback<Any?>, Toolbar.OnMenuItemClickListener {

    override fun onActivityResult(value: Any?) {
        val result = value as Boolean?
        if (result!!) {
            ImageLoader.shareFile(
                fragment.imageFile,
                null,
                fragment.requireContext(),
                fragment.imageUrl
            )
        } else {
            DeviceUtil.showToast(R.string.chat_share_permission_denied)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val list: List<ImageItem> = fragment.viewModel
            .zoomLazy.value.value

        val index = fragment.imagePager.currentItem
        val file = list[index].file
        // The extension is taken from the last dot onward with the dot included, so "photo.jpg"
        // gives ".jpg"; without a dot the whole imageUrl is passed.
        var mExtension = fragment.imageUrl

        if (mExtension.contains(".")) {
            val i = fragment.imageUrl.lastIndexOf('.')
            mExtension = fragment.imageUrl.substring(i)
        }

        if (item.itemId == R.id.download) {
            // Saving runs on a new thread, so the click handler returns without waiting for the
            // save.
            Thread(
                ImageSaveTask(
                    file,
                    null,
                    fragment.requireContext(),
                    mExtension
                )
            ).start()

            fragment.skipRestore = true
            return false
        }

        if (item.itemId == R.id.share_raw) {
            ImageLoader.shareFile(
                file,
                null,
                fragment.requireContext(),
                fragment.imageUrl
            )
        }

        // Every menu item, handled or not, returns false.
        return false
    }
}
