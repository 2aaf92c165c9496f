// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat message (not served): only the members the
// app uses.
package com.zoho.livechat.android.modules.messages.domain.entities

abstract class Message {
    abstract val id: String?

    enum class Type { Text }

    enum class Status { Sending }

    class Meta {
        class DisplayCard {
            /** A button of a card message; it opens [link]. */
            class Action(val link: String?)
        }
    }
}
