/*
 * Reacts to each scroll of the chat list by reading and writing state held on ChatFragment, in a
 * fixed order. At first visible position 0 it drops pending scrolls and applies the keyboard
 * adjustment once. It then removes a pending layout listener, hides the highlight overlay once its
 * item is on screen, and toggles the scroll indicator. Last, after the first message load, it may
 * ask the view model for older messages and mark a sync as pending.
 */
package app.chat.ui

import androidx.recyclerview.widget.RecyclerView
import app.messages.usecases.ReconnectionReason
import com.zoho.livechat.android.utils.LiveChatUtil
import extensions.orZero

class ChatScrollListener(val chatFragment: ChatFragment) : RecyclerView.OnScrollListener() {
    /**
     * Item count recorded on each scroll once the first message load has arrived; the fetch check
     * compares lastVisiblePosition against it.
     */
    var previousItemCount: Int = 0
    /**
     * Last visible position recorded with previousItemCount; it must equal count - 1 or count - 10
     * to trigger a fetch.
     */
    var lastVisiblePosition: Int = 0
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val currentVisiblePosition: Int =
            chatFragment.getCurrentVisiblePosition()

        // Pending scroll entries are dropped at position 0. The keyboard adjustment runs only
        // while isAtBottom is set, and the flag is cleared right after, so it runs once per set.
        if (currentVisiblePosition == 0) {
            chatFragment.run {
                pendingScrolls.value.entries.clear()
            }
            if (chatFragment.isAtBottom) {
                chatFragment.adjustScrollForKeyboard(recyclerView)
                chatFragment.isAtBottom = false
            }
        }

        // The feedback listener comes off the input view only when both flags are set, and
        // clearing both makes this run once per attach.
        if (chatFragment.layoutListenerAttached && chatFragment.hasPendingAction) {
            chatFragment.chatViewHolder.inputView.viewTreeObserver.removeOnGlobalLayoutListener(
                chatFragment.feedbackListener
            )
            chatFragment.hasPendingAction = false
            chatFragment.layoutListenerAttached = false
        }

        // **Hide highlight message logic**
        chatFragment.apply {
            // The highlight hides when its index lies in first..last visible positions, or equals
            // the anchor. The anchor is the last completely visible position, else the last
            // visible one, else 0, skipping -1 results. Example: visible 4..9 with highlightIndex
            // 7 hides it; a null layoutManager gives the range 0..0.
            if (highlightIndex != null) {
                // Hide the highlight once the highlighted item is visible
                val anchorPosition = layoutManager?.findLastCompletelyVisibleItemPosition()?.takeIf { it != -1 } ?: layoutManager?.findLastVisibleItemPosition()?.takeIf { it != -1 }.orZero()

                LiveChatUtil.log(
                    "$highlightIndex " +
                            "${layoutManager?.findLastCompletelyVisibleItemPosition()} " +
                            "${layoutManager?.findFirstCompletelyVisibleItemPosition()} " +
                            "${layoutManager?.findLastVisibleItemPosition()} " +
                            "${layoutManager?.findFirstVisibleItemPosition()} " +
                            "final: $anchorPosition $currentVisiblePosition"
                )

                (layoutManager?.findFirstVisibleItemPosition().orZero()..layoutManager?.findLastVisibleItemPosition().orZero()).let { visibleRange ->
                    if (highlightIndex in visibleRange) {
                        (highlightLayout.value as android.view.View).visibility = android.view.View.GONE
                        highlightIndex = null
                    } else if (highlightIndex == anchorPosition) {
                        (highlightLayout.value as android.view.View).visibility = android.view.View.GONE
                        highlightIndex = null
                    }
                }
            }
        }

        // **Scroll indicator logic**
        if ((chatFragment.adapter?.items?.size.orZero() > 0) && currentVisiblePosition > 0) {
            // With items present and position above 0, the indicator is shown only on the change
            // from paused, so repeated scrolls don't call show again. An empty list or position 0
            // marks the chat paused and hides it on every scroll.
            if (chatFragment.isChatPaused) {
                chatFragment.isChatPaused = false
                chatFragment.chatViewHolder.scrollIndicator.show()
            }
        } else {
            chatFragment.isChatPaused = true
            chatFragment.chatViewHolder.scrollIndicator.hide()
        }

        // **Fetch more messages logic**
        if (chatFragment.chatViewModel.isMessagesReceivedAfterFirstApi()) {
            // Get layout manager's data
            previousItemCount = chatFragment.layoutManager?.itemCount.orZero()
            chatFragment.layoutManager?.childCount
            lastVisiblePosition = chatFragment.layoutManager?.findLastVisibleItemPosition().orZero()

            // The oldest loaded message by serverTime supplies toTime for the sync request; it is
            // null when no messages are loaded.
            val firstMessage = chatFragment.chatViewModel.messagesStateFlow.value
                ?.sortedBy { it.serverTime }?.firstOrNull()

            // Cases are checked in order and the first match wins. With 50 items, a last visible
            // position of 49 or 40 passes the trigger test. Because the sequenceId case comes
            // before isSendPending, an oldest message with a serverTime and a sequenceId that is
            // null, -1 or above 1 returns true even while a sync is pending. A sequenceId of 0 or
            // 1 goes on to the isSendPending check.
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
                    // Requires chat and its chid to be non-null here, as the !! operators throw
                    // otherwise. isProactiveChat is true only for status 7.
                    chatViewModel.syncMessagesTranscript(
                        acknowledgementKey = chat?.convID,
                        conversationId = chat?.visitorid,
                        chatId = chat!!.chid!!,
                        rChatId = chat?.rchatid,
                        toTime = firstMessage?.serverTime,
                        isProactiveChat = chat?.status == 7,
                        syncType = ReconnectionReason.Top,
                    )

                    // Records that a sync was requested, which the isSendPending case above then
                    // uses to refuse further fetches.
                    isSendPending = true
                }
            }
        }
    }
}
