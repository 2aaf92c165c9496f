// Stand-in for Compose foundation's internal selection-handle semantics block: marks the node as
// a start or end handle at the provider's position.
package app.selection

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class SemanticsLambda(
    private val offsetProvider: InputHandlerLambda,
    private val isStart: Boolean,
    private val isLeft: Boolean
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Compose also stores the provider's position under SelectionHandleInfoKey; here
        // offsetProvider goes unread.
        receiver.contentDescription = if (isStart) "selection start handle" else "selection end handle"
    }
}
