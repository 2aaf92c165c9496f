package app.ui.listeners

import android.app.Activity

/**
 * Keeps the screen that a picked search result acts on (see ClickDispatcher kind 1); the main
 * screen creates it lazily.
 */
class FlagsHolder(@JvmField val activity: Activity)
