// Stand-in for Compose foundation's internal ContextMenuPopup: a focusable popup at the provider's
// position that dismisses on outside clicks. Its items come from the library's internal
// ContextMenuScope, which is absent here, so the popup has no items.
package C

import androidx.compose.runtime.Composer
import androidx.compose.ui.window.PopupProperties
import app.popup.PopupLayouts

object q_2 {
    fun c(provider: i_2, onDismiss: Function0<Unit>, menuBuilder: Function1<*, *>, composer: Composer, changed: Int) {
        val content: (Composer, Int) -> Unit = { _, _ -> }
        PopupLayouts.popup(provider, onDismiss, PopupProperties(focusable = true), content, composer, 0, 0)
    }
}
