// Stand-in for Zoho SalesIQ's obfuscated main-thread follow-up runnable (Mobilisten is not served): kind 14 tells a finished form-configuration fetch's callback.
package com.zoho.salesiqembed

import app.livechat.formconfig.FormConfigFetcher

class a_2(private val owner: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 14) (owner as FormConfigFetcher).callback?.onComplete()
    }
}
