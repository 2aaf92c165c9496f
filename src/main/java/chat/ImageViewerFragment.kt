/*
 * A fragment that shows the chat's images in a pager. onCreateView only inflates the layout and
 * finds the toolbar and pager. ImageViewerInitTask kind 0 then sets the screen up, and kind 1
 * tears it down before the chat's restore action runs. While the fragment lives, the download
 * receiver reloads the images through the view model, and onDestroy unregisters it.
 */
package chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.chat.ui.ImageViewerInitTask
import app.gallery.MediaPagerAdapter
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ImageViewerViewModel
import java.io.File
import java.text.DateFormat
import java.util.Date

/**
 * Full-screen viewer of a chat image: pages through the conversation's images, opened at the
 * tapped one; the toolbar saves the shown image to the gallery or shares it (ImageMenuHandler).
 * Arguments (set by the image row): chat_id, message_id, display_name, file_name, time.
 */
open class ImageViewerFragment : Fragment() {
    /**
     * These lateinit fields are set in onCreateView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar
    lateinit var imagePager: ViewPager
    lateinit var adapter: MediaPagerAdapter
    /**
     * Scoped to this fragment, so it outlives view recreation but not the fragment.
     */
    internal val viewModel: ImageViewerViewModel by viewModels()

    /** The conversation whose images are paged (argument chat_id). */
    var imageName = ""
    /** The tapped image message (argument message_id). */
    var imageId = ""
    var caption: CharSequence? = null
    /** The attachment's file name (argument file_name); its extension names the saved copy. */
    var imageUrl = ""
    var timestamp = 0L
    /** The local copy of the image the viewer opened at. */
    var imageFile: File? = null
    /** Set once a save started, so closing does not listen for downloads again. */
    var skipRestore = false
    /** Downloads finished while the viewer is open (broadcast "201") reload the images. */
    var listener: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reloads by imageName, which holds the conversation id.
            viewModel.loadImage(imageName)
        }
    }
    /** Run when the viewer's view goes, so the chat can restore what it hid. */
    var onDestroyViewAction: Runnable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.siq_image_viewer, container, false)
        toolbar = view.findViewById(R.id.siq_image_toolbar)
        imagePager = view.findViewById(R.id.siq_image_pager)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImageViewerInitTask(this, 0).run()
    }

    override fun onDestroyView() {
        // Teardown runs before super, while the views still exist.
        ImageViewerInitTask(this, 1).run()
        // The chat's restore runs after the viewer's own teardown.
        onDestroyViewAction?.run()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The receiver is unregistered in onDestroy rather than onDestroyView, so it stays
        // registered across view recreation.
        listener?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        super.onDestroy()
    }

    /** Takes the viewer off the screen it was added to. */
    fun dismissViewer() {
        // commitAllowingStateLoss lets the removal go through even after state was saved; the
        // removal may then be lost if the activity is restored.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /** The date part of the toolbar's subtitle. */
    fun formatDate(time: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))

    /** Shows the status bar again, which the full-screen viewer may have hidden. */
    fun resetSystemBars() {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so every earlier system UI flag is cleared, not only the
        // one that hid the status bar.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /** The colour the theme gives [attr]; white (on the viewer's black) when the theme has none. */
    fun themeColor(attr: Int): Int {
        val value = TypedValue()
        // -1 is 0xFFFFFFFF, which is opaque white in ARGB.
        return if (requireContext().theme.resolveAttribute(attr, value, true)) value.data else -1
    }

    /** The drawable the theme gives [attr]; the toolbar's own overflow icon when the theme has none. */
    fun themeDrawable(attr: Int): Int {
        val value = TypedValue()
        // resourceId is 0 when the attribute holds a plain value rather than a reference, and that
        // case also falls back to the toolbar's overflow icon.
        return if (requireContext().theme.resolveAttribute(attr, value, true) && value.resourceId != 0) value.resourceId
        else androidx.appcompat.R.drawable.abc_ic_menu_overflow_material
    }
}
