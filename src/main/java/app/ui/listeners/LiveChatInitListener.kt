/*
 * Reacts to a successful live chat start: sets display options, registers the stored user id as
 * visitor, sends the premium flag to two stores and forwards the stored user's name and email.
 */
package app.ui.listeners

import app.prefs.AppPrefs
import cache.VisitorInfoCache
import com.obtarix.routemap.model.User
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.listeners.InitListener
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.salesiqembed.android.tracking.UTSUtil
import com.zoho.salesiqembed.g_2
import visitor.VisitorRepository

class LiveChatInitListener : InitListener {
    override fun onInitError(code: Int, errorMessage: String) {}
    override fun onInitSuccess() {
        ZohoSalesIQ.Chat.showOperatorImageInLauncher(true)
        ZohoSalesIQ.Chat.showOfflineMessage(true)
        ZohoLiveChat.registerVisitor(AppPrefs.getUserId())
        // Read once as "true" or "false", so both stores below get the same string.
        val value = AppPrefs.isPremium().toString()
        // Touch the lazily created visitor repository
        (J_2.c.value as VisitorRepository).dataSource
        // A failure here is only logged, so the tracking update and user details still run.
        runCatching { VisitorInfoCache.getInstance().info.put("premium", value) }
            .onFailure { LiveChatUtil.log(it) }
        UTSUtil.updateCustomerInfo("premium", value)
        // With no stored user, the name and email steps are skipped.
        AppPrefs.getUser()?.also { user: User ->
            g_2.c(user.full_name)
            g_2.b(user.email)
        }
    }
}
