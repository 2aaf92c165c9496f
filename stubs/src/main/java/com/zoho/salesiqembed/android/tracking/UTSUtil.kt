// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's visitor-tracking helper (not served): without
// the SDK there is no tracking session to update.
package com.zoho.salesiqembed.android.tracking

import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails

object UTSUtil {
    /** A bot the portal configured: its id and name. */
    class Bot(val id: String?, val name: String?)

    /** The portal's bot for [type] (e.g. "widget_interaction") in [departmentId]; the chat server configures none. */
    @JvmStatic
    fun getBot(type: String, departmentId: String?): Bot? = null

    /** Set once the SDK-open action that makes the tracking server send a bot trigger went out. */
    @Volatile
    private var triggerRequested = false

    @JvmStatic
    fun hasTriggerBeenRequested(): Boolean = triggerRequested

    /** Tells the tracking server the chat was opened, which asks it for a bot trigger; without tracking only noted. */
    @JvmStatic
    fun sendSDKOpenActionToUTS() {
        triggerRequested = true
    }

    /**
     * Keeps [key]'s value in the chat's preferences and sends it to the chat server with the
     * device's visitor (POST visitor/v2/{screen}/sdkdevice with the avuid), off the main thread.
     */
    @JvmStatic
    fun updateCustomerInfo(key: String, value: String?) {
        val preferences = app.chat.ChatFlags.getPreferences() ?: return
        preferences.edit().putString("info_" + key, value).apply()
        val screen = com.zoho.livechat.android.utils.LiveChatUtil.getScreenName() ?: return
        val avuid = com.zoho.livechat.android.utils.LiveChatUtil.getAVUID() ?: return
        val url = app.api.ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1\$s/sdkdevice", screen)
        com.zoho.livechat.android.utils.LiveChatUtil.submitTaskToExecutorServiceSafely(Runnable {
            try {
                val body = org.json.JSONObject().put("avuid", avuid).put(key, value ?: org.json.JSONObject.NULL)
                val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                com.zoho.livechat.android.utils.LiveChatUtil.log("visitor info $key: ${connection.responseCode}")
            } catch (e: Exception) {
                com.zoho.livechat.android.utils.LiveChatUtil.log(e)
            }
        })
    }

    @JvmStatic
    fun f(details: WaitingChatDetails) {
    }

    /** Whether opening the chat waits for a widget-interaction trigger; without tracking it never does. */
    @JvmStatic
    fun shouldWaitForWidgetInteractionTrigger(): Boolean = false

    /** How a bot-triggered action went. */
    enum class ActionState { Delayed }

    /** The custom actions the tracking session has for [botId]; without tracking there are none. */
    @JvmStatic
    fun getCustomActions(botId: String?): List<String>? = null

    /** Records [state] for the bot's triggered actions; without tracking there is nothing to record. */
    @JvmStatic
    fun updateBotTriggeredActionsList(botId: String?, state: ActionState, actions: List<String>?) {
    }
}
