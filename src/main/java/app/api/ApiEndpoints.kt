/*
 * A mutable holder of the chat and maps server bases, with defaults read from system properties
 * once, when the object initializes. baseUrl reads chatBaseUrl on every call, so a new value
 * applies to every URL built after it is set.
 */
package app.api

import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * The chat server the chat threads post to. Its base URL can be set from the system
 * property "routemap.chat.base_url" (or assigned before the first request), so a run can point the
 * chat at another server, as app.network.ApiConfig does for the app's own servers.
 */
object ApiEndpoints {
    /** Base URL without a trailing slash; paths such as "/<screen>/sendmessage.ls" are appended. */
    @JvmField
    var chatBaseUrl: String = System.getProperty("routemap.chat.base_url") ?: "https://chat.service.example"

    /** Base URL of the maps API a form's location search asks (system property "routemap.maps.base_url"). */
    @JvmField
    var mapsBaseUrl: String = System.getProperty("routemap.maps.base_url") ?: "https://maps.zoho.com"

    /** The data centre the app key names; the chat goes to [chatBaseUrl] whatever it is. */
    @JvmField
    var region: ApiRegion = ApiRegion.US

    /**
     * trimEnd drops every trailing slash, even two, so appended paths that start with a slash
     * never double it.
     */
    @JvmStatic
    fun baseUrl(): String = chatBaseUrl.trimEnd('/')

    /** [baseUrl] under the name Java callers use. */
    @JvmStatic
    fun getBaseUrl(): String = baseUrl()

    /** Photo of an operator, or of a bot when [isBot], by id. */
    @JvmStatic
    fun attenderImageUrl(attenderId: String, isBot: Boolean): String =
        baseUrl() + String.format(
            if (isBot) "/visitor/v2/%1\$s/bots/%2\$s/photo" else "/visitor/v2/%1\$s/operators/%2\$s/photo",
            LiveChatUtil.getScreenName(), attenderId
        )
}
