// Stand-in for the chat SDK's conversation-list sync, spelled com.onesignal.ConversationsSync in
// the decompiled code (not served): without the SDK there is no conversation list to reload.
package com.onesignal

object ConversationsSync {
    @JvmStatic
    fun refresh() {
    }
}
