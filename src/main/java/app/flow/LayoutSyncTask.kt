/*
 * Stores the node's current scroll delta, then animates with a ScrollStep and a kind 0 callback
 * that resolves requests and recomputes the delta.
 */
package app.flow

import kotlinx.coroutines.Job
import scrolling.ScrollStep

suspend fun ScrollingScope.syncLayout(
    host: ScrollAnimationState,
    owner: ScrollIntoViewNode,
    holder: ScrollSpec,
    target: Job,
) {
    val handle = ScrollIntoViewNode.computeScrollDelta(owner, holder)
    host.value = handle
    host.animate(
        ScrollStep(owner, target, this, 2),
        DispatchLambda(owner, host, holder, 0),
    )
}
