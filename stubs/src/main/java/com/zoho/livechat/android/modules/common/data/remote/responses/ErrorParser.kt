// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's error-body parser (not served): reads the server's {"error": {"code", "message"}} answer.
package com.zoho.livechat.android.modules.common.data.remote.responses

import com.google.gson.Gson
import com.google.gson.JsonObject
import results.ChatInfo
import retrofit2.Response

object ErrorParser {
    /** The error the server sent with [response]; null when it sent none that parses. */
    @JvmStatic
    fun parse(response: Response<*>, gson: Gson): ChatInfo? = try {
        val text = response.errorBody()?.string()
        val error = text?.let { gson.fromJson(it, JsonObject::class.java) }?.getAsJsonObject("error")
        error?.let { ChatInfo(it.get("code")?.asInt ?: response.code(), it.get("message")?.asString) }
    } catch (e: Exception) {
        null
    }
}
