// Stand-in for the obfuscated media3-ui class y3.n_2 (PlayerControlView, whose settings popup is private in the served media3-ui): the popup, the player and the entry last chosen.
package y3

import android.content.Context
import android.widget.FrameLayout
import android.widget.PopupWindow

open class n_2(context: Context) : FrameLayout(context) {
    @JvmField var F0: Any? = null
    @JvmField var k = PopupWindow(context)
    /** The settings list (app ModelAdapter, mode 3); its sub texts show the chosen audio and text tracks. */
    @JvmField var f: app.model.ui.ModelAdapter? = null
    var chosenEntry: String? = null

    companion object {
        @JvmStatic
        fun a(owner: n_2, entry: String) {
            owner.chosenEntry = entry
        }
    }
}
