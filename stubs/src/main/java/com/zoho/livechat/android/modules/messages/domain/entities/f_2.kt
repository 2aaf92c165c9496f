// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated message-text helper (not served): the text a message shows when quoted.
package com.zoho.livechat.android.modules.messages.domain.entities

object f_2 {
    /** The text [message] shows in the reply/edit preview; [textSize] is the size its emoji would be drawn at, unused here. */
    @JvmStatic
    fun a(message: Message, textSize: Float): CharSequence = message.content ?: ""
}
