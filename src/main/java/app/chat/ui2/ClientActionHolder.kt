package app.chat.ui2

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * A client-action card's row as its action buttons see it: the message the card came with, under
 * whose id a clicked action is recorded so a repeat click on the same action is ignored.
 */
class ClientActionHolder(@JvmField val sourceMessage: Message)
