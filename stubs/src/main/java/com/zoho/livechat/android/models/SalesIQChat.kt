// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat model (not served).
package com.zoho.livechat.android.models

class SalesIQChat
