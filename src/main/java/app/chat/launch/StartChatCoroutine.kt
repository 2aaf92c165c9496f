/*
 * Starts chats and reports early failures to the caller's listener. startChatCoroutine passes the
 * work to a ChatLaunchController on the app-wide scope. startTriggeredChat checks trigger support
 * and the widget_interaction bot, stores the listener and a waiting-chat entry under one key, and
 * opens ChatActivity with that key. Early failures go through notifyStartChatResult.
 */
package app.chat.launch

import android.app.Activity
import android.content.Intent
import app.chat.ChatErrors
import app.chat.result.ChatResult
import waiting.WaitingChatStore
import app.coroutines.AppDispatchers
import app.events.OnEventListener
import app.chat.ChatFlags
import app.lifecycle.ActivityTracker
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.DeviceUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend inline fun CoroutineScope.startChatCoroutine(activity: Activity?, chatId: String?, callback: OnEventListener?, deptName: String?, acknowledgementId: String) {
    if (activity != null) {
        val startCallback = StartChatCallback(chatId, callback, deptName, this, activity, acknowledgementId)
        val currentActivity = ActivityTracker.currentActivity
        // The controller gets the tracked current activity, not the passed one, and runs on the
        // app scope rather than the receiver scope.
        AppDispatchers.scope.launch {
            ChatLaunchController(currentActivity, startCallback, chatId, false, true).run()
        }
    } else {
        notifyStartChatResult(callback, acknowledgementId, ChatErrors.NO_ACTIVITY)
    }
}

/**
 * Calls the listener on the calling thread and leaves callbackMap untouched.
 */
internal fun notifyStartChatResult(callback: OnEventListener?, acknowledgementId: String, errors: ChatErrors) {
    callback?.onEvent(ChatResult(errors))
    ChatStartManager.removeAcknowledgement(acknowledgementId)
}

fun startTriggeredChat(
    chatId: String?,
    callback: OnEventListener?,
    deptName: String?,
    scope: CoroutineScope,
    activity: Activity,
    acknowledgementId: String,
    reason: ChatErrors?,
) {
    if (!ChatFlags.isTriggerSupported()) {
        notifyStartChatResult(callback, acknowledgementId, ChatErrors.NOT_SUPPORTED)
        DeviceUtil.showToast(R.string.zohosalesiq_livechat_android_chat_could_not_start_chatoptions_unavailable)
        return
    }

    val startBot = UTSUtil.getBot("widget_interaction", null)
    if (startBot == null) {
        notifyStartChatResult(callback, acknowledgementId, ChatErrors.BOT_NOT_FOUND)
        return
    }

    // A null chatId gives a random UUID, the key for the listener map, the waiting store,
    // acknowledgement_key and chid; acknowledgementId serves only early failures.
    val triggerChatId = chatId ?: UUID.randomUUID().toString()
    callback?.let { ChatStartManager.callbackMap.put(triggerChatId, it) }
    WaitingChatStore.add(WaitingChatDetails(startBot.id, startBot.name, false, chatId = triggerChatId, departmentName = deptName), key = triggerChatId)

    // True only when a trigger was already requested and a different key is active; then no
    // TriggeredChatTask starts.
    val shouldUseExistingTrigger =
        UTSUtil.hasTriggerBeenRequested() && WaitingChatStore.getActiveKey() != triggerChatId

    if (!shouldUseExistingTrigger) {
        WaitingChatStore.setActiveKey(triggerChatId)
        UTSUtil.sendSDKOpenActionToUTS()
        scope.launch {
            TriggeredChatTask(triggerChatId)()
        }
    }

    val intent = Intent(activity, ChatActivity::class.java).apply {
        putExtra("is_from_start_chat", true)
        putExtra("is_triggered_chat", true)
        putExtra("initiate_trigger_api", shouldUseExistingTrigger)
        putExtra("acknowledgement_key", triggerChatId)
        putExtra("department_name", deptName)
        putExtra("chid", triggerChatId)
        putExtra("mode", "SINGLETASK")
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    activity.startActivity(intent)

    // A non-null reason other than NONE is reported after the screen opens, reaching the listener
    // stored above on the main thread.
    if(reason != ChatErrors.NONE && reason != null){
        AppDispatchers.scope.launch {
            ChatStartManager.handleStartChatError(triggerChatId, ChatResult(reason))
        }
    }
}
