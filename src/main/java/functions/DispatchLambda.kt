/*
 * Runs one of two stored calls, chosen by type, using four untyped arguments cast to the expected
 * types. A wrong argument type throws ClassCastException when the lambda is invoked.
 */
package functions

import departments.Providers
import input.InputHelper
import launcher.LaunchArgs
import launcher.Launcher
import prefs.Preferences
import resolve.Resolver
import session.SessionHolder
import work.WorkController

class DispatchLambda(
    val receiver: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val type: Int
) : () -> Any? {
    override fun invoke(): Any? = when (type) {
        0 -> {
            // Type 0 copies RequestParams with the current session's handler, then with enabled
            // taken from Preferences, and executes it for the Providers.
            val controller = (receiver as InputHelper).workController as WorkController
            val handler = (arg3 as SessionHolder).current()?.handler()
            val base = (arg2 as RequestParams).copy(handler = handler)
            controller.execute((arg1 as Providers), base.copy(enabled = (arg4 as Preferences).value()))
        }
        else -> {
            (receiver as Launcher).launch(
                arg1 as () -> Unit,
                arg2 as LaunchArgs,
                arg3 as String,
                arg4 as Resolver
            )
            Unit
        }
    }
}
