// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated chat message row holder (the SDK is not
// served): the row's message listener (u) and the message it shows (s0).
package app.chat.ui2

import com.zoho.livechat.android.modules.messages.domain.entities.Message

open class F_2 {
    @JvmField
    var u: Any? = null

    @JvmField
    var s0: Message? = null
}
