package com.zoho.livechat.android.modules.common.ui.models

import androidx.annotation.Keep
import users.BaseUser

/**
 * Represents an identified user in the SalesIQ chat session.
 *
 * `SalesIQUser` extends [BaseUser] and includes an additional unique identifier
 * for the user.
 *
 * ### Instantiation
 * This class is not intended for direct consumer instantiation.
 *
 * @property uniqueVisitorId Unique visitor ID of the user
 * @see BaseUser
 */
@Keep
class SalesIQUser internal constructor(
    val uniqueVisitorId: String
) : BaseUser()
