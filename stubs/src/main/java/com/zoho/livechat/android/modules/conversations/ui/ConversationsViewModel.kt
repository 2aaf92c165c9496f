// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's conversation-list view model (not served): the list it holds (d) and its running sync (e).
package com.zoho.livechat.android.modules.conversations.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.livechat.android.models.SalesIQChat
import kotlinx.coroutines.Job

class ConversationsViewModel : ViewModel() {
    /** The visitor's conversations, as last synced from the chat server. */
    @JvmField
    val d = MutableLiveData<List<SalesIQChat>>()

    /** The sync the list started; a recreated view cancels it before starting another. */
    @JvmField
    var e: Job? = null
}
