/*
 * Drops one timestamp from a chat's stored set of un-synced times and writes the remaining set
 * back as JSON to the row matching CHATID. Errors are logged rather than thrown.
 */
package app.conversations

import android.content.ContentValues
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.utils.LiveChatUtil
import livechat.init.ChatProvider

suspend fun removeUnSyncedTime(dataSource: ConversationsLocalDataSource, chatId: String, timeStamp: Long) {
	try {
		val unSyncedTimeList = dataSource.getUnSyncedTimeList(chatId).data.orEmpty().toMutableSet()
		// Removing a timestamp that is not in the set changes nothing, but the set is still
		// rewritten.
		unSyncedTimeList.remove(timeStamp)
		val contentResolver = dataSource.contentResolver
		// Without a content resolver nothing is written, and the stored list stays as it was.
		if (contentResolver != null) {
			val cv = ContentValues()
			cv.put(
				"UN_SYNCED_TIME_LIST", dataSource.gson.toJson(unSyncedTimeList)
			)

			contentResolver.update(ChatProvider.CONTENT_URI, cv, "CHATID = ?", arrayOf(chatId))
		}
	} catch (e: Throwable) {
		LiveChatUtil.log(e)
	}
}
