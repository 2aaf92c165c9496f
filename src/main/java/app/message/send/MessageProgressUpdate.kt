/*
 * Updates one message's progress inside the map of per-conversation progress lists and writes the
 * whole map back to the repository's progressState. A non-null progressValue replaces the
 * message's entry, or adds one if there is none. A null value removes the entry. A conversation
 * whose list ends up empty or absent is dropped from the map.
 */
package app.message.send

import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import kotlinx.coroutines.flow.first

class MessageProgressUpdate(
    private val repository: MessageSender,
    private val conversationId: String,
    private val progressValue: Int?,
    private val messageId: String,
) {
    suspend fun run() {
        val state = repository.progressState
        // The map is copied so the edit is published as a new value instead of changing the map
        // the flow already holds.
        val current: MutableMap<String?, List<MessageProgress>> =
            state.first().toMutableMap()
        var list: MutableList<MessageProgress>? = null
        val currentConversationProgressList: List<MessageProgress>? = current[conversationId]
        if (currentConversationProgressList != null) {
            val newConversationProgressList: MutableList<MessageProgress>? =
                currentConversationProgressList.toMutableList()

            val progressIndex = newConversationProgressList!!.indexOfFirst { it.messageId == messageId }

            if (progressIndex > -1) {
                // The updated entry is appended, so it moves to the end: [A:30, B:50] with A set
                // to 60 becomes [B:50, A:60].
                val originalProgress = newConversationProgressList.removeAt(progressIndex)

                // With a null value the removed entry is not put back, so [A:30] becomes empty and
                // the conversation key is removed below.
                progressValue?.let {
                    val updatedProgress = originalProgress.copy(progressValue = it)
                    newConversationProgressList.add(updatedProgress)
                }
            } else {
                progressValue?.let {
                    newConversationProgressList.add(MessageProgress(messageId, it))
                }
            }
            list = newConversationProgressList
        }

        var newConversationProgressList: MutableList<MessageProgress>? = list

        // Reached only when the conversation had no list yet, in which case a new single-entry
        // list is started.
        if ((newConversationProgressList == null) && (progressValue != null)) {
            newConversationProgressList = mutableListOf(MessageProgress(messageId, progressValue))
        }

        if ((newConversationProgressList == null) || newConversationProgressList.isEmpty()) {
            current.remove(conversationId)
        } else {
            current[conversationId] = newConversationProgressList
        }

        // The write replaces the whole map, which covers every conversation and not just this one.
        state.value = current
    }
}
