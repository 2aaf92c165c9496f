// Stand-in for media3's PlayerControlView track-selection adapters (private there): the control
// view's player, its settings list texts and its settings window.
package sheet

import android.content.res.Resources
import android.widget.PopupWindow
import androidx.media3.common.Player

abstract class BottomSheetHolder {
    abstract val sheet: Sheet

    abstract class Sheet {
        abstract val player: Player?
        abstract val settingsAdapter: SettingsAdapter
        abstract val resources: Resources
        abstract val dialog: PopupWindow
    }

    class SettingsAdapter(val subTexts: Array<String?>)
}
