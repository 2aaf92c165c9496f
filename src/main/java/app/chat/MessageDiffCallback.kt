/*
 * Drives RecyclerView's DiffUtil for a chat list by comparing an old snapshot with a new list of
 * nullable Message items. DiffUtil first pairs rows through areItemsTheSame. For each paired row
 * it then calls areContentsTheSame, and only when that returns false does it ask getChangePayload
 * for a partial-rebind hint. hasSameContent is shared by both later steps, so a field added there
 * changes both the equality result and whether any payload is produced.
 */
package app.chat

import androidx.recyclerview.widget.DiffUtil
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import payload.PayloadWrapper

class MessageDiffCallback(val oldData: List<Message?>, val newList: ArrayList<Message?>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }
    /**
     * Every comparison uses safe calls, so two null items compare as equal here.
     */
    private fun hasSameContent(oldItem: Message?, newItem: Message?):Boolean{
        return oldItem?.content == newItem?.content &&
                oldItem?.attachment == newItem?.attachment &&
                oldItem?.messageType == newItem?.messageType &&
                oldItem?.isTyping == newItem?.isTyping &&
                oldItem?.infoMessage == newItem?.infoMessage &&
                oldItem?.extras == newItem?.extras &&
                oldItem?.extras?.localFileSize == newItem?.extras?.localFileSize &&
                oldItem?.previousMessageTime == newItem?.previousMessageTime &&
                oldItem?.meta?.hideInput == newItem?.meta?.hideInput &&
                oldItem?.timeDifferenceContent == newItem?.timeDifferenceContent &&
                oldItem?.comment == newItem?.comment &&
                oldItem?.comment.isNullOrEmpty() == newItem?.comment.isNullOrEmpty() &&
                oldItem?.consecutiveDeletedCount == newItem?.consecutiveDeletedCount &&
                oldItem?.canShowSenderAvatar == newItem?.canShowSenderAvatar &&
                oldItem?.canShowSenderName == newItem?.canShowSenderName
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldData[oldItemPosition]
        val newItem = newList[newItemPosition]

        // A matching id is required, and the last two old positions never match: with 10 old
        // items, positions 8 and 9 return false, so DiffUtil treats them as removed and
        // reinserted.
        if (oldItem?.id == newItem?.id && oldData.size - 1 != oldItemPosition && oldData.size - 2 != oldItemPosition) {
            // At position 0 the index is clamped to 0, so the item compared is the row itself.
            val previousOldItem = runCatching { oldData[(oldItemPosition - 1).coerceAtLeast(0)] }.getOrNull()
            if (previousOldItem?.messageType == Message.Type.LoadMore) {
                // Looked up in the old list at the new position
                val itemBeforeNewPosition = runCatching { oldData[(newItemPosition - 1).coerceAtLeast(0)] }.getOrNull()
                // A row that followed a LoadMore marker is rejected if no marker sits before its
                // new position, so it is bound as a new row.
                if (itemBeforeNewPosition?.messageType != Message.Type.LoadMore) {
                    return false
                }
            }
            // An id match still fails when alignment differs, so the row is rebuilt instead of
            // updated in place.
            return oldItem?.isRightAligned == newItem?.isRightAligned
        }
        return false
    }

    /**
     * False here makes DiffUtil call getChangePayload for this pair.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldData[oldItemPosition]
        val newItem = newList[newItemPosition]
        return hasSameContent(oldItem, newItem) &&
                oldItem?.status == newItem?.status &&
                oldItem?.isRead == newItem?.isRead &&
                oldItem?.isEdited == newItem?.isEdited &&
                oldItem?.isDeleted == newItem?.isDeleted &&
                oldItem?.displayName == newItem?.displayName &&
                oldItem?.isLastMessage == newItem?.isLastMessage &&
                oldItem?.content == newItem?.content
    }

    /**
     * Null makes the adapter rebind the whole row, while a non-null result reaches
     * onBindViewHolder as a payload. Checks run in order, and the first difference found decides
     * the single payload.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldData[oldItemPosition]
        val newItem = newList[newItemPosition]
        
        // Check if content is the same
        if (oldItem == null || newItem == null || !hasSameContent(oldItem,newItem)) {
            return null
        }
        
        // Status (checkmark) change
        if (oldItem.isRead != newItem.isRead || oldItem.status != newItem.status) {
            LiveChatUtil.log("MessageStatus payload status ${oldItem.status} ${newItem.status}")
            return PayloadWrapper.wrap(ChangePayloadType.StatusChange)
        }
        
        // Content changes
        if (oldItem.content != newItem.content) {
            LiveChatUtil.log("MessageStatus payload edited sent")
            return Pair(ChangePayloadType.MessageEdited,newItem.content)
        }

        if (oldItem.comment != newItem.comment) {
            LiveChatUtil.log("MessageStatus payload comment edited sent")
            return Pair(ChangePayloadType.CommentEdited,newItem.comment)
        }
        
        // Other metadata changes
        if (oldItem.isLastMessage != newItem.isLastMessage) {
            LiveChatUtil.log("MessageStatus payload last message sent")
            return PayloadWrapper.wrap(ChangePayloadType.LastMessageChange)
        }
        
        if (oldItem.consecutiveDeletedCount != newItem.consecutiveDeletedCount) {
            LiveChatUtil.log("MessageStatus payload deleted message sent ${oldItem.consecutiveDeletedCount} ${newItem.consecutiveDeletedCount}")
            return PayloadWrapper.wrap(ChangePayloadType.MessageDeleted)
        }
        
        // Rows that differ only in isEdited, isDeleted or displayName end here and are fully
        // rebound.
        return null
    }
}
