// Stand-in for Compose foundation's internal contextMenuGestures handler: a secondary-button press
// opens the menu at the pointer's position.
package C

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.isSecondaryPressed

class f_2(private val kind: Int, private val onOpen: (Offset) -> Unit) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            val event = awaitPointerEvent()
            // Only the first event of each gesture is checked here, whereas Compose keeps waiting
            // through the gesture for a secondary press.
            if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
                val change = event.changes.first()
                change.consume()
                onOpen(change.position)
            }
        }
    }
}
