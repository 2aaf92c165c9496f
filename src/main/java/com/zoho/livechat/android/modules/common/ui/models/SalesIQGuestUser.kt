package com.zoho.livechat.android.modules.common.ui.models

import androidx.annotation.Keep
import users.BaseUser

/**
 * Represents a guest user in the SalesIQ chat session.
 *
 * `SalesIQGuestUser` inherits all user properties from [BaseUser].
 */
@Keep
class SalesIQGuestUser : BaseUser() {

}
