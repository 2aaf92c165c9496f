/*
 * Looks up a chat locally by acknowledgement key and returns its chid or null.
 */
package app.chat

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource

internal suspend fun remoteFetchTask(uid: String?) =
    ConversationsLocalDataSource().getChatFromAcknowledgementKey(uid)?.chid
