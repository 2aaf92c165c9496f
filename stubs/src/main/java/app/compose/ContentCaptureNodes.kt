// Stand-in for Compose ui's internal AndroidContentCaptureManager: its current semantics nodes by
// id (c()).
package app.compose

import androidx.collection.IntObjectMap
import androidx.compose.ui.platform.F0_2

interface ContentCaptureNodes {
    fun c(): IntObjectMap<F0_2>
}
