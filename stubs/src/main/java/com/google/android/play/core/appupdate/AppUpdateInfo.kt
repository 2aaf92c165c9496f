// Stand-in for Play In-App Updates' AppUpdateInfo (com.google.android.play:app-update, not served): the state of an available update.
package com.google.android.play.core.appupdate

class AppUpdateInfo
