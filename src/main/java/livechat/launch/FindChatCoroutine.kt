/*
 * Looks up a chat by any id, storing it in the holder and returning it; on no match the holder
 * keeps its value and null is returned.
 */
package livechat.launch

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.jvm.internal.Ref

suspend fun findChat(chatId: String, chatHolder: Ref.ObjectRef<SalesIQChat?>): SalesIQChat? {
    val hashChatForId: SalesIQChat? = LiveChatUtil.getChatWithAnyId(chatId)
    if (hashChatForId != null) {
        chatHolder.element = hashChatForId
        return hashChatForId
    }
    return null
}
