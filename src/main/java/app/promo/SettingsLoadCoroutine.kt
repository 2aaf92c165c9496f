/*
 * Fetches data for the given key and delivers the result through a TypedHolder wrapping the view
 * model with variant 26.
 */
package app.promo

import app.integration.TypedHolder
import app.network.ApiRequestHandler
import com.obtarix.routemap.ui.settings.SettingsViewModel

internal class SettingsLoadCoroutine(private val key: String, private val viewModel: SettingsViewModel) {
    suspend fun invoke() {
        ApiRequestHandler.fetchWithCallback(key, TypedHolder(viewModel, 26))
    }
}
