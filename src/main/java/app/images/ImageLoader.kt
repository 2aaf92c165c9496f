/*
 * Provides Glide entry points for chat images. loadImage, loadRounded and loadIcon are short forms
 * that end either in a plain Glide request or in load. load builds RequestOptions for disk
 * caching, placeholders, circle crop or rounded corners, and a cache signature. failedUrls and
 * loadedUrls are shared sets that listeners fill. shareFile sends a file through the system share
 * sheet.
 */
package app.images

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

/**
 * Loads chat images into views through Glide.
 */
object ImageLoader {

    /**
     * Path may be a local file path or a URL; a null path clears the view.
     */
    @JvmStatic
    fun loadImage(imageView: ImageView, path: String?) {
        // The request is tied to the view, and a new call on the same view replaces its earlier
        // request. A recycled row therefore does not show a stale image.
        Glide.with(imageView).load(path).into(imageView)
    }

    /** Like [loadImage], with the corners cut to [radius] px. */
    @JvmStatic
    fun loadRounded(imageView: ImageView, path: String?, radius: Float) {
        // RoundedCorners needs a positive radius. The value is truncated, then raised to at least
        // 1: 0.6f becomes 1 and 12.9f becomes 12.
        Glide.with(imageView).load(path).transform(RoundedCorners(radius.toInt().coerceAtLeast(1))).into(imageView)
    }

    /** Urls whose last load failed; GlideLoadListener records them. */
    @JvmField
    val failedUrls: MutableSet<String> = HashSet()

    /** Urls loaded at least once; GlideLoadListener records them. */
    @JvmField
    val loadedUrls: MutableSet<String> = HashSet()

    /** Like [loadImage], reporting to [requestListener] first. */
    @JvmStatic
    fun loadImage(imageView: ImageView, path: String?, requestListener: RequestListener<*>?) {
        // Goes through load with the defaults: disk cache on and no placeholder or error drawable.
        load(imageView, path, listener = requestListener)
    }

    /** Like [loadRounded], with the radius given in whole px. */
    @JvmStatic
    fun loadImage(imageView: ImageView, path: String?, radius: Int) {
        // An Int radius of 0 still reaches loadRounded and is raised to 1 there.
        loadRounded(imageView, path, radius.toFloat())
    }

    /** Loads a small icon (a link's favicon) as it comes. */
    @JvmStatic
    fun loadIcon(imageView: ImageView, url: String?) {
        loadImage(imageView, url)
    }

    /**
     * The general load: [radius] rounds the corners, [circle] crops to a circle, [cache] keeps the
     * file on disk; [listener] hears the outcome before the view gets it; [errorDrawable] shows on
     * failure, [placeholder] while loading (and on failure when no error drawable is given);
     * [signature] tells apart images that share a url (an avatar that changed).
     */
    @JvmStatic
    @JvmOverloads
    @Suppress("UNCHECKED_CAST")
    fun load(
        imageView: ImageView,
        url: String?,
        radius: Float? = null,
        circle: Boolean = false,
        cache: Boolean = true,
        listener: RequestListener<*>? = null,
        errorDrawable: Drawable? = null,
        placeholder: Drawable? = null,
        signature: String? = null
    ) {
        var options = RequestOptions()
            .diskCacheStrategy(if (cache) DiskCacheStrategy.AUTOMATIC else DiskCacheStrategy.NONE)
            .placeholder(placeholder)
            .error(errorDrawable ?: placeholder)
        // circle wins over radius. Unlike loadRounded, a null, zero or negative radius leaves the
        // corners square instead of raising them to 1.
        if (circle) options = options.circleCrop()
        else if (radius != null && radius > 0f) options = options.transform(RoundedCorners(radius.toInt().coerceAtLeast(1)))
        // The same url with a new signature misses the cache and is fetched again.
        if (signature != null) options = options.signature(ObjectKey(signature))
        Glide.with(imageView).load(url).apply(options)
            .listener(listener as RequestListener<Drawable>?)
            .into(imageView)
    }

    /**
     * Offers the image [file] to other apps (share sheet); [uri] is used as it is when the caller
     * already has one, else the chat's FileProvider gives one. [fileName] picks the MIME type.
     */
    @JvmStatic
    fun shareFile(file: java.io.File?, uri: android.net.Uri?, context: android.content.Context, fileName: String?) {
        // A caller's uri is preferred. Otherwise FileProvider builds one under packageName +
        // ".siqfileprovider", and that authority must match a provider declared in the manifest or
        // getUriForFile throws IllegalArgumentException. With neither a uri nor a file, the method
        // returns without showing anything.
        val shared = uri ?: file?.let {
            androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".siqfileprovider", it)
        } ?: return
        val type = android.webkit.MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(fileName.orEmpty().substringAfterLast('.', "").lowercase()) ?: "image/*"
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
            .setType(type)
            .putExtra(android.content.Intent.EXTRA_STREAM, shared)
            .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = android.content.Intent.createChooser(intent, null)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
