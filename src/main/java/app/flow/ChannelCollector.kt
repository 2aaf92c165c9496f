package app.flow

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope

/**
 * Runs a [ChannelReader] over the adapter's channel in a child scope and returns its result.
 */
suspend fun CardActionsAdapter.collectChannelState(): Any? {
    // The cast fails fast if the adapter's channel is anything other than a Channel; the reader is
    // then run to completion before this returns.
    val source = channel as Channel<*>
    return coroutineScope(ChannelReader(source))
}
