package net.jalvovia

/**
 * Drops every message, for when logging is turned off.
 */
class NoOpLogger : LauncherState {

    override fun log(message: String) = Unit
}
