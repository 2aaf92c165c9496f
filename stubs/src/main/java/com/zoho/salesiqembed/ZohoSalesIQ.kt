// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's public entry class (not served): only the
// members the app calls; the SDK is never set up here, so there is no chat to show.
package com.zoho.salesiqembed

object ZohoSalesIQ {
    /**
     * Sets the chat up for [application] as the SDK's start-up does: the application manager,
     * the chat's preferences, the app key and token (livechat.init.InitHelper), then registers the
     * device's visitor with the chat server (app.task.TaskInvoker 14 -> SdkDeviceTask), which
     * tells [listener]. The SDK learns the portal's screen name from its key; here the key is the
     * screen name.
     */
    @JvmStatic
    fun init(application: android.app.Application, appKey: String, accessKey: String, listener: com.zoho.livechat.android.listeners.InitListener) {
        if (com.zoho.livechat.android.provider.MobilistenInitProvider.a == null) {
            com.zoho.livechat.android.provider.MobilistenInitProvider.a = application
        }
        val manager = com.zoho.livechat.android.operation.SalesIQApplicationManager(application)
        manager.initListener = listener
        com.zoho.livechat.android.provider.MobilistenInitProvider.e = manager
        app.chat.ChatFlags.init(application)
        kotlinx.coroutines.runBlocking {
            livechat.init.InitHelper.initSdk(appKey, accessKey, application, false, false)
        }
        app.chat.ChatFlags.getPreferences().edit().putString("screen_name", appKey).apply()
        app.task.TaskInvoker(listener, 14).invoke()
    }

    /** The SDK's chat theme for the current light/dark mode; without the SDK 0 (no theme). */
    @JvmStatic
    fun getStyleForCurrentThemeMode(): Int = 0

    /** Hands the SDK an event listener (obfuscated g); without the SDK no event is ever raised. */
    @JvmStatic
    fun g(listener: app.events.OnEventListener?) {
    }

    object Chat {
        /** Opens the chat; without the SDK there is none to open. */
        @JvmStatic
        fun show() {
        }

        /** Opens the chat screen (ChatActivity) from [activity] once the chat is set up. */
        @JvmStatic
        fun open(activity: android.app.Activity) {
            if (!app.chat.ChatFlags.isInitialized()) return
            activity.startActivity(android.content.Intent(activity, com.zoho.livechat.android.ui.activities.ChatActivity::class.java))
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
        /** Count of unread chat messages; without the SDK there are none. */
        @JvmStatic
        fun getBadgeCount(): Int = 0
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
