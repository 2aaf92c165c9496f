// Stand-in for AppCompat's ToolbarActionBar (its window callback is package-private there).
package delegate

import android.view.Window

abstract class ToolbarBar(@JvmField val windowCallback: Window.Callback)
