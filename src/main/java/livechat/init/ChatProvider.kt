/*
 * Exposes one Uri constant for the conversations table.
 */
package livechat.init

import android.net.Uri

/**
 * Address of the chat's conversations table as the chat code names it. No content provider is
 * registered for it: ChatSyncManager keeps that table in-process.
 */
object ChatProvider {
    /**
     * Its last path segment is the name ChatSyncManager.delete accepts.
     */
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://com.obtarix.routemap.siqchat/SIQ_CONVERSATIONS")
}
