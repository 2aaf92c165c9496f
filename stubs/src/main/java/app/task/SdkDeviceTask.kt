// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's task that registers the visitor's device (not served).
package app.task

import android.os.Build
import app.chat.ChatFlags
import app.lifecycle.ActivityTracker
import com.zoho.livechat.android.listeners.InitListener
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Posts the device, its push token and visitor to [url] (visitor/v2/{screen}/sdkdevice), keeps the visitor id
 * (avuid), whether chat is enabled and the departments the chat server answers with in the chat's
 * preferences and tells [listener] on the main thread how it went.
 */
class SdkDeviceTask(
    private val url: String,
    private val visitorName: String?,
    private val listener: InitListener,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            val body = JSONObject()
                .put("avuid", LiveChatUtil.getAVUID())
                .put("name", visitorName)
                .put("app_key", J_2.b())
                .put("package", J_2.c())
                .put("os", "android")
                .put("os_version", Build.VERSION.RELEASE)
                .put("device", Build.MODEL)
                // The push token, when Firebase handed one over before the visitor was registered (TokenTask).
                .put("push_token", ChatFlags.getPreferences()?.getString("info_push_token", null))
            val connection = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = connection.responseCode
            if (code == 200) {
                val data = JSONObject(connection.inputStream.bufferedReader().readText()).getJSONObject("data")
                ChatFlags.getPreferences()?.edit()?.putString("avuid", data.getString("avuid"))
                    // Whether the portal takes chats now, and its departments (read by n_2), as the server says.
                    ?.putBoolean("chat_enabled", data.optBoolean("chat_enabled"))
                    ?.putString("departments", data.optJSONArray("departments")?.toString())
                    // Whether the visitor may move a chat to another department (ChatFragment.transferToDepartment).
                    ?.putBoolean("department_transfer_enabled", data.optBoolean("department_transfer_enabled"))
                    // The portal's app settings (read by LiveChatUtil, J_2 and L_2), as the server says.
                    ?.putBoolean("app_enabled", data.optBoolean("app_enabled"))
                    ?.putBoolean("embed_allowed", data.optBoolean("embed_allowed"))
                    ?.putBoolean("supported_version", data.optBoolean("supported_version"))
                    ?.putBoolean("show_launcher", data.optBoolean("show_launcher"))
                    ?.putBoolean("offline_chat", data.optBoolean("offline_chat"))
                    ?.putBoolean("reopen_enabled", data.optBoolean("reopen_enabled"))
                    ?.putBoolean("articles_enabled", data.optBoolean("articles_enabled"))
                    ?.putBoolean("conversations_enabled", data.optBoolean("conversations_enabled"))
                    // The live socket (PexConnection): the visitor connects as its avuid, to the server's socket address.
                    ?.putString("annonid", data.getString("avuid"))
                    ?.putString("wms_server_url", data.optString("wms_server_url"))
                    // Whether an ended chat asks the visitor to rate the operator (LiveChatUtil.canShowRating).
                    ?.putBoolean("rating_enabled", data.optBoolean("rating_enabled"))
                    // Whether visitors may edit and delete their messages (MessageActionUseCases), as the portal is set up.
                    ?.putString("message_actions", data.optJSONObject("message_actions")?.toString())
                    // Whether visitors may send files in a chat (LiveChatUtil.isFileSharingEnabled), as the server says.
                    ?.putBoolean("file_sharing", data.optBoolean("file_sharing"))
                    // The portal's bot (its messages are the bot's: session.SessionConfig) and whether it may hand a chat to an operator (ChatFlags.isHandOffSupported).
                    ?.putString("bot_id", data.optJSONObject("bot")?.optString("id"))
                    ?.putBoolean("hand_off_enabled", data.optBoolean("hand_off_enabled"))
                    // The portal's waiting time, consent, screenshot, feedback and form settings (read by LiveChatUtil).
                    ?.putLong("waiting_time", data.optLong("waiting_time"))
                    ?.putInt("chat_consent", data.optInt("chat_consent"))
                    ?.putInt("translate_consent", data.optInt("translate_consent"))
                    ?.putBoolean("screenshot_enabled", data.optBoolean("screenshot_enabled"))
                    ?.putBoolean("feedback_enabled", data.optBoolean("feedback_enabled"))
                    ?.putBoolean("form_enabled", data.optBoolean("form_enabled"))
                    ?.commit()
                ActivityTracker.handler.post { listener.onInitSuccess() }
                // The launcher follows the settings just stored (as after a refused start-up, ConstantCallback 9).
                ActivityTracker.handler.post { app.chat.launcher.LauncherManager.update(false) }
            } else {
                ActivityTracker.handler.post { listener.onInitError(code, "Device registration refused") }
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            // 600 is the SDK's "no network" code.
            ActivityTracker.handler.post { listener.onInitError(600, e.toString()) }
        }
    }
}
