// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's public view of a conversation (not served).
package com.zoho.livechat.android

/** A conversation as handed to the app's start-chat callback. */
class VisitorChat(val chatID: String?)
