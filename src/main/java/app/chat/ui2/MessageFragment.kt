package app.chat.ui2

import android.widget.ImageView
import androidx.fragment.app.Fragment

/**
 * Screen part that shows one chat message's image; the image loader clears [imageView] when the
 * image cannot be loaded.
 */
open class MessageFragment : Fragment() {
    lateinit var imageView: ImageView
}
