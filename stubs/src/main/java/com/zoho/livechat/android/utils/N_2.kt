// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated voice-note recorder state (not served).
package com.zoho.livechat.android.utils

/** Where a [Q_2] recorder is: set up, header written, recording, stopped, or failed. */
enum class N_2 { INITIALIZING, READY, RECORDING, STOPPED, ERROR }
