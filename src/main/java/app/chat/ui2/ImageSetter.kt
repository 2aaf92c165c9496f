/*
 * When invoked, passes whatever the shared ObjectRef holds (a File or a byte array) to
 * ImageLoader.loadImage for the view.
 */
package app.chat.ui2

import androidx.appcompat.widget.AppCompatImageView
import imaging.ImageLoader
import kotlin.jvm.internal.Ref

internal class ImageSetter(
    private val imageView: AppCompatImageView,
    private val holder: Ref.ObjectRef<Any?>
) : () -> Unit {
    override fun invoke() {
        ImageLoader.loadImage(imageView, holder.element)
    }
}
