/*
 * Glide request listener whose behaviour depends on type: for 0 and 1 it shows a fallback drawable
 * held in payload when loading fails, and for any other type it records URLs in ImageLoader's
 * failed and loaded sets. In that last case the roles swap: on failure the URL comes from target,
 * on success from payload, both as Ref.ObjectRef. Returning true tells Glide the listener handled
 * the result, so Glide does not update the target itself.
 */
package app.ui.actions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.chat.ui2.ResourceMessageView
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.images.ImageLoader
import com.bumptech.glide.load.DataSource
import kotlin.jvm.internal.Ref

class GlideLoadListener(private val type: Int, private val target: Any, private val payload: Any) :
    RequestListener<Any> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        glideTarget: Target<Any>,
        isFirstResource: Boolean
    ): Boolean {
        when (type) {
            0 -> {
                (target as ImageView).setImageDrawable(payload as Drawable)
                return true
            }

            1 -> {
                (target as ResourceMessageView).avatarImage.setImageDrawable(payload as Drawable)
                return true
            }

            else -> {
                (target as Ref.ObjectRef<String?>).element?.let { url ->
                    ImageLoader.failedUrls.add(url)
                }
                // Returns false so Glide still runs its usual failure handling for the target.
                return false
            }
        }
    }

    override fun onResourceReady(
        resource: Any,
        model: Any,
        glideTarget: Target<Any>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        when (type) {
            0 -> {
                val drawable = resource as Drawable
                (target as ImageView).setImageDrawable(drawable)
                // Type 0 sets the image itself and returns true so Glide does not set it a second
                // time.
                return true
            }

            1 -> {
                val drawable = resource as Drawable
                // Type 1 leaves displaying the loaded image to Glide.
                return false
            }

            else -> {
                val drawable = resource as Drawable
                ImageLoader.loadedUrls.add((payload as Ref.ObjectRef<String>).element)
                return false
            }
        }

    }

}
