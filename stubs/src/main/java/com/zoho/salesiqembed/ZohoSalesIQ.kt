// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's public entry class (not served): only the
// members the app calls; init runs the app's own start-up (livechat.init.LiveChatInitCoroutine) against the chat replacement server.
package com.zoho.salesiqembed

import app.chat.launch.startChatCoroutine
import kotlinx.coroutines.launch

object ZohoSalesIQ {
    /**
     * Sets the chat up for [application] as the SDK's start-up does: the start-up provider gets the
     * application, then livechat.init.LiveChatInitCoroutine runs on the main thread (it must): the
     * application manager, the chat's preferences, the app key and token (InitHelper), then the
     * device's visitor is registered with the chat server (ActivityTracker.notifyListener ->
     * SdkDeviceTask), which tells [listener]. The SDK learns the portal's screen name from its key;
     * here the key is the screen name (AppCredentialsCoroutine).
     */
    @JvmStatic
    fun init(application: android.app.Application, appKey: String, accessKey: String, listener: com.zoho.livechat.android.listeners.InitListener) {
        // The SDK's start-up provider is created with the application; another application means
        // another process (as each test's application is), whose SDK has no manager yet.
        val provider = com.zoho.livechat.android.provider.MobilistenInitProvider
        if (provider.a !== application) {
            provider.a = application
            if (provider.e?.application !== application) provider.e = null
            // The earlier process's message sends end with it: they finish before this one's stores start empty, and
            // what they left for its main thread is dropped (they would act on its screens here).
            Thread.getAllStackTraces().keys.filterIsInstance<app.chat3.SendMessageThread>().forEach { it.join(10_000) }
            app.lifecycle.ActivityTracker.handler.removeCallbacksAndMessages(null)
            livechat.init.ChatSyncManager.reset()
            messagesdata.MessagesRepository().clear()
            locks.SyncLocks.reset()
            sync.ChatLock.reset()
            // The chat server socket of the earlier process is not this one's: dropped, so this visitor connects anew.
            app.chat3.PexConnection.disconnect()
            app.chat3.PexConnection.clearSession()
        }
        // Immediate: called on the main thread, the steps before the first suspension run now.
        app.coroutines.AppDispatchers.scope.launch(kotlinx.coroutines.Dispatchers.Main.immediate) {
            livechat.init.LiveChatInitCoroutine(null, appKey, accessKey, application, null, app.options.ChatOptions(), listener).run()
        }
    }

    /** The SDK's chat theme for the current light/dark mode; without the SDK 0 (no theme). */
    @JvmStatic
    fun getStyleForCurrentThemeMode(): Int = 0

    /** Hands the SDK an event listener (obfuscated g); without the SDK no event is ever raised. */
    @JvmStatic
    fun g(listener: app.events.OnEventListener?) {
    }

    object Chat {
        /** Opens the SDK as LiveChatUtil.openChat does, from the activity on top (app.lifecycle.ActivityTracker); with none on top, none. */
        @JvmStatic
        fun show() {
            com.zoho.livechat.android.utils.LiveChatUtil.openChat(app.lifecycle.ActivityTracker.currentActivity, false, false, false, false)
        }

        /**
         * Starts a new chat with [question] from [activity], or reopens the closed chat [chatId]
         * (app.chat.launch.StartChatTask); [chatId] is the start's acknowledgement id, and a second
         * start under an id still pending is refused at once (ALREADY_INITIATING). [listener] hears
         * the outcome.
         */
        @JvmStatic
        fun start(activity: android.app.Activity?, question: String?, chatId: String, departmentName: String?, listener: app.events.OnEventListener?) {
            if (app.chat.launch.ChatStartManager.rejectIfInitiating(chatId, listener)) return
            app.chat.launch.ChatStartManager.pendingAcknowledgements.add(chatId)
            app.coroutines.AppDispatchers.scope.launch {
                app.chat.launch.StartChatTask.execute(activity, chatId, chatId, listener, question, departmentName)
            }
        }

        /**
         * Starts a chat that a bot opens (the portal's widget-interaction trigger) from [activity],
         * under [chatId] as its acknowledgement id, refused as [start] is while that id is pending.
         */
        @JvmStatic
        fun startWithTrigger(activity: android.app.Activity?, chatId: String, departmentName: String?, listener: app.events.OnEventListener?) {
            if (app.chat.launch.ChatStartManager.rejectIfInitiating(chatId, listener)) return
            app.chat.launch.ChatStartManager.pendingAcknowledgements.add(chatId)
            app.coroutines.AppDispatchers.scope.launch {
                startChatCoroutine(activity, chatId, listener, departmentName, chatId)
            }
        }

        /**
         * Opens the chat screen (ChatActivity) from [activity] once the chat is set up: on the
         * visitor's open chat (the stored one with the latest message, unless missed (3) or
         * closed (4)), whose history the screen loads; without one on a new chat.
         */
        @JvmStatic
        fun open(activity: android.app.Activity) {
            if (!app.chat.ChatFlags.isInitialized()) return
            val intent = android.content.Intent(activity, com.zoho.livechat.android.ui.activities.ChatActivity::class.java)
            val recent = com.zoho.livechat.android.utils.LiveChatUtil.getRecentChat()
            if (recent?.chid != null && recent.status != 3 && recent.status != 4) intent.putExtra("chid", recent.chid)
            activity.startActivity(intent)
        }

        /** Whether the launcher shows the operator's photo; kept in the chat's preferences. */
        @JvmStatic
        fun showOperatorImageInLauncher(show: Boolean) {
            app.chat.ChatFlags.getPreferences()?.edit()?.putBoolean("show_operator_image_in_launcher", show)?.apply()
        }

        /** Whether the chat shows the offline message when no operator is online; kept in the chat's preferences. */
        @JvmStatic
        fun showOfflineMessage(show: Boolean) {
            app.chat.ChatFlags.getPreferences()?.edit()?.putBoolean("show_offline_message", show)?.apply()
        }

        /** Title the app set for the chat screen; without the SDK none is set. */
        @JvmStatic
        fun getTitle(): String? = null

        /** Hands an answer to the SDK's result listener (obfuscated a); without the SDK none is delivered. */
        @JvmStatic
        fun a(listener: core.tasks.ResultListener?, value: Boolean?) {
        }
    }

    object Notification {
        /** Count of unread chat messages: the unread counts of the visitor's stored conversations. */
        @JvmStatic
        fun getBadgeCount(): Int = badge.BadgeCounter.getCount()
    }

    object Launcher {
        /** When the SDK's launcher shows. */
        enum class VisibilityMode {
            ALWAYS,
            NEVER,
            WHEN_ACTIVE_CHAT,
        }
    }
}
