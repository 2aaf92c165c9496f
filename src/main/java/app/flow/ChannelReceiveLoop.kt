/*
 * Pulls scroll deltas from the adapter's channel one at a time and passes each to dispatchScroll,
 * with the threshold and speed limits converted to pixels through the current density on every
 * pass, until the coroutine is cancelled or receive throws.
 */
package app.flow

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import units.PixelDensity

/**
 * Hands every received delta to the scroll dispatcher while the coroutine stays active.
 */
suspend fun CardActionsAdapter.receiveLoop() {
    try {
        while (coroutineContext.isActive) {
            val delta = (channel as Channel<*>).receive() as ScrollDelta

            val threshold = (density as PixelDensity).toPx(ScrollLimits.threshold)
            val speed = (density as PixelDensity).toPx(ScrollLimits.speed)

            CardActionsAdapter.dispatchScroll(this, scrollingState as WheelScrollingState, delta, threshold, speed)
        }
    } finally {
        // Cleared on every exit, whether normal, cancelled or failing.
        receiveJob = null
    }
}
