/*
 * Asks InitHelper for the application on every call instead of keeping its own copy.
 */
package appcontext

import android.app.Application
import livechat.init.InitHelper

/** The application the chat works in, as the chat's init provider found it. */
object AppContext {
    @JvmStatic
    fun getApplication(): Application? = InitHelper.resolveApplication()
}
