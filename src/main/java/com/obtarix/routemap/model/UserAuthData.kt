/*
 * Pairs an ID token with a device ID; when none is passed, AppPrefs.getUserId() is read at
 * construction time.
 */
package com.obtarix.routemap.model

import app.prefs.AppPrefs

data class UserAuthData(
    val id_token: String,
    val device_id: String = AppPrefs.getUserId()
)
