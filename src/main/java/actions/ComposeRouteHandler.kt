/*
 * Renders a navigation destination that shows the consent dialog. It passes on the confirm and
 * dismiss callbacks plus a SettingsCallback made from the nav controller and the value 0.
 */
package actions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class ComposeRouteHandler(
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // remember keyed on navController keeps the same callback across recompositions. It builds
        // a new one only when the controller changes.
        val invokeListener = remember(navController) { SettingsCallback(navController, 0) }
        showConsentDialog(onConfirm, onDismiss, invokeListener)
    }
}
