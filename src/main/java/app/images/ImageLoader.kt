package app.images

import android.widget.ImageView
import com.bumptech.glide.Glide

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
}
