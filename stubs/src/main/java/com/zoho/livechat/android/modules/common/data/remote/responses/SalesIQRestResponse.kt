// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's REST answer envelope (not served): the chat server's {"data": ...} answer.
package com.zoho.livechat.android.modules.common.data.remote.responses

import com.google.gson.annotations.SerializedName

class SalesIQRestResponse<T>(
    @SerializedName("data") val data: T? = null,
    /** True when the server has a further page of the list. */
    @SerializedName("more_data_available") val moreDataAvailable: Boolean = false,
)
