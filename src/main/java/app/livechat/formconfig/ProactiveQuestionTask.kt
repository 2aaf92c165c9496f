/*
 * Runs on its own thread: run looks up the chat by chid, sets its question and hands it to
 * ChatSyncManager. The caller fills the fields before start. title and time are carried but not
 * read by run.
 */
package app.livechat.formconfig

import com.zoho.livechat.android.utils.LiveChatUtil
import livechat.init.ChatSyncManager

/**
 * Records the question of a proactive chat ([chid]) on the local chat once the connection is up,
 * so the chat opens with it. Sending it to the chat server is the SDK's work, which is not part
 * of this app.
 */
class ProactiveQuestionTask : Thread() {
    var title: String? = null
    var question: String? = null

    /** When the proactive question was shown, as stored in "proactive_question_time". */
    var time: String? = null
    var chid: String? = null

    override fun run() {
        // An unknown chid or a null one that finds no chat ends the task quietly.
        val chat = LiveChatUtil.getChat(chid) ?: return
        chat.question = question
        // Syncs only after the question is set, so the synced chat carries it.
        ChatSyncManager.syncConversation(chat)
    }
}
