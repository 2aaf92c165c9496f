// Stand-in for Play In-App Updates' AppUpdateType (com.google.android.play:app-update, not served): the two update flows.
package com.google.android.play.core.install.model

object AppUpdateType {
    const val FLEXIBLE = 0
    const val IMMEDIATE = 1
}
