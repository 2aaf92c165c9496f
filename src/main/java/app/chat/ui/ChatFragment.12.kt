package app.chat.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import app.article.ui.LocaleAwareFragment
import app.chat3.SendMessageThread
import app.livechat.formconfig.FormConfigRequest
import app.emoji.EmojiUtils
import app.chat.holder.ChatViewHolder
import app.chat.holder.InputHolder
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.DeviceUtil
import com.zoho.livechat.android.utils.FileUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import app.util.JsonUtil
import app.chat.listener.ChatContract
import app.chat.listener.ChatItemListener
import app.chat.listener.OnAttachmentListener
import app.chat.listener.OnChatStateListener
import app.chat.listener.OnInputListener
import app.chat.listener.OnMessageActionListener
import app.dialog.DialogHelper
import app.receiver.ChatBroadcastReceiver
import app.cache.FormCache
import app.common.ChatFlags
import java.io.File

// Chat screen: picking files, opening bot card images and files, the input and consent
// dialogs, department transfer and suggestion clicks.
class ChatFragment :
    LocaleAwareFragment(),
    View.OnClickListener,
    TextWatcher,
    ChatItemListener,
    OnAttachmentListener,
    View.OnTouchListener,
    OnMessageActionListener,
    ChatContract,
    OnInputListener,
    OnChatStateListener {

    private var chat: SalesIQChat? = null
    private var chatId: String? = null

    private val backCallback: ActivityResultLauncher<Intent>
    private val cardLauncher: ActivityResultLauncher<Array<String>>
    private val dialogLauncher: ActivityResultLauncher<Intent>
    private val chatEventListener: ChatBroadcastReceiver

    private var inputHolder: InputHolder? = null
    private lateinit var chatViewHolder: ChatViewHolder
    private var formRequired: Boolean? = null
    private var attachButtonVisible: Boolean? = null
    private var loadingView: View? = null
    private var lastStartIndex: Int? = null
    private var lastEndIndex: Int? = null
    private var departmentName: String? = null
    private var highlightedMessage: Message? = null
    private val feedbackListener: SectionViewHolder

    override fun openFilePicker(message: Message) {
        message.meta?.inputCard?.let { card ->
            card.allowedFileExtensions?.let { extensions ->
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                val mime = MimeTypeMap.getSingleton()
                val mimeTypes = ArrayList<String>()
                for (s in extensions) {
                    mime.getMimeTypeFromExtension(s)?.let { mimeType ->
                        mimeTypes.add(mimeType)
                    }
                }
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
                // Multiple selection is offered only when the card allows more than one file; a
                // limit of 0 or 1 keeps single pick.
                if (card.maximumLimit > 1) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                // The broad type is set after the mime-type extra so the picker accepts any type
                // and narrows by EXTRA_MIME_TYPES; extensions with no known mime type are dropped,
                // so an empty list can reach the picker.
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                backCallback.launch(intent)
            }
        }
    }

    override fun openBotCardImage(message: Message, pos: Int) {
        try {
            LiveChatUtil.hideKeyboard(chatViewHolder.editText)
            val i = Intent(
                context,
                ViewBotCardImageActivity::class.java
            )
            i.putExtra("IMAGEDNAME", EmojiUtils.getInstance().process(message.displayName).toString())
            i.putExtra("IMAGETIME", message.serverTime)
            i.putExtra("IMAGEID", message.id)
            // elements?.get(pos) throws if pos is outside the list; the catch below logs it and
            // the image screen is not opened.
            i.putExtra("IMAGEURI", message.meta?.displayCard?.elements?.get(pos)?.image)
            i.putExtra("position", pos)
            i.putExtra("id", message.meta?.displayCard?.elements?.get(pos)?.id)
            startActivity(i)
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
        }
    }

    fun showInputDialog() {
        val builder = context?.let { DialogHelper.createBuilder(it) }
        val dialogView = LinearLayout(activity)
        dialogView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        val input = EditText(activity)
        input.typeface = ChatFlags.typeface
        val lp =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        lp.setMargins(ChatFlags.dpToPx(16f), ChatFlags.dpToPx(16f), ChatFlags.dpToPx(16f), 0)
        input.layoutParams = lp
        // A pending text from FormCache, if any, pre-fills the dialog field.
        val editText = FormCache.getPendingText()
        if (editText != null) {
            setEditText(input, editText)
        }
        dialogView.addView(input)
        builder?.setView(dialogView)
        builder?.setTitle(R.string.livechat_carousel_input_dialog_title)
        builder?.setPositiveButton(
            R.string.livechat_carousel_send_dialog_text,
            DialogActionListener(input, this, 1)
        )
        val dialog = builder?.create()
        // The dialog is shown only when a context existed to create the builder.
        dialog?.let {
            DialogHelper.hideKeyboardOnOutsideTouch(it, input)
            it.setOnShowListener(
                ChatDialogShowListener(
                    it,
                    this, dialogView, input)
            )
            dialog.show()
        }
    }

    override fun openFile(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Read permission on the content URI is what lets the viewing app open a file from this
        // app's FileProvider.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The authority must match the provider declared as the app package plus
        // ".siqfileprovider"; with no activity the URI is null.
        val uri = activity?.let { FileProvider.getUriForFile(it, DeviceUtil.getAppPackage() + ".siqfileprovider", file) }
        var typ = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(file.name)
        )
        if (typ == null) {
            typ = "*/*"
        } else if (typ.startsWith("text/")) {
            typ = "text/*"
        }
        intent.setDataAndType(uri, typ)
        try {
            activity?.startActivity(intent)
        } catch (ae: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.livechat_file_view_not_support, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun requestDepartmentTransfer(department: Department, chatId: String) {
        if (ChatFlags.isChatEnabled()) {
            chat = LiveChatUtil.getChat(chatId)
            // Lookup falls back from the given id to "temp_chid", then to this fragment's chatId
            // or "trigger_temp_chid"; chat can still be null when the thread is built.
            if (chat == null) {
                chat = LiveChatUtil.getChat("temp_chid")
            }
            if (chat == null) {
                val chid = this.chatId ?: "trigger_temp_chid"
                chat = LiveChatUtil.getChat(chid)
            }
            val thread = SendMessageThread(
                chat, LiveChatUtil.getAVUID(),
                department.name, ""
            )
            thread.chatCallback = this@ChatFragment
            thread.start()
            updateQueueLayout()
        } else {
            Toast.makeText(
                context, R.string.chat_wms_enable_error,
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    override fun submitFeedback(feedback: String?, message: String, questionId: String) {
        FormConfigRequest(message, chat?.visitorid,
            questionId, chat?.chid, {
                if (it.isSuccess == true) {
                    // The request callback may run off the main thread, so finishing the activity
                    // is posted to the main looper; it finishes only on success.
                    Handler(Looper.getMainLooper()).post {
                        activity?.finish()
                    }
                }
            }).start()
    }

    override fun resendMessage(message: Message) {
        // Status 1 or 5 with a started form context, or status 7 with a started proactive form
        // context, resends through the visitor-message path using the parsed message id; any other
        // case retries through the view model.
        if ((chat?.status == 1 || chat?.status == 5) &&
            LiveChatUtil.isFormContextStarted()
        ) {
            submitVisitorMessage(
                message.content ?: "", false,
                JsonUtil.parseLong(message.id)
            )
        } else if (chat?.status == 7 &&
            LiveChatUtil.isProActiveFormContextStarted()) {
            submitVisitorMessage(
                message.content ?: "",
                false,
                JsonUtil.parseLong(message.id)
            )
        } else {
            getChatViewModel().retrySendingMessage(message, ResultCallback2(4, this))
        }
    }

    fun handleSuggestionClick(
        suggestionsLayout: View,
        message: String,
        mType: Message.MessageType?,
        id: String?,
        qId: String?
    ): Boolean {
        val mRespondedMessage = Message.RespondedMessage(
            mType, id, qId)
        // Without a chat, the suggestion is not handled.
        if (chat==null)
            return false
        val editText = chatViewHolder.editText
        if (editText != null) {
            LiveChatUtil.hideKeyboard(editText)
        }
        // Status 2 sends the response directly and is the only branch returning true.
        if (chat?.status == 2) {
            sendRespondedMessage(message, mRespondedMessage)
            return true
        } else if (chat?.status == 6 ||
            chat?.status == 5
        ) {
            // Kept so the suggestions layout can be updated after the question is sent.
            loadingView = suggestionsLayout
            // With forms disabled, the question goes out at once and the queue layout is not
            // updated.
            if (!LiveChatUtil.isFormEnabled()) {
                sendRespondedQuestion(message, mRespondedMessage)
                return false
            }
            // With consent required, sending is left to ReplyMessageListener after the user
            // accepts the dialog; without a policy URL the description has no link.
            if (LiveChatUtil.requireChatGDPRConsent()) {
                var sb = SpannableString(
                    getString(R.string.livechat_info_gdpr_consent_description)
                )
                val clickableText = getString(R.string.livechat_info_privacy_policy)
                val policyUrl = LiveChatUtil.getChatConsentPolicyUrl()
                if (!TextUtils.isEmpty(policyUrl)) {
                    // The policy link text follows the description after a space
                    sb = SpannableString("$sb $clickableText")
                    // Span bounds are the last clickableText.length characters, which hold the
                    // link text only because it was appended last after a space; e.g. a 40-char
                    // description plus space plus 14-char link gives length 55, span 41..55.
                    sb.setSpan(
                        ClickableLinkSpan(policyUrl, this), sb.length - clickableText.length,
                        sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The color span is inclusive at both ends while the link span is exclusive,
                    // so text typed at the edges would take the color but not the link.
                    sb.setSpan(
                        ForegroundColorSpan(
                            FileUtil.chatColor(activity)
                        ), sb.length - clickableText.length, sb.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                DialogHelper.showConsentDialog(
                    context,
                    getString(R.string.livechat_info_privacy_info),
                    sb,
                    getString(R.string.livechat_consent_title),
                    ReplyMessageListener(
                        this, mRespondedMessage, message,
                        1),
                    null,
                    getString(R.string.livechat_info_ok),
                    null,
                    FileUtil.resolveAttrColor(
                        context,
                        R.attr.siq_consent_dialog_ok_button_color
                    )
                )
            } else {
                sendRespondedQuestion(message, mRespondedMessage)
                updateQueueLayout()
            }
        }
        // Other statuses send nothing.
        return false
    }
}
