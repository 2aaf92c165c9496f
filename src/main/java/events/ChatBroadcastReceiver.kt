/*
 * Turns a broadcast into one of four callbacks, chosen by its "message" extra. The values
 * "ontyping", "refreshchat", "handoff" and "messagereaction" are checked in that order, and the
 * first match returns, so only one callback runs per intent. Three callbacks do nothing by
 * default; subclasses must implement the reaction one. Any other value, a missing extra or a null
 * intent ends with no callback.
 */
package events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Listens on the "receivelivechat" local broadcast and turns a message-reaction event into a
 * typed callback, so the chat screen does not parse intent extras itself.
 */
abstract class ChatBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The operator typing or not (a real-time event): the chat screen shows its typing row.
        if (intent?.getStringExtra("message") == "ontyping") {
            // A missing "typing" extra reads as false.
            onOperatorTyping(intent.getStringExtra("chid"), intent.getBooleanExtra("typing", false), intent.getStringExtra("sender_name"))
            return
        }
        // A chat's stored state changed (the operator ended it, a bot or operator took it), or the visitor chose the bot's hand-off.
        if (intent?.getStringExtra("message") == "refreshchat") {
            onChatRefresh(intent.getStringExtra("chid"))
            return
        }
        if (intent?.getStringExtra("message") == "handoff") {
            onHandOff(intent.getStringExtra("chid"))
            return
        }
        if (intent == null || intent.getStringExtra("message") != "messagereaction") {
            return
        }
        // Missing extras arrive as null strings, action 0 and isFromMyDevice false.
        onMessageReactionUpdated(
            intent.getStringExtra("emoji"),
            intent.getStringExtra("message_id"),
            intent.getStringExtra("sender_id"),
            intent.getStringExtra("by_participant"),
            intent.getIntExtra("action", 0),
            intent.getBooleanExtra("is_from_my_device", false),
        )
    }

    /** [action] 1 adds the reaction, anything else removes it. */
    /** [typing] tells whether the operator ([senderName]) of chat [chid] types now; a null chid means the open chat. */
    open fun onOperatorTyping(chid: String?, typing: Boolean, senderName: String?) {
    }

    /** Chat [chid]'s stored state (status, attender) changed. */
    open fun onChatRefresh(chid: String?) {
    }

    /** The visitor chose to leave chat [chid]'s bot for an operator. */
    open fun onHandOff(chid: String?) {
    }

    /**
     * This is the only abstract member, so every subclass has to handle reactions.
     */
    abstract fun onMessageReactionUpdated(emoji: String?, messageId: String?, senderId: String?, byParticipant: String?, action: Int, isFromMyDevice: Boolean)
}
