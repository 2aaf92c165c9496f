// Stand-in for the SalesIQ SDK model com.zoho.livechat.android.models.Department (a chat department).
package com.zoho.livechat.android.models

class Department
