// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated chat message listener Md.m1_2 (the SDK
// is not served): Y0 is told which message was long-pressed.
package Md

import com.zoho.livechat.android.modules.messages.domain.entities.Message

interface m1_2 {
    fun Y0(message: Message?)
}
