// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's JWT-authenticated visitor (not served): its token.
package com.zoho.livechat.android.modules.jwt.ui.models

import users.BaseUser

class SalesIQJWTAuth(val token: String) : BaseUser()
