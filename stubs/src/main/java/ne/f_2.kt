// Stand-in for curtains' obfuscated WindowCallbackWrapper (internal there, its delegate private): the window callback it wraps (c).
package ne

import android.view.Window

open class f_2(@JvmField val c: Window.Callback)
