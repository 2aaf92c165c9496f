/*
 * Passes the given debug info to the view model's logger in one suspending call.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import debuginfodata.DebugInfoData

class LogDebugInfoTask(
    private val viewModel: ChatViewModel,
    private val logInfo: DebugInfoData
) {
    suspend fun run() {
        viewModel.logDebugInfo(logInfo)
    }
}
