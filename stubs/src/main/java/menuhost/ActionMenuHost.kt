// Stand-in for AppCompat's ToolbarActionBar (its menu fields and getMenu() are not public): only the
// members the options-menu rebuild (TaskRunnable kind 4) uses.
package menuhost

import android.view.Menu
import android.view.Window

class ActionMenuHost(@JvmField val menuCallback: Window.Callback, private val menu: Menu) {
    /**
     * Hands back the menu it was built with; AppCompat's getMenu also sets the toolbar's menu
     * callbacks the first time it is called.
     */
    fun getMenu(): Menu = menu
}
