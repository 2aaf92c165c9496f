/*
 * Builds the whole dialog in the constructor: it inflates the layout, preloads the card's rating
 * and comment, wires the three rating buttons and submit, and sets the content. Rating taps only
 * change the rating field and the selection marks. Submit then checks the network, replaces the
 * chat's stored feedback card, broadcasts a refresh and starts a SendFeedbackTask when something
 * new was given. show is the entry point and returns the panel so callers can reach its dialog.
 */
package chatfeedback

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.chat.ChatFlags
import app.chat.MessageHelper
import app.livechat.formconfig.SendFeedbackTask
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import messagesdata.MessagesRepository
import sdk.ChatSdkSetup

/**
 * The chat's feedback dialog for an ended [chat]: the visitor rates the operator (1 sad, 2 neutral,
 * 3 happy) and may comment. LiveChatUtil.showFeedbackDialog opens it, from the feedback card
 * (ClickDispatcher 12) or the end-of-chat prompt (TaskDispatcher 6).
 */
class FeedbackPanel(activity: Activity, val chat: SalesIQChat) {
    /**
     * Inflated with no parent because the dialog takes it as its content in init.
     */
    val contentView: View = LayoutInflater.from(activity).inflate(R.layout.siq_feedback_dialog, null)
    val feedbackInput: EditText = contentView.findViewById(R.id.siq_feedback_input)

    /** The rating the chat's feedback card already has (0 when none): an unchanged rating without text is not sent again. */
    val previousRating: Int = chat.chid?.let { feedbackCard(it) }?.attachment?.rating ?: 0

    /** The rating picked in the dialog; starts at the card's rating. */
    var rating: Int = previousRating

    val dialog: Dialog = Dialog(activity)

    /**
     * Button ids paired with the rating each stands for; showRating and the click listeners both
     * walk this list.
     */
    private val choices = listOf(R.id.siq_feedback_sad to 1, R.id.siq_feedback_neutral to 2, R.id.siq_feedback_happy to 3)

    init {
        // A card without a comment leaves the field empty.
        feedbackInput.setText(chat.chid?.let { feedbackCard(it) }?.attachment?.ratingMessage)
        choices.forEach { (id, value) ->
            contentView.findViewById<TextView>(id).setOnClickListener {
                // Only the in-memory rating changes; nothing is stored before submit.
                rating = value
                showRating()
            }
        }
        // ClickActionListener kind 2 is the app's submit step; that file stays out of the build
        // (its other kinds need missing classes), so the panel's submit does the same.
        contentView.findViewById<View>(R.id.siq_feedback_submit).setOnClickListener { submit() }
        // Marks the preloaded rating before the dialog shows; with rating 0 no button is selected.
        showRating()
        dialog.setContentView(contentView)
    }

    /** Whether the soft keyboard is showing over the dialog. */
    fun isKeyboardOpen(): Boolean =
        ViewCompat.getRootWindowInsets(contentView)?.isVisible(WindowInsetsCompat.Type.ime()) == true

    private fun showRating() {
        choices.forEach { (id, value) -> contentView.findViewById<View>(id).isSelected = value == rating }
    }

    /**
     * Stores the rated card in place of the chat's feedback card, tells the chat screen to refresh
     * and sends the rating and comment to the chat server when the rating changed or a comment was given. Offline, only
     * the offline message shows and the dialog stays open.
     */
    fun submit() {
        val context = feedbackInput.context
        // Checked before anything else, so offline nothing is stored, broadcast or sent.
        if (!ChatFlags.isNetworkAvailable()) {
            showMessage(context, context.getString(R.string.mobilisten_chat_offline_error_message))
            return
        }
        LiveChatUtil.hideKeyboard(feedbackInput)
        // Trims every character up to space, control characters included, so whitespace alone
        // counts as no comment.
        val msg = feedbackInput.text.toString().trim { it <= ' ' }
        if (msg.isNotEmpty()) {
            showMessage(context, LiveChatUtil.getFeedbackResponse(chat, context))
        }
        // Rating 0 (nothing picked and no earlier card) maps to an empty name.
        val ratingName = when (rating) {
            3 -> "happy"
            2 -> "neutral"
            1 -> "sad"
            else -> ""
        }
        val chid = chat.chid
        if (chid != null) {
            val repository = MessagesRepository()
            // The card carries the operator's name: the last message's sender, else the chat's attender.
            val last = repository.getMessagesNow(chid).lastOrNull()
            // An empty name falls back just like a null one; with no messages at all, both the
            // name and the sender id come from the chat.
            val senderName = last?.senderName?.takeIf { it.isNotEmpty() } ?: chat.attenderName
            val time = ChatSdkSetup.currentTime()
            val card = MessageHelper.createMessage(chat, senderName, time, last?.sender ?: chat.attenderid, senderName, "",
                Message.Type.Feedback, Message.Status.Sent)
            // When no card is created nothing is stored, but the broadcast and the send below
            // still run.
            if (card != null) {
                card.attachment = Message.Attachment().apply {
                    this.rating = this@FeedbackPanel.rating
                    ratingMessage = msg
                    feedbackTime = time
                }
                // All feedback cards of the chat go before the new one is upserted, so the chat
                // keeps one card and feedbackCard finds this one next time.
                repository.delete(chid) { it.messageType == Message.Type.Feedback }
                repository.upsert(card)
            }
        }
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chid))
        // An unchanged rating without text stays on the card only.
        if (previousRating != rating || msg.isNotEmpty()) {
            // Example: the card has rating 2, the user keeps 2 and writes nothing, so nothing is
            // sent; picking 3 or typing a word sends.
            SendFeedbackTask().apply {
                chatId = chid
                visitorId = chat.visitorid
                message = msg
                this.rating = ratingName
            }.start()
        }
        dialog.dismiss()
    }

    companion object {
        /** Opens the dialog for [chat] over [activity]; null when the activity is finishing. */
        @JvmStatic
        fun show(activity: Activity, chat: SalesIQChat): FeedbackPanel? {
            // Showing a dialog over a finishing activity can fail on its window token, so no panel
            // is built.
            if (activity.isFinishing) return null
            return FeedbackPanel(activity, chat).also { it.dialog.show() }
        }

        /** A short toast of [text]; nothing for empty text. */
        @JvmStatic
        fun showMessage(context: Context, text: String?) {
            if (!text.isNullOrEmpty()) Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }

        /** The chat's latest feedback card in the list's store. */
        private fun feedbackCard(chid: String): Message? =
            MessagesRepository().getMessagesNow(chid).lastOrNull { it.messageType == Message.Type.Feedback }
    }
}
