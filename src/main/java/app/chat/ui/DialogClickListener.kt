package app.chat.ui

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.DialogInterface
import callbacks.EmailResultCallback
import com.zoho.livechat.android.utils.LiveChatUtil
import consent.TranslationConsentThread
import forms.FormHelper
import threads.EmailSendThread

/**
 * Dialog button handler; type picks the action and text carries the message, email or consent
 * value. Built with a type alone (no chat screen) it serves the dialogs that hold no screen: 0 is
 * the paywall's no-network "retry", any other type a "cancel" (the paywall's 1, the chat's
 * delete-message 3).
 */
class DialogClickListener(
    private val fragment: ChatFragment?,
    val text: String,
    val type: Int
) : DialogInterface.OnClickListener {

    /** The chat screen; only the chat's types, which are always built with it, read it. */
    val instance: ChatFragment get() = fragment!!

    constructor(type: Int) : this(null, "", type)

    /**
     * This shorter constructor always builds the email listener, type 6.
     */
    constructor(text: String, fragment: ChatFragment) : this(fragment, text, 6)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (fragment == null) {
            onScreenlessClick(dialog)
            return
        }
        // type selects which dialog action this listener serves
        when (type) {

            0 -> {
                val chatFragment = instance
                // Cancels the pending form before sending the typed text, so the text goes out as
                // a normal message.
                FormHelper.cancel(chatFragment.pendingForm)
                chatFragment.resetFormState()
                chatFragment.sendMessage(text)
            }

            1 -> {
                val chatFragment = instance
                val chatViewHolder = chatFragment.chatViewHolder

                val editText = chatViewHolder.messageEditText
                editText.setText("")

                // Types 1 and 3 send the masked text, types 2 and 4 the raw text; all four clear
                // the input first.
                chatFragment.sendRespondedMessage(LiveChatUtil.getMaskedMessage(text), null)
            }

            2 -> {
                val chatFragment = instance
                val chatViewHolder = chatFragment.chatViewHolder

                val editText = chatViewHolder.messageEditText
                editText.setText("")

                chatFragment.sendRespondedMessage(text, null)
            }

            3 -> {
                val chatFragment = instance
                val chatViewHolder = chatFragment.chatViewHolder

                val editText = chatViewHolder.messageEditText
                editText.setText("")

                chatFragment.sendRespondedMessage(LiveChatUtil.getMaskedMessage(text), null)
            }

            4 -> {
                val chatFragment = instance
                val chatViewHolder = chatFragment.chatViewHolder

                val editText = chatViewHolder.messageEditText
                editText.setText("")

                chatFragment.sendRespondedMessage(text, null)
            }

            5 -> {
                val chatFragment = instance
                // Removing the start-chat flag keeps the dialog from being treated as a fresh
                // start again.
                chatFragment.arguments?.remove("is_from_start_chat")

                if (chatFragment.pendingForm == null) {
                    val chatViewHolder = chatFragment.chatViewHolder
                    chatFragment.setEditText(chatViewHolder.messageEditText, text)
                } else {
                    chatFragment.sendMessage(false)
                }

                // Type 5 dismisses after restoring input, type 7 before; both assume a non-null
                // dialog.
                dialog!!.dismiss()
            }

            6 -> {
                val emailId = text
                val chatFragment = instance

                val emailIds = ArrayList<String>()
                emailIds.add(emailId)

                // The chat may be absent, so the email thread can get null chat and visitor ids.
                val chid = chatFragment.chat?.chid
                val visitorId = chatFragment.chat?.visitorid
                val callback = EmailResultCallback(chatFragment)

                val emailThread = EmailSendThread()
                emailThread.message = ""
                emailThread.chatId = chid
                emailThread.visitorId = visitorId
                emailThread.emailIds = emailIds
                emailThread.callback = callback
                emailThread.start()
            }

            7 -> {
                val chatFragment = instance

                chatFragment.arguments?.remove("is_from_start_chat")
                dialog!!.dismiss()

                if (chatFragment.pendingForm == null) {
                    val chatViewHolder = chatFragment.chatViewHolder
                    chatFragment.setEditText(chatViewHolder.messageEditText, text)
                } else {
                    chatFragment.sendMessage(false)
                }
            }

            8 -> {
                val chatFragment = instance

                // Consent is saved only when the translate consent config is 2; any other value
                // does nothing.
                if (LiveChatUtil.getGoogleTranslateConsentConfig() == 2) {
                    val visitorId = chatFragment.chat?.visitorid
                    val saveConsent = TranslationConsentThread(visitorId, text, true)
                    saveConsent.start()
                }
            }

            else -> {
                val chatFragment = instance

                val visitorId = chatFragment.chat?.visitorid
                // Any type not listed records a declined translation consent.
                val declineConsent = TranslationConsentThread(visitorId, text, false)
                declineConsent.start()
            }

        }
    }

    /**
     * Retry closes the dialog and recreates the screen it stands on, so that screen checks the
     * connection again (the paywall loads once it is back); cancel cancels, so a cancel listener
     * on the dialog runs too.
     */
    private fun onScreenlessClick(dialog: DialogInterface?) {
        if (type != 0) {
            dialog?.cancel()
            return
        }
        dialog?.dismiss()
        var context = (dialog as? Dialog)?.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        (context as? Activity)?.recreate()
    }
}
