/*
 * Message rows hand content taps to the screen: either a message with its position, or a file.
 */
package app.chat.listeners

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File

/** Taps on a message row that open its content: a bot card image or a downloaded file. */
interface ChatItemListener {
    fun openBotCardImage(message: Message, pos: Int)

    fun openFile(file: File)
}
