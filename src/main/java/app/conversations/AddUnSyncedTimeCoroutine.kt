/*
 * Marks a timestamp as un-synced for one chat. It reads the chat's stored list, adds the value and
 * writes the set back as JSON to the row matching CHATID. Errors are logged, not thrown.
 */
package app.conversations

import android.content.ContentValues
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.utils.LiveChatUtil
import livechat.init.ChatProvider

suspend fun addUnSyncedTime(dataSource: ConversationsLocalDataSource, chatId: String, timeStamp: Long) {
	try {
		// Because the list becomes a set, adding a timestamp that is already stored leaves it
		// unchanged.
		val unSyncedTimeList = dataSource.getUnSyncedTimeList(chatId).data.orEmpty().toMutableSet()
		val newUnSyncedTimeList = unSyncedTimeList.apply {
			add(timeStamp)
		}
		val cv = ContentValues()
		cv.put(
			"UN_SYNCED_TIME_LIST",
			dataSource.gson.toJson(newUnSyncedTimeList)
		)
		val contentResolver = dataSource.contentResolver
		contentResolver?.update(ChatProvider.CONTENT_URI, cv, "CHATID = ?", arrayOf(chatId))
	} catch (e: Throwable) {
		LiveChatUtil.log(e)
	}
}
