// Stand-in for Compose UI's internal EmojiCompatStatus callback: sets the load state once emoji
// loading has finished.
package emoji

import androidx.compose.runtime.MutableState
import androidx.emoji2.text.EmojiCompat

class LoadStateCallback(val state: MutableState<Boolean>, val owner: Any?) : EmojiCompat.InitCallback() {
    /**
     * Only the mutable state is set; Compose's callback also stores a settled state on success and
     * a false one on failure, while onFailed here keeps the base class's empty body.
     */
    override fun onInitialized() {
        state.value = true
    }
}
