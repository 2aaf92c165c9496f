/*
 * Callback through which a message row asks the screen to resend a message or pick a file.
 */
package app.chat.listeners

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Actions on one message: send a failed one again, or pick a file for its input card. */
interface OnMessageActionListener {
    fun resendMessage(message: Message)

    fun openFilePicker(message: Message)
}
