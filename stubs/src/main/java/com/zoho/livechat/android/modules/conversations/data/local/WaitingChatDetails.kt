// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's waiting-chat record (not served).
package com.zoho.livechat.android.modules.conversations.data.local

class WaitingChatDetails
