/*
 * Wraps one fetch for a session so it can be invoked as a suspend function, handing the model view
 * model to ApiRequestHandler inside a TaggedAdapter tagged 4.
 */
package app.model.ui

import app.network.ApiRequestHandler
import app.wrapper.TaggedAdapter
import com.obtarix.routemap.ui.threeD.ModelViewModel

class LoadModelContinuation(
    private val sessionId: String,
    private val modelViewModel: ModelViewModel
) {

    suspend operator fun invoke() {
        ApiRequestHandler.fetchWithCallback(sessionId, TaggedAdapter(modelViewModel, 4))
    }
}
