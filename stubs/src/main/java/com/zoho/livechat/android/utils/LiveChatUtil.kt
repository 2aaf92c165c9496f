// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's utility object (not served): only the members
// the app calls; without the SDK no conversation feature is switched on.
package com.zoho.livechat.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.lifecycle.ActivityTracker
import com.zoho.livechat.android.models.SalesIQChat

object LiveChatUtil {
    private const val TAG = "ZohoLiveDesk"

    @JvmStatic
    fun log(message: String?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun log(error: Throwable?) {
        Log.e(TAG, error?.message, error)
    }

    /** Without the SDK there is no feedback dialog to show. */
    @JvmStatic
    fun showFeedbackDialog(activity: Activity?, chat: SalesIQChat) {
    }

    @JvmStatic
    fun isConversationEnabled(): Boolean = false

    /** The value as text, or null for null. */
    @JvmStatic
    fun getString(value: Any?): String? = value?.toString()

    @JvmStatic
    fun canShowLauncher(): Boolean = false

    @JvmStatic
    fun isEmbedAllowed(): Boolean = false

    @JvmStatic
    fun isSupportedVersion(): Boolean = false

    @JvmStatic
    fun isAppEnabled(): Boolean = false

    @JvmStatic
    fun isChatEnabled(): Boolean = false

    /** Without the SDK there are no business hours, so nothing is hidden for them. */
    @JvmStatic
    fun isSDKDisabledWithOutsideBusinessHoursAndOffline(): Boolean = false

    /** Ids of the open conversations; without the SDK there are none. */
    @JvmStatic
    fun getAllOpenChatIds(): List<String> = emptyList()

    /** The chat's language code; null when none is set, so callers use the device language. */
    @JvmStatic
    fun getLanguage(): String? = null

    /** The visitor's name the SDK stores; without the SDK there is none. */
    @JvmStatic
    fun getVisitorName(): String? = null

    /** The value as a number (numbers or numeric text), 0 when it is none. */
    @JvmStatic
    fun getLong(value: Any?): Long {
        if (value is Number) return value.toLong()
        val text = value?.toString()?.trim() ?: return 0L
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: 0L
    }

    /** Opens the chat from [activity]; without the SDK there is no chat to open. */
    @JvmStatic
    fun openChat(
        activity: Activity?,
        isNewChat: Boolean,
        fromLauncher: Boolean,
        waitForWidgetTrigger: Boolean,
        animate: Boolean,
    ) {
    }

    /** Opens [url] in the browser from the screen in front; nothing happens without one. */
    @JvmStatic
    fun openUrl(url: String?) {
        val activity = ActivityTracker.currentActivity ?: return
        if (url.isNullOrEmpty()) return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The latest conversation; without the SDK there is none. */
    @JvmStatic
    fun getRecentChat(): SalesIQChat? = null

    @JvmStatic
    fun canAllowOpenChatActivityInOfflineState(chat: SalesIQChat?): Boolean = false

    @JvmStatic
    fun hideKeyboard(view: View?) {
        val input = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        input.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The anonymous visitor id the SDK stores; without the SDK there is none. */
    @JvmStatic
    fun getAnnonID(): String? = null

    /** The stored conversation with this id; without the SDK there is none. */
    @JvmStatic
    fun getChat(chid: String?): SalesIQChat? = null

    @JvmStatic
    fun isProActiveFormContextStarted(): Boolean = false

    /** The app visitor's unique id the SDK stores; without the SDK there is none. */
    @JvmStatic
    fun getAVUID(): String? = null

    /** The stored conversation with this chat or conversation id; without the SDK there is none. */
    @JvmStatic
    fun getChatWithAnyId(id: String?): SalesIQChat? = null

    /** The conversation as the start-chat callback hands it to the app. */
    @JvmStatic
    fun getVisitorChatObject(chat: SalesIQChat): com.zoho.livechat.android.VisitorChat =
        com.zoho.livechat.android.VisitorChat(chat.chid)
}
