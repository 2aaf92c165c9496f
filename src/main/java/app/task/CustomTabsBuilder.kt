/*
 * Wraps one CustomTabsIntent.Builder; call applyDefaults before build, since build reads the
 * builder as it stands.
 */
package app.task

import androidx.browser.customtabs.CustomTabsIntent

/**
 * Builds the Custom Tab the app opens its web pages in.
 */
class CustomTabsBuilder {
    private val builder = CustomTabsIntent.Builder()

    /** The page title is shown in the tab's toolbar. */
    fun applyDefaults() {
        builder.setShowTitle(true)
    }

    fun build(): CustomTabsIntent = builder.build()
}
