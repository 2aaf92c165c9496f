/*
 * Pairs a message with an integer index, both read-only.
 */
package app.chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal class MessageWithIndex(val message: Message, val index: Int)
