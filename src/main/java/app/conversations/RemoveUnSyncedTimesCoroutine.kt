/*
 * Removes a batch of timestamps from a chat's un-synced set in one read-modify-write. The result
 * is stored as JSON in the chat's row, and failures are logged.
 */
package app.conversations

import android.content.ContentValues
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.utils.LiveChatUtil
import livechat.init.ChatProvider

suspend fun removeUnSyncedTimes(dataSource: ConversationsLocalDataSource, chatId: String, timeStampList: List<Number>) {
	try {
		val unSyncedTimeList = dataSource.getUnSyncedTimeList(chatId).data.orEmpty().toMutableSet()
		timeStampList.forEach {
			// toLong narrows each Number to match the stored Long values. A Double 5.0 matches 5,
			// and 5.9 also becomes 5.
			unSyncedTimeList.remove(it.toLong())
		}
		val contentResolver = dataSource.contentResolver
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
