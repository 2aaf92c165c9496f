package app.api

/**
 * The chat server the chat threads post to. Its base URL can be set from the system
 * property "routemap.chat.base_url" (or assigned before the first request), so a run can point the
 * chat at another server, as app.network.ApiConfig does for the app's own servers.
 */
object ApiEndpoints {
    /** Base URL without a trailing slash; paths such as "/<screen>/sendmessage.ls" are appended. */
    @JvmField
    var chatBaseUrl: String = System.getProperty("routemap.chat.base_url") ?: "https://chat.service.example"

    @JvmStatic
    fun baseUrl(): String = chatBaseUrl.trimEnd('/')
}
