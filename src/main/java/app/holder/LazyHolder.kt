/*
 * Forwards the invite-code answer to the view model's messageSource through postValue, which works
 * from any thread.
 */
package app.holder

import app.network.ResultCallback2
import com.obtarix.routemap.model.InviteCodeResponse
import com.obtarix.routemap.ui.settings.InviteViewModel

/**
 * Receives the invite-code answer for the invite screen and posts it to the view model's message
 * channel. A failure posts nothing, since the screen reads the code from a non-null answer.
 */
class LazyHolder(val viewModel: InviteViewModel) : ResultCallback2 {
    override fun onSuccess(obj: Any?) {
        // A null answer posts null, and any type other than InviteCodeResponse throws
        // ClassCastException.
        viewModel.messageSource.postValue(obj as InviteCodeResponse?)
    }

    override fun onError(str: String?) {}
}
