package app.images

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads chat images into views through Glide.
 */
object ImageLoader {

    /**
     * Path may be a local file path or a URL; a null path clears the view.
     */
    @JvmStatic
    fun loadImage(imageView: ImageView, path: String?) {
        Glide.with(imageView).load(path).into(imageView)
    }

    /** Like [loadImage], with the corners cut to [radius] px. */
    @JvmStatic
    fun loadRounded(imageView: ImageView, path: String?, radius: Float) {
        Glide.with(imageView).load(path).transform(RoundedCorners(radius.toInt().coerceAtLeast(1))).into(imageView)
    }
}
