/*
 * Builds a preview overlay for a picked file and copies the stream into the cache on the IO
 * dispatcher. It then shows either an image preview or a generic file icon, based on the MIME type
 * and on whether MediaMetadataRetriever can open the cached copy. The overlay is added straight to
 * the activity's WindowManager, so the close and confirm listeners are handed that manager and
 * view in order to remove it. fileHolder and nameCounter are Ref boxes shared with writeToCache
 * and SaveAndDismissListener: the cache write fills fileHolder, and a confirm click may rename the
 * file and advance the counter before uploading. Any exception is caught and logged, ending the
 * function.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.text.SpannableString
import android.text.Spanned
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat.ChatFlags
import app.images.ImageLoader
import com.obtarix.routemap.R
import sdk.ChatSdkSetup
import app.ui.listeners.ClickDispatcher
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.l
import com.zoho.livechat.android.utils.m
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref

// Shows a full-screen preview of the picked file and lets the user confirm the upload
suspend fun CoroutineScope.showImagePreview(
    chatFragment: ChatFragment,
    mimeType: String?,
    stream: InputStream,
    fileName: String,
    fileSize: Long
) {
    try {
        val view = chatFragment.layoutInflater.inflate(R.layout.salesiq_image_upload_preview_dialog, null)
        val imageView = view.findViewById<ZoomableImageView>(R.id.salesiq_preview_iv_uploaded)
        val closeBtn = view.findViewById<ImageView>(R.id.salesiq_preview_iv_close)
        val confirmLayout = view.findViewById<FrameLayout>(R.id.salesiq_preview_cancelbtn)

        confirmLayout.background = m.e(m.g(confirmLayout.context, R.attr.chat_preview_confirm_bg))

        val confirmIcon = view.findViewById<ImageView>(R.id.salesiq_preview_okbtn)
        val context = confirmLayout.context
        confirmIcon.setImageDrawable(android.support.v4.media.session.a_2.g(context, R.drawable.chat_ic_send, -1))

        val titleView = view.findViewById<TextView>(R.id.salesiq_preview_title)
        val titleSpan = l(ChatFlags.typeface)
        // The title shows a loading string while the file is copied, and one of the branches below
        // replaces it.
        val loadingTitle = SpannableString(titleView.context.getString(R.string.chat_preview_loading))
        // The span covers exactly the text and no
        // text added at its edges.
        loadingTitle.setSpan(titleSpan, 0, loadingTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleView.text = loadingTitle

        val fileHolder = Ref.ObjectRef<File>()
        val nameCounter = Ref.LongRef()
        // The counter starts at the current time; writeToCache builds the cache name from it, and
        // the confirm listener later swaps it for a new value inside that name.
        nameCounter.element = ChatSdkSetup.currentTime()
        val textSpan = l(ChatFlags.typeface)

        // This coroutine resumes only after the copy finishes, so fileHolder is set before the
        // retriever reads its path.
        withContext(Dispatchers.IO) {
            writeToCache(fileHolder, stream, fileName, nameCounter)
        }

        // A file the retriever cannot open is not shown as a video
        val retriever = MediaMetadataRetriever()
        // If fileHolder is still null, setDataSource gets a null path and throws, so the file
        // counts as unreadable.
        val unreadableMedia = try {
            retriever.setDataSource(fileHolder.element?.absolutePath)
            false
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
            true
        }

        // Images always get the image preview, but video also needs a readable file. For example,
        // "video/mp4" that the retriever rejects falls to the file branch, as do a null mimeType
        // and "IMAGE/png", because the match is case-sensitive.
        if (mimeType != null && mimeType.startsWith("image", false) ||
            mimeType != null && mimeType.startsWith("video", false) && !unreadableMedia
        ) {
            val title = SpannableString(titleView.context.getString(R.string.chat_preview_title))
            title.setSpan(textSpan, 0, title.length, 33)
            titleView.text = title
            // The kind 0 listener clears the zoomable view if Glide fails to load the cached path.
            ImageLoader.loadImage(
                imageView,
                fileHolder.element?.absolutePath,
                requestListener = ImageLoadListener(imageView, 0)
            )
            imageView.c = true
            imageView.a()
        } else {
            val title = SpannableString(titleView.context.getString(R.string.chat_option_files))
            title.setSpan(textSpan, 0, title.length, 33)
            titleView.text = title
            imageView.c = true
            imageView.a()
            // requireContext throws if the fragment has been detached by now, and the outer catch
            // logs it.
            val fragmentContext = chatFragment.requireContext()
            imageView.setImageDrawable(
                android.support.v4.media.session.a_2.g(fragmentContext, R.drawable.chat_ic_file, Color.parseColor("#333333"))
            )
        }

        // The window is full-screen in both directions.
        val params = WindowManager.LayoutParams().apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            type = 2
            flags = 296
        }

        // With no activity, wm is null and the overlay is never added, yet both listeners are
        // still attached with a null manager.
        val wm = chatFragment.activity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        wm?.addView(view, params)

        closeBtn.setOnClickListener(ClickDispatcher(3, wm, view))
        // The confirm listener captures this coroutine scope and the original stream, so
        // uploadFile receives both the stream and the cached file.
        confirmLayout.setOnClickListener(SaveAndDismissListener(
            fileHolder,
            nameCounter,
            wm,
            view,
            this,
            chatFragment,
            stream,
            mimeType,
            fileSize,
            fileName
        ))
    } catch (e: Throwable) {
        LiveChatUtil.log(e)
    }
}
