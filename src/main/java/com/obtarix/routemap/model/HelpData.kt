/*
 * Help request payload; device_id defaults to AppPrefs.getUserId(), read at each construction.
 */
package com.obtarix.routemap.model

import app.prefs.AppPrefs

data class HelpData(
    val platform: String = "Android",
    val package_name: String = "com.obtarix.routemap",
    val description: String,
    val device_id: String = AppPrefs.getUserId(),
    val version: String = "3.4.39"
)
