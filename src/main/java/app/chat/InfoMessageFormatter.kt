/*
 * Turns a chat InfoMessage into display text by matching its mode string to an InfoMessage.a_2
 * entry and filling a string resource with the acting user's or the target's name. Every mode
 * other than Invite ends in one shared step that runs TextFormatter and EmojiUtils over the chosen
 * string. Invite builds its own spannable, can attach a UrlClickableSpan for a screen-share start
 * or join link, and returns early.
 */
package app.chat

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import app.chat.ChatFlags
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.Message.InfoMessage
import emoji.EmojiUtils
import encoding.encodeOrNull
import textformat.TextFormatter

object InfoMessageFormatter {
    @JvmStatic
    fun buildInfoMessage(context: Context, chatStatus: Int?, message: InfoMessage, isChatDetailEnabled: Boolean): Spannable? {
        val name = message.userList?.name?.trim()
        val operationBy = message.operationUser?.name?.trim()
        // Mode values are matched case-insensitively, with or without underscores
        val info = message.mode?.replace("_", "")?.let { key ->
            InfoMessage.a_2.entries.firstOrNull {
                // The key already has its underscores stripped, so the first test compares it with
                // the raw entry value and the second with the stripped value, e.g. "re_open"
                // becomes "reopen" and matches a value "RE_OPEN"; the first entry in order wins.
                it.value.equals(key, ignoreCase = true) ||
                    it.value.replace("_", "").equals(key.replace("_", ""), ignoreCase = true)
            }
        }
        val msg = info?.let { mode ->
            when (mode) {
                // Shares its string resource with JoinSupport and ChatMonitorJoin but fills it
                // with the userList name rather than operationBy.
                InfoMessage.a_2.AddSupportRepresentative -> context.getString(2131952130, name)
                InfoMessage.a_2.AcceptTransfer -> context.getString(2131952132, operationBy)
                InfoMessage.a_2.AcceptForward -> context.getString(2131952125, operationBy)
                InfoMessage.a_2.ForwardSupport -> context.getString(2131952128, operationBy)
                InfoMessage.a_2.JoinSupport -> context.getString(2131952130, operationBy)
                InfoMessage.a_2.ReOpen -> context.getString(2131952131)
                InfoMessage.a_2.EndChat -> context.getString(2131952127)
                // Three missed-chat modes share one string with no arguments.
                InfoMessage.a_2.MissedChat,
                InfoMessage.a_2.ChatMissed,
                InfoMessage.a_2.BotTransferMissed -> context.getString(2131952129)
                InfoMessage.a_2.ChatMonitorJoin -> context.getString(2131952130, operationBy)
                InfoMessage.a_2.Invite -> {
                    var joinUrl: String? = null
                    // A label and link exist only when an operation is set and chatStatus is 2;
                    // otherwise the label is empty and joinUrl stays null, so no span is added.
                    val joinLabel = if (message.operation != null && chatStatus == 2) {
                        when (message.operation!!) {
                            InfoMessage.b_2.ScreenShareRequest -> {
                                joinUrl = message.startUrl
                                context.getString(R.string.chatresume_smart_start)
                            }
                            InfoMessage.b_2.ScreenShareJoinRequest -> {
                                joinUrl = message.joinUrl
                                context.getString(R.string.chatresume_smart_join)
                            }
                        }
                    } else {
                        null
                    }
                    val joinUrlLabel = joinLabel ?: ""
                    val text = context.getString(R.string.chatresume_smart_invitation, operationBy, joinUrlLabel)
                    val spannable = EmojiUtils.getInstance().toSpannable(Message.a_2(text, TextFormatter.format(text)))?.let { SpannableString.valueOf(it) }
                    if (isChatDetailEnabled && spannable != null) {
                        joinUrl?.let {
                            // The start counts back from the end of the text by the label length
                            // minus two, e.g. length 40 with a 6-char label spans 36 to 40.
                            spannable.setSpan(UrlClickableSpan(it, context), spannable.length - joinUrlLabel.length + 2, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // Because let is inline, this returns from buildInfoMessage itself and skips
                    // the shared conversion at the end.
                    return spannable
                }
                InfoMessage.a_2.Transfer -> {
                    val transferTo = message.transferTo
                    val name2 = transferTo?.name
                    // Yields null when the target has no name; both names pass through
                    // encodeOrNull and replaceEmoji first.
                    if (name2 == null) null else context.getString(
                        R.string.chat_resume_transfer,
                        EmojiUtils.getInstance().replaceEmoji(operationBy?.let { encodeOrNull(it) }, null, true),
                        EmojiUtils.getInstance().replaceEmoji(encodeOrNull(name2), null, true)
                    )
                }
            }
        }
        // Formats the chosen string and converts it through EmojiUtils; a null string gives null.
        return msg?.let { EmojiUtils.getInstance().toSpannable(Message.a_2(it, TextFormatter.format(it))) }
    }
}
