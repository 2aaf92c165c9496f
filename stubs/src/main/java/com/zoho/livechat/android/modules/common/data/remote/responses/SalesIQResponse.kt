// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's result of one REST call (not served): its data, the server's error or the exception that stopped it.
package com.zoho.livechat.android.modules.common.data.remote.responses

import results.ChatInfo

class SalesIQResponse private constructor(
    val data: Any?,
    val code: Int?,
    val moreDataAvailable: Boolean,
    val headers: Map<String, String>,
    val error: ChatInfo?,
    val exception: Throwable?,
) {
    val isSuccess: Boolean
        get() = error == null && exception == null

    companion object {
        @JvmStatic
        fun success(data: Any?, code: Int, moreDataAvailable: Boolean, headers: Map<String, String>) =
            SalesIQResponse(data, code, moreDataAvailable, headers, null, null)

        @JvmStatic
        fun empty(code: Int) = SalesIQResponse(null, code, false, emptyMap(), null, null)

        @JvmStatic
        fun error(error: ChatInfo, code: Int) = SalesIQResponse(null, code, false, emptyMap(), error, null)

        @JvmStatic
        fun exception(exception: Throwable) = SalesIQResponse(null, null, false, emptyMap(), null, exception)
    }
}
