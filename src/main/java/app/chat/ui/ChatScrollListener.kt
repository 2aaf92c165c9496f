package app.chat.ui

import androidx.recyclerview.widget.RecyclerView
import animation.MessageComparator
import app.messages.usecases.ReconnectionReason
import com.zoho.livechat.android.utils.LiveChatUtil
import text.isValidCount
import text.orZero
import views.hide

/**
 * Handles the chat list scroll: entry clearing, the highlight, the scroll indicator, and loading
 * older messages when the top is reached.
 */
class ChatScrollListener(val chatFragment: ChatFragment) : RecyclerView.OnScrollListener() {
    var previousItemCount: Int = 0
    var lastVisiblePosition: Int = 0
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val currentVisiblePosition: Int =
            chatFragment.getCurrentVisiblePosition()

        // Position 0 clears the held entries. If the list was at the bottom, it is adjusted once
        // for the keyboard and then marked as no longer at the bottom.
        if (currentVisiblePosition == 0) {
            chatFragment.run {
                entriesHolder.value.getEntries().clear()
            }
            if (chatFragment.isAtBottom) {
                chatFragment.adjustScrollForKeyboard(recyclerView)
                chatFragment.isAtBottom = false
            }
        }

        // The pending global layout listener is detached on the first scroll after it was
        // attached, and both flags are reset together.
        if (chatFragment.layoutListenerAttached && chatFragment.hasPendingAction) {
            chatFragment.chatViewHolder.inputView.viewTreeObserver.removeOnGlobalLayoutListener(
                chatFragment.globalLayoutListener
            )
            chatFragment.hasPendingAction = false
            chatFragment.layoutListenerAttached = false
        }

        // **Hide highlight message logic**
        chatFragment.apply {
            if (highlightIndex != null) {
                // Hide the highlight once the highlighted item is visible
                val anchorPosition = layoutManager?.a1()?.takeIf { it != -1 } ?: layoutManager?.b1()?.takeIf { it != -1 }.orZero()

                LiveChatUtil.log(
                    "$highlightIndex " +
                            "${layoutManager?.a1()} " +
                            "${layoutManager?.W0()} " +
                            "${layoutManager?.b1()} " +
                            "${layoutManager?.Z0()} " +
                            "final: $anchorPosition $currentVisiblePosition"
                )

                (layoutManager?.Z0().orZero()..layoutManager?.b1().orZero()).let { visibleRange ->
                    if (highlightIndex in visibleRange) {
                        highlightLayout.value.hide()
                        highlightIndex = null
                    } else if (highlightIndex == anchorPosition) {
                        highlightLayout.value.hide()
                        highlightIndex = null
                    }
                }
            }
        }

        // **Scroll indicator logic**
        if (chatFragment.adapter?.items?.size.isValidCount(0) && currentVisiblePosition > 0) {
            if (chatFragment.isChatPaused) {
                chatFragment.isChatPaused = false
                chatFragment.chatViewHolder.scrollIndicator.f(true)
            }
        } else {
            chatFragment.isChatPaused = true
            chatFragment.chatViewHolder.scrollIndicator.d(true)
        }

        // **Fetch more messages logic**
        if (chatFragment.chatViewModel.isMessagesReceivedAfterFirstApi) {
            // Get layout manager's data
            previousItemCount = chatFragment.layoutManager?.Q().orZero()
            chatFragment.layoutManager?.G()
            lastVisiblePosition = chatFragment.layoutManager?.b1().orZero()

            val firstMessage = chatFragment.chatViewModel.messagesStateFlow.value
                ?.sortedWith(MessageComparator(4))?.firstOrNull()

            val fetchMoreMessages = chatFragment.run {
                when {
                    // All messages already received
                    chatViewModel.messagesSyncDataStateFlow.value.isAllMessagesReceivedFromTop -> false

                    // No visitor id and chat not in status 7
                    chat?.visitorid == null && chat?.status != 7 -> false

                    // Not scrolled to one of the trigger positions
                    lastVisiblePosition != previousItemCount - 1 && lastVisiblePosition != previousItemCount - 10 -> false

                    // Oldest loaded message has an unknown or later sequence id
                    firstMessage?.serverTime != null && (firstMessage.sequenceId ?: -1L).let { it == -1L || it > 1L } -> true

                    // Already syncing
                    isSendPending -> false

                    // Valid trigger
                    else -> true
                }
            }

            if (fetchMoreMessages) {
                chatFragment.run {
                    chatViewModel.syncMessagesTranscript(
                        orgId = chat?.convID,
                        chatId = chat?.visitorid,
                        tableId = chat!!.chid!!,
                        chatSid = chat?.rchatid,
                        lastTriggered = firstMessage?.serverTime,
                        status = chat?.status == 7,
                        reconnectProcess = ReconnectionReason.Top,
                        isDirection = !isSendPending
                    )

                    // Marks a sync as in progress, so a later scroll without a known oldest server
                    // time will not trigger another one.
                    isSendPending = true
                }
            }
        }
    }
}
