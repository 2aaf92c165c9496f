// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's utility object (not served): only the members
// the app calls; the portal's settings come from the chat server's start-up answer (app.task.SdkDeviceTask)
// and the conversations from the chat's store (livechat.init.ChatSyncManager); features neither covers stay off.
package com.zoho.livechat.android.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.format.DateUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.chat.ChatFlags
import app.lifecycle.ActivityTracker
import app.livechat.formconfig.TaskCallback
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.SalesIQChat
import java.net.HttpURLConnection
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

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

    /** Opens the rating dialog for the chat: the app's own chatfeedback.FeedbackPanel stands in for the SDK's. */
    @JvmStatic
    fun showFeedbackDialog(activity: Activity?, chat: SalesIQChat?) {
        if (activity != null && chat != null) chatfeedback.FeedbackPanel.show(activity, chat)
    }

    /** Whether the portal lists the visitor's conversations (the SDK's home page), as its start-up answer said. */
    @JvmStatic
    fun isConversationEnabled(): Boolean = storedSetting("conversations_enabled")

    /** The value as text, or null for null. */
    @JvmStatic
    fun getString(value: Any?): String? = value?.toString()

    /** Whether the portal shows the floating launcher, as its start-up answer said (app.task.SdkDeviceTask). */
    @JvmStatic
    fun canShowLauncher(): Boolean = storedSetting("show_launcher")

    /** Whether the portal lets this app embed the chat, as its start-up answer said. */
    @JvmStatic
    fun isEmbedAllowed(): Boolean = storedSetting("embed_allowed") && !storedSetting("embednotallowed")

    /** Whether the portal serves this device's Android version, as its start-up answer said. */
    @JvmStatic
    fun isSupportedVersion(): Boolean = storedSetting("supported_version")

    /** Whether the app's chat is switched on in the portal, as its start-up answer said. */
    @JvmStatic
    fun isAppEnabled(): Boolean = storedSetting("app_enabled")

    /** Whether the portal takes chats now (a department online), as its start-up answer said. */
    @JvmStatic
    fun isChatEnabled(): Boolean = storedSetting("chat_enabled")

    /** A setting of the chat server's start-up answer kept in the chat's preferences; off before the answer. */
    private fun storedSetting(key: String): Boolean = ChatFlags.getPreferences()?.getBoolean(key, false) == true

    /** Without the SDK there are no business hours, so nothing is hidden for them. */
    @JvmStatic
    fun isSDKDisabledWithOutsideBusinessHoursAndOffline(): Boolean = false

    /** Ids of the open chats started from the pre-chat form; without the SDK's stored chats there are none. */
    @JvmStatic
    fun getFormChatIds(): List<String> = emptyList()

    /** Ids of the visitor's stored conversations still open (not missed (3) or closed (4)). */
    @JvmStatic
    fun getAllOpenChatIds(): List<String> =
        livechat.init.ChatSyncManager.chatsOf(getAVUID()).filter { it.status != 3 && it.status != 4 }.mapNotNull { it.chid }

    /** The chat's language code; null when none is set, so callers use the device language. */
    @JvmStatic
    fun getLanguage(): String? = null

    /** The visitor's name the app set (ZohoSalesIQ.Visitor name); none until then. */
    @JvmStatic
    fun getVisitorName(): String? = ChatFlags.getPreferences()?.getString("visitor_name", null)

    /** The value as a number (numbers or numeric text), 0 when it is none. */
    @JvmStatic
    fun getLong(value: Any?): Long {
        if (value is Number) return value.toLong()
        val text = value?.toString()?.trim() ?: return 0L
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: 0L
    }

    /**
     * Opens the SDK from [activity] once the chat is set up: the visitor's conversation list
     * (SalesIQActivity) where the portal lists conversations, else the chat as
     * ZohoSalesIQ.Chat.open does. There is no widget trigger to wait for and no animation here.
     */
    @JvmStatic
    fun openChat(
        activity: Activity?,
        isNewChat: Boolean,
        fromLauncher: Boolean,
        waitForWidgetTrigger: Boolean,
        animate: Boolean,
    ) {
        if (activity == null || !ChatFlags.isInitialized()) return
        if (isConversationEnabled() && !isNewChat) {
            activity.startActivity(android.content.Intent(activity, com.zoho.livechat.android.ui.activities.SalesIQActivity::class.java))
        } else {
            com.zoho.salesiqembed.ZohoSalesIQ.Chat.open(activity)
        }
    }

    /** Opens [url] in the browser from the screen in front; nothing happens without one. */
    @JvmStatic
    fun openUrl(url: String?) {
        val activity = ActivityTracker.currentActivity ?: return
        if (url.isNullOrEmpty()) return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The visitor's conversation with the latest message, from the stored conversations (livechat.init.ChatSyncManager). */
    @JvmStatic
    fun getRecentChat(): SalesIQChat? = livechat.init.ChatSyncManager.chatsOf(getAVUID()).firstOrNull()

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

    /** The stored conversation with this id (livechat.init.ChatSyncManager); null when there is none. */
    @JvmStatic
    fun getChat(chid: String?): SalesIQChat? = livechat.init.ChatSyncManager.chat(chid)

    @JvmStatic
    fun isProActiveFormContextStarted(): Boolean = false

    /** The app visitor's unique id the chat server gave the device (app.task.SdkDeviceTask); none before. */
    @JvmStatic
    fun getAVUID(): String? = ChatFlags.getPreferences()?.getString("avuid", null)

    /** The stored conversation with this chat or conversation id; null when there is none. */
    @JvmStatic
    fun getChatWithAnyId(id: String?): SalesIQChat? = livechat.init.ChatSyncManager.chatWithAnyId(id)

    /** The conversation as the start-chat callback hands it to the app. */
    @JvmStatic
    fun getVisitorChatObject(chat: SalesIQChat): com.zoho.livechat.android.VisitorChat =
        com.zoho.livechat.android.VisitorChat(chat.chid)

    /** The value as a whole number (numbers or numeric text), 0 when it is none. */
    @JvmStatic
    fun getInteger(value: Any?): Int = getLong(value).toInt()

    // Settings the SDK reads from its stored app configuration: those the chat server's start-up
    // answer carries come from it (storedSetting); the others are never set up and stay off.

    /** Whether the app's chat (Mobilisten) is switched on in the portal, as its start-up answer said. */
    @JvmStatic
    fun isEnabled(): Boolean = storedSetting("app_enabled")

    /** Whether the portal publishes its knowledge base to the app, as its start-up answer said. */
    @JvmStatic
    fun isArticlesEnabled(): Boolean = storedSetting("articles_enabled")

    @JvmStatic
    fun isConversationAllowedFromSalesIQ(): Boolean = false

    /** Whether the portal's pre-chat form is switched on for the app, as the start-up answer said. */
    @JvmStatic
    fun isFormEnabled(): Boolean = storedSetting("form_enabled")

    @JvmStatic
    fun isFormContextStarted(): Boolean = false

    /** Whether the chat still needs the visitor's consent: the portal asks for it (getChatConsentConfig) and the visitor has not agreed. */
    @JvmStatic
    fun requireChatGDPRConsent(): Boolean =
        getChatConsentConfig() != 0 && ChatFlags.getPreferences()?.getBoolean("chat_gdpr_consent", false) == false

    @JvmStatic
    fun isHideOutsideBusinessHours(): Boolean = false

    @JvmStatic
    fun isHideWhenOffline(): Boolean = false

    /** Whether visitors may write while no operator is online, as the start-up answer said. */
    @JvmStatic
    fun enableChatInOfflineMode(): Boolean = storedSetting("offline_chat")

    /** Whether the SDK runs embedded in a web page's widget; never here. */
    @JvmStatic
    fun getEmbedStatus(): Boolean = false

    @JvmStatic
    fun isMultipleChatsDisabled(): Boolean = false

    /** Whether the multiple-chats restriction blocks a new chat; not without the SDK. */
    @JvmStatic
    fun checkMultipleChatRestriction(): Boolean = false

    @JvmStatic
    fun isTriggerChatAvailable(): Boolean = false

    /** Whether a closed chat can be reopened, as the start-up answer said. */
    @JvmStatic
    fun isReopenEnabled(): Boolean = storedSetting("reopen_enabled")

    /** Whether visitors may send files and photos in a chat, as the start-up answer said. */
    @JvmStatic
    fun isFileSharingEnabled(): Boolean = storedSetting("file_sharing")

    /** Whether the attach button offers the files option (beside the camera), as the start-up answer said. */
    @JvmStatic
    fun showFileShare(): Boolean = storedSetting("file_sharing")

    @JvmStatic
    fun isVoiceMessageEnabled(): Boolean = false

    @JvmStatic
    fun isEmailTranscriptOptionEnabled(): Boolean = false

    @JvmStatic
    fun showEmailTranscript(): Boolean = false

    @JvmStatic
    fun showVisitorName(): Boolean = false

    @JvmStatic
    fun creditCardMaskEnabled(): Boolean = false

    @JvmStatic
    fun canShowAdvertiseBadge(): Boolean = false

    /** Whether an ended chat asks the visitor for written feedback, as the start-up answer said. */
    @JvmStatic
    fun canShowFeedback(): Boolean = storedSetting("feedback_enabled")

    /** Whether an ended chat asks the visitor to rate the operator, as the start-up answer said. */
    @JvmStatic
    fun canShowRating(): Boolean = storedSetting("rating_enabled")

    @JvmStatic
    fun canShowInAppNotification(): Boolean = false

    @JvmStatic
    fun canShowOperatorImageInChat(): Boolean = false

    /** Whether the chat offers to send a screenshot of the app, as the start-up answer said. */
    @JvmStatic
    fun canShowScreenshotOption(): Boolean = storedSetting("screenshot_enabled")

    /** How the chat consent is asked (1 asks before the chat; 0, not asked), as the start-up answer said. */
    @JvmStatic
    fun getChatConsentConfig(): Int = ChatFlags.getPreferences()?.getInt("chat_consent", 0) ?: 0

    /** How consent for translating messages is asked (2 saves it; 0, not asked), as the start-up answer said. */
    @JvmStatic
    fun getGoogleTranslateConsentConfig(): Int = ChatFlags.getPreferences()?.getInt("translate_consent", 0) ?: 0

    /** The configured consent text; empty, so callers use their built-in text. */
    @JvmStatic
    fun getChatConsentContent(): String = ""

    /** The configured privacy-policy link; none without the SDK. */
    @JvmStatic
    fun getChatConsentPolicyUrl(): String? = null

    /** The configured agree-button label; none, so callers use their own. */
    @JvmStatic
    fun getChatConsentPositiveButtonContent(): String? = null

    /** The configured disagree-button label (the SDK's spelling); none, so callers use their own. */
    @JvmStatic
    fun getChatConsentNegativeButttonContent(): String? = null

    /** The configured offline message; none without the SDK. */
    @JvmStatic
    fun getOfflineMessage(context: Context): String? = null

    /** The configured reply to a rating; none without the SDK. */
    @JvmStatic
    fun getRatingResponse(context: Context?, rating: Int): String? = null

    /** The configured reply to written feedback; none without the SDK. */
    @JvmStatic
    fun getFeedbackResponse(chat: SalesIQChat?, context: Context?): String? = null

    /** The configured thank-you reply; none without the SDK. */
    @JvmStatic
    fun getThankingResponse(chat: SalesIQChat?, context: Context?): String? = null

    /** Seconds a visitor waits for an operator before the chat is missed (0: no waiting time), as the start-up answer said. */
    @JvmStatic
    fun getChatWaitingTime(): Long = ChatFlags.getPreferences()?.getLong("waiting_time", 0L) ?: 0L

    // What the SDK stores for the visitor and its conversations: the conversations are the chat's store (livechat.init.ChatSyncManager).

    /** The portal's screen name used in the SDK's server paths; stored by the set-up, none before it. */
    @JvmStatic
    fun getScreenName(): String? = ChatFlags.getPreferences()?.getString("screen_name", null)

    @JvmStatic
    fun getAppID(): String? = null

    /** The session id; none without the SDK. */
    @JvmStatic
    fun getSID(): String? = null

    /** The visitor's unique id for conversations; none without the SDK. */
    @JvmStatic
    fun getCVUID(): String? = null

    /** The push channel the SDK registered; none without the SDK. */
    @JvmStatic
    fun getAndroidChannel(): String? = null

    /** The chat id of the stored conversation with this conversation key (or chat id); null when none is stored. */
    @JvmStatic
    fun getChatid(key: String?): String? = livechat.init.ChatSyncManager.chatWithAnyId(key)?.chid

    /** The chat id of the stored conversation the server knows by this id (its callers pass the conversation's id); null when none. */
    @JvmStatic
    fun getChatidfromVisitorID(visitorId: String?): String? = livechat.init.ChatSyncManager.chatWithAnyId(visitorId)?.chid

    /** The stored conversation with this conversation id; null when none is stored. */
    @JvmStatic
    fun getChatFromConvID(convId: String?): SalesIQChat? = livechat.init.ChatSyncManager.chatOfConversation(convId)

    /** The chat a trigger opened; none without the SDK. */
    @JvmStatic
    fun getTriggerOpenChatId(): String? = null

    /** The visitor's stored conversations, latest first (only [chatId]'s when given). */
    @JvmStatic
    @JvmOverloads
    fun getConversations(chatId: String? = null): List<SalesIQChat> =
        livechat.init.ChatSyncManager.chatsOf(getAVUID()).filter { chatId == null || it.chid == chatId }

    /** Ids of the visitor's stored chats connected to an operator (status 2). */
    @JvmStatic
    fun getConnectedChatIds(): List<String> = getConversations().filter { it.status == 2 }.mapNotNull { it.chid }

    /** Whether a push of [chatId]'s message at [serverTime] is stored (it was notified already). */
    @JvmStatic
    fun isNotificationShown(chatId: String?, serverTime: Long): Boolean = livechat.init.ChatSyncManager.isNotificationStored(chatId, serverTime)

    /** Whether [sender] is the portal's bot, as the chat server's start-up answer named it (session.SessionConfig.botSenderId). */
    @JvmStatic
    fun isBotSender(sender: String?): Boolean = !sender.isNullOrEmpty() && sender == session.SessionConfig.instance().botSenderId()

    /** Whether the form (a fetched form's fields, or one step) asks only for the department: a "department" field or a step offering departments. */
    @JvmStatic
    fun hasOnlyDepartmentsSuggestions(form: Any?): Boolean = ((form as? forms.FormData)?.fields ?: listOfNotNull(form as? forms.FormField))
        .let { fields -> fields.isNotEmpty() && fields.all { it.name == "department" || it.department?.options != null } }

    /** Whether the conversation [convId] can go to one department only: one stored department is online (n_2.e); [form]'s fields list no departments to narrow them. */
    @JvmStatic
    fun hasOnlySingleDepartment(convId: String?, form: Any?): Boolean = n_2.e(null, convId, false).size == 1

    /** The same check with the form first, as the form screen resumes ([isResume]). */
    @JvmStatic
    fun hasOnlySingleDepartment(form: Any?, isResume: Boolean, convId: String?): Boolean =
        hasOnlySingleDepartment(convId, form)

    /** Seconds left of [chatId]'s waiting time; 0, as no chat is stored. */
    @JvmStatic
    fun getremainingtime(chatId: String?): Long {
        val chat = getChat(chatId) ?: return 0L
        return getTimeRemaining(chat.waitingTimerStartTime, getChatWaitingTime().toInt())
    }

    // State the SDK keeps in its preferences, which exist only once it is set up: writes are dropped.

    @JvmStatic
    fun setFormContextStarted() {
    }

    @JvmStatic
    fun setFormContextCompleted() {
    }

    @JvmStatic
    fun setProActiveFormContextStarted() {
    }

    @JvmStatic
    fun setCurrentChatID(chid: String?) {
    }

    @JvmStatic
    fun setCurrentChatPKID(pkid: String?) {
    }

    @JvmStatic
    fun removeActiveChatPKID() {
    }

    @JvmStatic
    fun removeCurrentChatPKID() {
    }

    @JvmStatic
    fun deleteTriggerChat() {
    }

    @JvmStatic
    fun clearTriggerDepartments(convId: String?) {
    }

    /**
     * Fetches the form configuration and then calls [callback]. The chat server's start-up answer
     * carries the portal's settings and no pre-chat form, so once that answer is stored the fetch
     * is answered: no form (L_2.B.a stays as it is), and the fetch counts as done (L_2.B.b). Before
     * the answer there is nothing to fetch from and, as in the SDK's fetch, the callback is not called.
     */
    @JvmStatic
    fun syncFormConfiguration(callback: TaskCallback?) {
        if (ChatFlags.getPreferences()?.contains("app_enabled") != true) return
        L_2.B.b = true
        callback?.onComplete()
    }

    // Listeners the app registers with the SDK; without the SDK none is registered.

    @JvmStatic
    @JvmOverloads
    fun updateBadgeListener(count: Int, notify: Boolean = true) {
    }

    @JvmStatic
    fun triggerChatListener(event: String?, chat: SalesIQChat?) {
    }

    @JvmStatic
    fun triggerSalesIQListener(event: String?, data: Any?, extra: Any?) {
    }

    /** The connection with the SDK's request headers; without the SDK there are none to add. */
    @JvmStatic
    fun getCommonHeaders(connection: HttpURLConnection): HttpURLConnection = connection

    /** Background executor for the SDK's network tasks. */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** Runs [task] in the background; a task the executor refuses (shut down) is logged and dropped. */
    @JvmStatic
    fun submitTaskToExecutorServiceSafely(task: Runnable?) {
        if (task == null) return
        try {
            executor.submit(task)
        } catch (ex: RejectedExecutionException) {
            log(ex)
        }
    }

    /** Replaces a shut-down executor with a new one. */
    @JvmStatic
    fun reInitialiseExecutorService() {
        if (executor.isShutdown) executor = Executors.newSingleThreadExecutor()
    }

    /** Seconds left of [period] seconds counted from [startTime] (ms); negative once it ran out. */
    @JvmStatic
    fun getTimeRemaining(startTime: Long, period: Int): Long =
        period - (System.currentTimeMillis() - startTime) / 1000L

    /** The day label of [time] (ms): today, yesterday, or the date (always the date without a [context]). */
    @JvmStatic
    fun getDateDifference(context: Context?, time: Long): String = when {
        context != null && DateUtils.isToday(time) -> context.getString(R.string.livechat_date_today)
        context != null && DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS) -> context.getString(R.string.livechat_date_yesterday)
        else -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))
    }

    /** [text] with the HTML entities the server escapes turned back into characters. */
    @JvmStatic
    fun unescapeHtml(text: String?): String? = text
        ?.replace("&lt;", "<")
        ?.replace("&gt;", ">")
        ?.replace("&quot;", "\"")
        ?.replace("&#39;", "'")
        ?.replace("&#x27;", "'")
        ?.replace("&#x2F;", "/")
        ?.replace("&nbsp;", " ")
        ?.replace("&amp;", "&")

    /** Runs of 13 to 19 digits (spaces or dashes between them allowed) that could be a card number. */
    private val cardNumberPattern = Regex("(?<!\\d)\\d(?:[ -]?\\d){12,18}(?!\\d)")

    /** Whether [digits] pass the Luhn check card numbers carry. */
    private fun isLuhnValid(digits: String): Boolean {
        var sum = 0
        for (i in digits.indices) {
            var d = digits[digits.length - 1 - i] - '0'
            if (i % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }

    /** Whether [text] holds something that looks like a card number. */
    @JvmStatic
    fun hasCreditCardNumberOccurence(text: String?): Boolean =
        text != null && cardNumberPattern.findAll(text).any { isLuhnValid(it.value.filter(Char::isDigit)) }

    /** [text] with every digit of a card number except the last four replaced by "X". */
    @JvmStatic
    fun getMaskedMessage(text: String?): String {
        if (text == null) return ""
        return cardNumberPattern.replace(text) { match ->
            val digits = match.value.filter(Char::isDigit)
            if (!isLuhnValid(digits)) return@replace match.value
            var left = digits.length - 4
            buildString {
                for (c in match.value) {
                    if (c.isDigit() && left > 0) {
                        append('X')
                        left--
                    } else {
                        append(c)
                    }
                }
            }
        }
    }

    /** The drawable [resId] tinted with [color]; null without a context or drawable. */
    @JvmStatic
    fun changeDrawableColor(context: Context?, resId: Int, color: Int): Drawable? {
        val drawable = context?.let { ContextCompat.getDrawable(it, resId) }?.mutate() ?: return null
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        return drawable
    }

    /** Gives [view] the theme's ripple background for tappable items. */
    @JvmStatic
    fun applySelectableItemBackground(view: View?) {
        if (view == null) return
        val value = TypedValue()
        if (view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId)
        }
    }

    /** Sets the chat's title font on [toolbar]'s title; the default font stays until the chat's fonts are loaded. */
    @JvmStatic
    fun applyFontForToolbarTitle(toolbar: Toolbar?) {
        val typeface = ChatFlags.semiBoldTypeface ?: return
        if (toolbar == null) return
        for (i in 0 until toolbar.childCount) {
            val child = toolbar.getChildAt(i)
            if (child is TextView && child.text == toolbar.title) child.typeface = typeface
        }
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        if (view == null) return
        view.requestFocus()
        val input = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        input.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Click of a dialog's close button: hides the keyboard [editText] opened and closes [dialog]. */
    @JvmStatic
    fun e(editText: EditText?, dialog: Dialog?, view: View?) {
        hideKeyboard(editText)
        dialog?.dismiss()
    }

    /** Whether [activity] is still on screen (not finishing or destroyed). */
    @JvmStatic
    fun isActivityLive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** Opens [uri] (web, mail, phone …) in the app that handles it; nothing happens when none does. */
    @JvmStatic
    fun handleUri(context: Context?, uri: String?) {
        if (context == null || uri.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            log(ex)
        }
    }

    /** Puts [text] on the clipboard; nothing happens without a screen in front. */
    @JvmStatic
    fun copyText(text: String?) {
        val activity = ActivityTracker.currentActivity ?: return
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
