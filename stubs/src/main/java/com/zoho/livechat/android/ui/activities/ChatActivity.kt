// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat screen (not served): only its type is
// used, to tell chat activities apart.
package com.zoho.livechat.android.ui.activities

import androidx.appcompat.app.AppCompatActivity

open class ChatActivity : AppCompatActivity()
