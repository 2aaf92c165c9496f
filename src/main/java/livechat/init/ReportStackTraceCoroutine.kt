/*
 * Logs one line naming where the application was looked up too early; run does all the work and
 * returns nothing.
 */
package livechat.init

import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Reports where the SDK's application was looked up before the SDK had one, so the early caller
 * can be found.
 */
internal class ReportStackTraceCoroutine(
    private val stackTrace: String?,
) {
    fun run() {
        // A null trace is logged as the text null.
        LiveChatUtil.log("Application not set yet; looked up at: $stackTrace")
    }
}
