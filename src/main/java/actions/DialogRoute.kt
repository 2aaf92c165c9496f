/*
 * Renders a navigation destination with two parts. It shows a dialog given a SettingsCallback made
 * with the value 1, then the action content, which receives the dismiss callback.
 */
package actions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import dialogs.showDialog
import settings.showAction

class DialogRoute(
    private val navController: NavHostController,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Remembered per navController, so recomposition reuses the same callback object.
        val invokeListener = remember(navController) { SettingsCallback(navController, 1) }
        showDialog(false, invokeListener)
        showAction(onDismiss)
    }
}
