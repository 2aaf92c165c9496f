/*
 * Builds the content URI of the local conversations table once; JvmField lets Java callers read it
 * as a plain static field.
 */
package livechat.init

import android.net.Uri

/** Address of the chat's local conversations table (SIQ_CONVERSATIONS), as ChatSyncManager reads it. */
object ConversationsTable {
    @JvmField
    val CONTENT_URI: Uri = Uri.Builder().scheme("content").authority("com.obtarix.routemap.livechat")
        .appendPath("SIQ_CONVERSATIONS").build()
}
