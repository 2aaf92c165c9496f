/*
 * Asks the deletion service's repository to check the given chats. When the call succeeds and its
 * data is true, it sends a "validate_conversation_for_deletion" message on the "receivelivechat"
 * action.
 */
package app.chat.launch

import android.content.Intent
import app.services.ChatDeletionService
import livechat.init.InitHelper
import com.zoho.livechat.android.models.SalesIQChat
import java.util.ArrayList

object DeletionValidationTask {
    
    suspend fun execute(chats: ArrayList<SalesIQChat>) {
        val deletionService = ChatStartManager.getStartLockLazy().value as ChatDeletionService
        val result = deletionService.repository.validateChatsForDeletion(chats)
        // The && short-circuits, so the data is read and cast only after a successful result.
        if (result.isSuccess() && result.getData() as Boolean) {
            val broadcastManager = m2.b_2.a(InitHelper.resolveApplication()!!)
            val intent = Intent("receivelivechat").apply {
                putExtra("message", "validate_conversation_for_deletion")
            }
            broadcastManager.c(intent)
        }
    }
}
