/*
 * Logs a chat debug note through the chat SDK's log.
 */
package debuginfo

import com.zoho.livechat.android.utils.LiveChatUtil
import debuginfodata.DebugInfoData

/** Writes a chat debug note to the log. */
class DebugLogInfoUseCase {
    suspend operator fun invoke(debugInfoData: DebugInfoData) {
        // A null tag or message prints as the text null, e.g. "null: started".
        LiveChatUtil.log("${debugInfoData.tag}: ${debugInfoData.message}")
    }
}
