/*
 * The type chosen in the constructor picks a chat-list layout step or a queue countdown. Types 0
 * and 1 copy the RecyclerView's measured width into the shared ChatAdapter.measuredWidth, type 0
 * also redraws the list, and any other type starts the queue timer.
 */
package app.chat.ui

import app.chat.ChatAdapter
import com.zoho.livechat.android.utils.LiveChatUtil

class ChatQueueTask(
    private val type: Int,
    private val fragment: ChatFragment
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                ChatAdapter.measuredWidth = fragment.chatViewHolder
                    .recyclerView.measuredWidth
                fragment.adapter?.notifyDataSetChanged()
            }

            1 -> {
                ChatAdapter.measuredWidth = fragment.chatViewHolder
                    .recyclerView.measuredWidth
            }

            else -> {
                // The total wait is queueEndTime times queuePosition, so 30 at position 3 gives
                // 90; chat must be non-null here or this throws.
                val conQueTime = fragment.chat!!.queueStartTime
                val contQueuePos = fragment.chat!!.queuePosition

                val contQueTotalTime = LiveChatUtil.getInteger(
                    fragment.chat!!.queueEndTime * contQueuePos
                )

                fragment.startCountdown(
                    contQueTotalTime, conQueTime
                )
            }
        }
    }
}
