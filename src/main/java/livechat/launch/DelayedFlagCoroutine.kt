/*
 * Marks ChatNotifier.delayElapsed true three seconds after being called.
 */
package livechat.launch

import kotlinx.coroutines.delay

suspend fun delayedFlag() {
    delay(3000L)
    ChatNotifier.delayElapsed = true
}
