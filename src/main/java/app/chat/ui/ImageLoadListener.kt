/*
 * Glide request listener whose behaviour is picked by kind, with target cast to the type that kind
 * expects: a zoomable image, a chat view holder, a message fragment, or a bottom sheet fragment.
 * Returning true from onLoadFailed tells Glide the failure was handled, so Glide skips its own
 * error handling for the target. Returning false from onResourceReady lets Glide set the drawable
 * on its target as usual.
 */
package app.chat.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import app.chat.holders.ChatViewHolder
import app.chat.ui2.MessageFragment
import app.chat.sheets.BottomSheetFragment
import app.chat.ChatFlags
import app.ui.ViewUtils
import com.bumptech.glide.load.engine.GlideException
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    val target: Any,
    val kind: Int
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, loadTarget: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when (kind) {
            // Kind 0 clears the view's drawable itself, which is why the failure is reported as
            // handled.
            0 -> {
                (target as ZoomableImageView).setImageDrawable(null)
                return true
            }
            1 -> {
                ViewUtils.onLoadFailed((target as ChatViewHolder).loadingView)
                return true
            }
            2 -> {
                (target as MessageFragment).imageView.setImageDrawable(null)
                return true
            }
            3 -> {
                // Kind 3 and unknown kinds leave failure handling to Glide.
                return false
            }
            else -> return false
        }
    }

    override fun onResourceReady(resource: Drawable, model: Any, loadTarget: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        when (kind) {
            0 -> {
                return false
            }
            1 -> {
                ViewUtils.onLoadSucceeded((target as ChatViewHolder).loadingView)
                return false
            }
            2 -> {
                return false
            }
            else -> {
                // Leave room on the right of the drawable before handing it to the fragment
                val insetAmount = ChatFlags.dpToPx(8.0f)
                val inset = InsetDrawable(resource, 0, 0, insetAmount, 0)

                val b = target as BottomSheetFragment
                // The fragment and inset drawable go to a runnable queued on the activity's UI
                // thread; requireActivity throws if the fragment is no longer attached.
                b.requireActivity().runOnUiThread(com.mapbox.maps.renderer.egl.a_2(6, b, inset))
                return false
            }
        }
    }
}
