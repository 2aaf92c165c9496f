package net.jalvovia

import com.posthog.internal.PostHogLogger as LauncherState

/**
 * Drops every message, for when logging is turned off.
 */
class NoOpLogger : LauncherState {

    override fun log(message: String) = Unit

    override fun isEnabled(): Boolean = false
}
