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
        if (intent == null || intent.getStringExtra("message") != "messagereaction") {
            return
        }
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
    abstract fun onMessageReactionUpdated(emoji: String?, messageId: String?, senderId: String?, byParticipant: String?, action: Int, isFromMyDevice: Boolean)
}
