/*
 * Decides whether a chat may start for the current activity and reports the outcome to an
 * OnEventListener as a ChatResult. run first rejects a missing activity. It then walks an ordered
 * chain of SDK and configuration checks, where the first failing check decides the status, and
 * refuses when a chat already matches chatId. syncFormState then chooses between form, open-chat,
 * success and bot outcomes, either at once or after LiveChatUtil.syncFormConfiguration completes
 * through FormSyncRequest. Error statuses go through showStatus on the main dispatcher, while the
 * two success results are sent on whatever dispatcher syncFormState runs on.
 */
package app.chat.launch

import android.app.Activity
import app.chat.ChatErrors
import app.chat.result.ChatResult
import app.chat.ChatFlags
import app.coroutines.AppDispatchers
import app.events.OnEventListener
import app.lifecycle.ActivityTracker
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * isNewSession reaches syncFormState as isChatOpen, and isFormRequested reaches it as
 * isFormEnabled.
 */
internal class ChatLaunchController(
    private val activity: Activity?,
    private val callback: OnEventListener?,
    private val chatId: String?,
    private val isNewSession: Boolean,
    private val isFormRequested: Boolean
) {

    suspend fun run() {
        // This check comes first, so a null activity reports NO_ACTIVITY even when the SDK is not
        // initialized.
        if (activity == null) {
            showStatus(callback, ChatErrors.NO_ACTIVITY)
            return
        }

        // The first true condition wins; for example, an uninitialized SDK reports NOT_READY even
        // if the IP is also blocked.
        val status = when {
            !ChatFlags.isInitialized() -> ChatErrors.NOT_READY
            // Missing preferences compare as null rather than true, so they pass this check.
            ChatFlags.getPreferences()?.getBoolean("ip_blocked", false) == true -> ChatErrors.IP_BLOCKED
            !LiveChatUtil.isEmbedAllowed() -> ChatErrors.EMBED_NOT_ALLOWED
            J_2.e() || !L_2.e -> ChatErrors.UNAVAILABLE
            LiveChatUtil.isHideOutsideBusinessHours() && !LiveChatUtil.getEmbedStatus() -> ChatErrors.OUTSIDE_BUSINESS_HOURS
            !LiveChatUtil.isAppEnabled() -> ChatErrors.APP_DISABLED
            LiveChatUtil.isHideWhenOffline() && !LiveChatUtil.getEmbedStatus() -> ChatErrors.HIDDEN_WHEN_OFFLINE
            !LiveChatUtil.isChatEnabled() -> ChatErrors.CHAT_DISABLED
            !LiveChatUtil.enableChatInOfflineMode() -> ChatErrors.OFFLINE_CHAT_DISABLED
            else -> null
        }

        if (status != null) {
            showStatus(callback, status)
            return
        }

        // The lookup runs on the IO dispatcher, and any non-null chat found for chatId ends the
        // launch.
        if (withContext(Dispatchers.IO) { LiveChatUtil.getChatWithAnyId(chatId) } != null) {
            showStatus(callback, ChatErrors.EXISTING_CHAT)
            return
        }

        val isMultipleChatsDisabled = LiveChatUtil.isMultipleChatsDisabled()
        // Without a loaded form configuration, sync it first and continue once that completes.
        if (L_2.B.a != null || L_2.B.b) {
            syncFormState(isNewSession, isMultipleChatsDisabled, isFormRequested, callback)
        } else {
            LiveChatUtil.syncFormConfiguration(
                FormSyncRequest(isNewSession, isMultipleChatsDisabled, isFormRequested, callback)
            )
        }
    }

    companion object {

        /**
         * Runs directly from run, or through FormSyncCoroutine once a form configuration sync
         * completes.
         */
        suspend fun syncFormState(
            isChatOpen: Boolean,
            isMultipleChatsDisabled: Boolean,
            isFormEnabled: Boolean,
            callback: OnEventListener?
        ) {
            // Applies only when isChatOpen is false, L_2.B.a is set and forms are enabled, and
            // every path inside this branch ends the call.
            if (!isChatOpen && L_2.B.a != null && LiveChatUtil.isFormEnabled()) {
                val formChats = withContext(Dispatchers.IO) { LiveChatUtil.getFormChatIds() }

                // With multiple chats disabled, existing form chats outrank the form type, so one
                // form chat yields CHATS_AVAILABLE even for a started conversation form.
                if (isMultipleChatsDisabled) {
                    if (formChats.isNotEmpty()) {
                        showStatus(callback, ChatErrors.CHATS_AVAILABLE)
                    } else if ("conversation" == L_2.B.a?.type && LiveChatUtil.isFormContextStarted()) {
                        showStatus(callback, ChatErrors.CONVERSATION_FORM)
                    } else {
                        showStatus(callback, ChatErrors.FORM_CHAT)
                    }
                    return
                }

                // CONVERSATION_FORM here needs form chats, a started form context and the
                // conversation type together; anything else ends as FORM_CHAT.
                if (formChats.isNotEmpty() && LiveChatUtil.isFormContextStarted()) {
                    if ("conversation" == L_2.B.a?.type) {
                        showStatus(callback, ChatErrors.CONVERSATION_FORM)
                        return
                    }
                }
                showStatus(callback, ChatErrors.FORM_CHAT)
                return
            }

            var canStartChat = true
            // Open and connected chat ids are fetched only in this case, and a non-empty result in
            // either list blocks the start.
            if (isMultipleChatsDisabled || isChatOpen) {
                val openChats = withContext(Dispatchers.IO) { LiveChatUtil.getAllOpenChatIds() }
                val otherChats = withContext(Dispatchers.IO) { LiveChatUtil.getConnectedChatIds() }
                if (openChats.isNotEmpty() || otherChats.isNotEmpty()) {
                    // Both routes end in CHATS_AVAILABLE: at once when isChatOpen is set, and
                    // otherwise through canStartChat at the next check.
                    if (isChatOpen) {
                        showStatus(callback, ChatErrors.CHATS_AVAILABLE)
                        return
                    }
                    canStartChat = false
                }
            }

            if (!canStartChat) {
                showStatus(callback, ChatErrors.CHATS_AVAILABLE)
                return
            }

            // Success skips the bot lookup only when both flags are false; otherwise a bot for
            // widget_interaction must exist, or the result is NO_BOT.
            if (!isFormEnabled && !isChatOpen) {
                callback?.onEvent(ChatResult(true))
                return
            }

            if (UTSUtil.getBot("widget_interaction", null) != null) {
                callback?.onEvent(ChatResult(true))
                return
            }

            showStatus(callback, ChatErrors.NO_BOT)
        }

        /**
         * With a null callback, the call only switches to the main dispatcher.
         */
        suspend fun showStatus(callback: OnEventListener?, status: ChatErrors) {
            withContext(Dispatchers.Main) { callback?.onEvent(ChatResult(status)) }
        }
    }
}

/**
 * Runs the launch checks for the current activity on the app scope; the outcome goes to callback.
 * Lives beside the controller so ChatStartManager builds without it.
 */
internal fun ChatStartManager.startChatAsync(chatId: String?, isNewSession: Boolean, callback: OnEventListener?) {
    // The activity is read before launching, so the checks use the activity that is current at
    // call time.
    val activity = ActivityTracker.currentActivity
    AppDispatchers.scope.launch {
        // isFormRequested is fixed to false, so any launch with isNewSession false that reaches
        // the bot step succeeds without the lookup.
        ChatLaunchController(activity, callback, chatId, isNewSession, false).run()
    }
}
