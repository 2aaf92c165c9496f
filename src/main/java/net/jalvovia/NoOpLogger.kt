/*
 * Logger that discards every message and reports itself disabled.
 */
package net.jalvovia

import com.posthog.internal.PostHogLogger

class NoOpLogger : PostHogLogger {

    override fun log(message: String) = Unit

    override fun isEnabled(): Boolean = false
}
