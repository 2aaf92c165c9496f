/*
 * Glide listener for a message image that returns true from both callbacks, so Glide leaves the
 * target alone. On failure it shows the placeholder resource. On success it sets the drawable
 * itself.
 */
package app.chat.ui2

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ImageLoadListener(
    private val placeholderRes: Int,
    private val owner: MessageFragment,
    private val url: String?
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ) = true.also {
        owner.imageView?.setImageResource(placeholderRes)
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ) = true.also {
        // Results whose model is not the expected url are dropped, so an older request cannot
        // overwrite the view.
        if (model == url) {
            owner.imageView?.setImageDrawable(resource)
        }
    }
}
