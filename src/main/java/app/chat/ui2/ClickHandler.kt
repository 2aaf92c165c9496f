/*
 * Handles taps on an attachment message. Action 0 opens a file that is already stored locally.
 * Images open in an ImageViewerFragment added over the chat, and other types open through the chat
 * fragment. Otherwise it builds a visitor download URL, starts a FileDownloader job and switches
 * the status icon to a downloading state. Any other action goes to handleAttachmentAction with a
 * StatusCallback bound to the same fragment.
 */
package app.chat.ui2

import android.os.Bundle
import android.view.View
import app.api.ApiEndpoints
import app.chat.ui.ChatFragment
import chat.ImageViewerFragment
import callbacks.DestroyViewAction
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.q_2
import downloads.FileDownloader
import app.emoji.EmojiUtils
import extensions.orZero
import extensions.toNonNullString
import java.io.File
import java.net.URLEncoder
import units.dp

internal class ClickHandler(
    private val fragment: MessageFragment,
    private val holder: ChatFragment?,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> with(fragment) {
                // The file counts as local only when an attachment exists, its size is not 0 and
                // the local file has a positive length.
                if (message?.attachment != null && message?.attachment?.size != 0L) {
                    // A missing path gives null, which orZero turns into 0. File.length() is 0 for
                    // a file that does not exist, so both cases fall through to the download
                    // branch.
                    val localFileLength = message!!.extras?.localFilePath?.let { path ->
                        File(path).length()
                    }
                    if (localFileLength.orZero() > 0L) {
                        if (message?.messageType == Message.Type.Image) {
                            if (holder != null) {
                                // The image view has to be initialized before the viewer is opened
                                imageView
                                val viewedMessage = message!!
                                try {
                                    LiveChatUtil.hideKeyboard(holder.chatViewHolder.messageEditText)
                                    // Records whether the list was at position 0 when the viewer
                                    // opened. DestroyViewAction receives this flag together with
                                    // 2.
                                    val clickedInChatViewHolder = holder.getCurrentVisiblePosition() == 0
                                    val imageViewerFragment = ImageViewerFragment()
                                    val bundle = Bundle()
                                    imageViewerFragment.onDestroyViewAction =
                                        DestroyViewAction(holder, clickedInChatViewHolder, 2)
                                    bundle.putString("chat_id", holder.chat?.chid)
                                    bundle.putString("message_id", viewedMessage.id)
                                    // Uses the server time when it is positive and the client time
                                    // otherwise. For example, serverTime 0 and clientTime 500
                                    // store 500.
                                    bundle.putLong(
                                        "time",
                                        viewedMessage.serverTime.takeIf { time -> time > 0L } ?: viewedMessage.clientTime
                                    )
                                    val sender = viewedMessage.sender
                                    // Senders whose id starts with "$" get the localized "you"
                                    // label when a context exists. Everyone else gets the display
                                    // name run through EmojiUtils.
                                    if (sender != null && sender.startsWith("$") && holder.context != null) {
                                        holder.context?.resources?.getString(R.string.livechat_you)?.let { text ->
                                            bundle.putString("display_name", text)
                                        }
                                    } else {
                                        bundle.putString(
                                            "display_name",
                                            EmojiUtils.getInstance().process(viewedMessage.displayName).toString()
                                        )
                                    }
                                    viewedMessage.attachment?.fileName?.let { fileName ->
                                        bundle.putString("file_name", fileName)
                                    }
                                    imageViewerFragment.arguments = bundle
                                    // The viewer is added rather than replaced and is put on the
                                    // back stack, so Back removes it. With no activity, nothing is
                                    // shown.
                                    if (holder.activity != null) {
                                        holder.activity?.supportFragmentManager?.beginTransaction()?.apply {
                                            setReorderingAllowed(true)
                                            add(R.id.chat_image_viewer_container, imageViewerFragment, ImageViewerFragment::class.java.name)
                                            addToBackStack(ImageViewerFragment::class.java.name)
                                            commit()
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Any failure while building or showing the viewer is logged
                                    // instead of thrown.
                                    LiveChatUtil.log(e)
                                }
                            }
                            // Returns even when holder is null, so a locally stored image never
                            // reaches the download branch.
                            return
                        }

                        // Non-image local files are opened by the chat fragment. Nothing happens
                        // if holder is null.
                        message?.extras?.localFilePath?.let { filePath ->
                            holder?.openFile(File(filePath))
                        }
                        return
                    }
                }

                // Skips the request when this message id is already in the active downloads.
                if (message != null && !FileDownloader.getInstance().activeDownloads.contains(message?.id)) {
                    val currentChat = chat
                    val attachment = message!!.attachment
                    var url = ""
                    // Failures here, such as a null chat or attachment hitting the !! checks, are
                    // logged rather than thrown.
                    runCatching {
                        val serverUrl = ApiEndpoints.getBaseUrl()
                        val screenName = LiveChatUtil.getScreenName()
                        val visitorId = currentChat!!.visitorid
                        // For example, screen name s and visitor v give base +
                        // "/visitor/v2/s/conversations/v/download".
                        url = serverUrl + String.format(
                            "/visitor/v2/%1\$s/conversations/%2\$s/download",
                            screenName,
                            visitorId
                        )
                        // Only file_name is URL-encoded. The attachment url and size are appended
                        // as they are.
                        url = url + "?url=" + attachment!!.url + "&file_size=" + attachment.size
                        url = url + "&file_name=" + URLEncoder.encode(attachment.fileName, "UTF-8")
                    }.exceptionOrNull()?.let { e ->
                        LiveChatUtil.log(e)
                    }

                    // The saved name comes from q_2.getFileName using the attachment name and
                    // message id. The size defaults to 0 when it is missing.
                    FileDownloader.getInstance().download(
                        message?.chatId,
                        message?.id,
                        url,
                        q_2.getFileName(message!!.attachment?.fileName, message?.id.toNonNullString()),
                        message?.attachment?.size.orZero()
                    )

                    // Right after the request, the status icon shows the downloading drawable with
                    // 4dp padding on every side.
                    val icon = statusIcon
                    icon?.setImageResource(R.drawable.chat_ic_downloading)
                    val padding = 4.dp
                    icon?.setPadding(padding, padding, padding, padding)

                    refreshAttachment(chat, message!!)
                }
            }

            else -> with(fragment) {
                // Covers every action other than 0. Chat and message must be non-null here, or the
                // !! checks throw.
                handleAttachmentAction(chat!!, message!!, statusIcon, holder, StatusCallback(fragment))
            }
        }
    }
}
