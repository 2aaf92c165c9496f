/*
 * Starts a countdown for a chat's waiting time, stores it in TimerRegistry under the chat id, and
 * attaches a ChatEndHandler as its listener.
 */
package app.chat.timers

import chatcore.ChatCountDownTimer
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

class WaitingTimerStarter(private val chat: SalesIQChat?) {
    fun start() {
        // A null chat does nothing. Also skips when a queue is shown, a timer already exists for
        // this chid, the waiting time is not positive, the status is neither 1 nor 5, or no start
        // time is set.
        chat?.let { salesIQChat ->
            if (salesIQChat.canShowQueue() ||
                TimerRegistry.getTimers().containsKey(salesIQChat.chid) ||
                LiveChatUtil.getChatWaitingTime() <= 0L ||
                (salesIQChat.status != 1 && salesIQChat.status != 5) ||
                salesIQChat.waitingTimerStartTime <= 0L
            ) {
                return
            }

            // The remaining value is scaled by 1000 before it reaches the timer, so 90 becomes
            // 90000.
            TimerRegistry.getTimers()[salesIQChat.chid] =
                ChatCountDownTimer(
                    salesIQChat.chid,
                    LiveChatUtil.getTimeRemaining(
                        salesIQChat.waitingTimerStartTime,
                        LiveChatUtil.getInteger(LiveChatUtil.getChatWaitingTime()).toInt()
                    ) * 1000L
                ).apply {
                    listeners.add(ChatEndHandler(salesIQChat))
                    start()
                }
        }
    }
}
