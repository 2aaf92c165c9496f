// Stand-in for the SalesIQ SDK model com.zoho.livechat.android.models.Department (a chat department).
package com.zoho.livechat.android.models

/** A department a chat can be routed to: its [id], [name], and whether an operator is available. */
class Department(val id: String?, val name: String?, val isAvailable: Boolean)
