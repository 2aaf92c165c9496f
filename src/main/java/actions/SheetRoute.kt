/*
 * Renders a navigation destination that shows a dialog with a SettingsCallback made with the value
 * 2, followed by the sheet content.
 */
package actions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import dialogs.showDialog
import sheets.SheetContent

class SheetRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // remember keyed on navController creates the callback once per controller instead of on
        // every recomposition.
        val invokeListener = remember(navController) { SettingsCallback(navController, 2) }
        showDialog(false, invokeListener)
        SheetContent()
    }
}
