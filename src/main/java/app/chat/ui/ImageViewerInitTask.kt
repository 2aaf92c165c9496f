/*
 * Sets up and restores the full-screen image viewer: type 0 runs the first-time setup and any
 * other type runs the restore step. Setup themes the toolbar, reads the image details from the
 * fragment arguments, asks the view model to load the chat's images, and collects its list flow
 * into the pager through MessagesUpdateCoroutine. Restore resets the system bars, hides the chat
 * activity's overlay and registers fragment.listener for local broadcasts unless a download set
 * skipRestore.
 */
package app.chat.ui

import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import chat.ImageViewerFragment
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import androidx.lifecycle.lifecycleScope
import app.gallery.MediaPagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcast
import com.obtarix.routemap.R
import com.zoho.livechat.android.ui.activities.ChatActivity
import app.emoji.EmojiUtils
import app.ui.clicks.AboutClickListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import time.TimeUtils

class ImageViewerInitTask(
    private val fragment: ImageViewerFragment,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                if (fragment.activity?.window != null) {
                    val lp = fragment.activity?.window?.attributes

                    // Lets the viewer draw into the display cutout on the short edges of the
                    // screen; assigning the attributes back to the window is what makes the window
                    // apply the change.
                    lp?.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

                    fragment.activity?.window?.attributes = lp
                }

                if (fragment.context != null && fragment.toolbar.navigationIcon != null) {
                    fragment.toolbar.navigationIcon!!.colorFilter = PorterDuffColorFilter(
                        fragment.themeColor(
                            R.attr.chat_viewer_back_icon
                        ),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                fragment.toolbar.setNavigationOnClickListener(AboutClickListener(fragment, 1))
                fragment.toolbar.inflateMenu(R.menu.siq_image_viewer)

                if (fragment.toolbar.overflowIcon != null) {
                    val res = fragment.resources

                    // The overflow icon is replaced by the theme's drawable and then tinted; if
                    // getDrawable returns null, the current icon is kept and tinted instead.
                    val icon = res.getDrawable(
                        fragment.themeDrawable(
                            R.attr.chat_viewer_overflow_drawable
                        ),
                        fragment.toolbar.context.theme
                    )

                    icon?.let {
                        fragment.toolbar.overflowIcon = it
                    }

                    if (fragment.toolbar.overflowIcon != null) {
                        fragment.toolbar.overflowIcon!!.colorFilter =
                            PorterDuffColorFilter(
                                fragment.themeColor(
                                    R.attr.chat_viewer_overflow_icon
                                ),
                                PorterDuff.Mode.SRC_ATOP
                            )
                    }
                }

                fragment.toolbar.setOnMenuItemClickListener(
                    ImageMenuHandler(fragment)
                )

                fragment.arguments?.run {
                    // Missing string arguments fall back to empty strings, and a missing time
                    // reads as 0.
                    fragment.imageName = getString("chat_id") ?: ""
                    fragment.imageId = getString("message_id") ?: ""
                    fragment.caption = getString("display_name")

                    // The caption is replaced by the spannable form from EmojiUtils before it is
                    // used as the toolbar title.
                    fragment.caption = EmojiUtils.getInstance().toSpannable(
                        fragment.caption, null, true
                    )

                    fragment.imageUrl = getString("file_name") ?: ""
                    fragment.timestamp = getLong("time")

                    // The resolved MIME type is not used.
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        fragment.imageUrl.substring(fragment.imageUrl.lastIndexOf(".") + 1)
                    )
                }

                fragment.viewModel.loadImage(
                    fragment.imageName
                )

                // The adapter must be in place before the collection below starts, because
                // MessagesUpdateCoroutine calls adapter.setItems for every list.
                fragment.adapter = MediaPagerAdapter(
                    fragment.requireActivity()
                )

                fragment.imagePager.setAdapter(fragment.adapter)

                fragment.lifecycleScope.launch {
                    // collectLatest cancels an unfinished update when a newer list arrives, so the
                    // latest list sets the page; imageId was read from the arguments above and is
                    // used to find the starting page.
                    fragment.viewModel.zoomLazy.value.collectLatest { list ->
                        fragment.MessagesUpdateCoroutine(list)
                    }
                }

                fragment.toolbar.setTitle(fragment.caption)

                // The subtitle joins the message's formatted date and its time with a comma.
                fragment.toolbar.setSubtitle(
                    "${fragment.formatDate(fragment.timestamp)}, " +
                            TimeUtils.formatTime(fragment.timestamp)
                )

                fragment.imagePager.addOnPageChangeListener(
                    PagerChangeListener(fragment, 0)
                )
            }

            else -> {
                fragment.resetSystemBars()

                val mAct = fragment.activity

                if (mAct is ChatActivity) {
                    mAct.overlayView?.visibility = View.GONE
                }

                // skipRestore is set when a download starts from the menu, and while it is true
                // the receiver is not registered again.
                if (!fragment.skipRestore) {
                    LocalBroadcast.getInstance(
                        fragment.requireActivity()
                    ).registerReceiver(
                        fragment.listener!!,
                        IntentFilter("201")
                    )
                }
            }
        }
    }
}
