/*
 * Runs one deferred action chosen by kind. Kinds 0 and 1 scroll the chat to its newest message
 * when enabled. The p4.m constructor always sets kind 2, which copies enabled onto the
 * skipSilenceEnabled field reached through the target.
 */
package app.chat.ui

class DeferredActionRunnable private constructor(
    private val kind: Int,
    private val enabled: Boolean,
    private val target: Any,
) : Runnable {
    constructor(target: p4.m, enabled: Boolean) : this(2, enabled, target)

    constructor(enabled: Boolean, chatFragment: ChatFragment, kind: Int) : this(kind, enabled, chatFragment)

    override fun run() {
        when (kind) {
            0, 1 -> {
                if (enabled) (target as ChatFragment).scrollToLatest()
            }
            else -> {
                val player = ((target as p4.m).c as w2.y_2).a
                // Store the new flag and notify the listeners only when it changed
                if (player.skipSilenceEnabled != enabled) {
                    player.skipSilenceEnabled = enabled
                }
            }
        }
    }
}
