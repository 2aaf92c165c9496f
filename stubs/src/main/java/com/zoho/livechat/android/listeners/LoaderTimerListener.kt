// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's client-action timer listener (not served): told each tick and when an action timed out.
package com.zoho.livechat.android.listeners

import app.notify.ClientActionRecord

interface LoaderTimerListener {
    fun onFinish(record: ClientActionRecord)

    fun onTick(millis: Int)
}
