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
import d5.f_2
import e5.c_2

class ImageLoadListener(
    val target: Any,
    val kind: Int
) : f_2<Drawable> {
    /**
     * Glide failure callback. Returning true means the failure is handled here; false lets Glide
     * apply its own error handling.
     */
    override fun b(e: GlideException?, model: Any?, loadTarget: c_2<Drawable>): Boolean {
        when (kind) {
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
                // Kind 3 leaves the failure to Glide.
                return false
            }
            else -> return false
        }
    }

    /**
     * Every branch returns false, so Glide still sets the resource on its target after these side
     * effects.
     */
    override fun f(dataSource: Int, resource: Drawable, model: Any): Boolean {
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
                val insetAmount = ChatFlags.k(8.0f)
                val inset = InsetDrawable(resource, 0, 0, insetAmount, 0)

                val b = target as BottomSheetFragment
                // The fragment is updated on the UI thread, because Glide may report success on
                // another thread.
                b.requireActivity().runOnUiThread(com.mapbox.maps.renderer.egl.a_2(6, b, inset))
                return false
            }
        }
    }
}
