// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's public entry class (not served): only the
// members the app calls; the SDK is never set up here, so there is no chat to show.
package com.zoho.salesiqembed

object ZohoSalesIQ {
    /** The SDK's chat theme for the current light/dark mode; without the SDK 0 (no theme). */
    @JvmStatic
    fun getStyleForCurrentThemeMode(): Int = 0

    /** Hands the SDK an event listener (obfuscated g); without the SDK no event is ever raised. */
    @JvmStatic
    fun g(listener: app.events.OnEventListener?) {
    }

    object Chat {
        /** Opens the chat; without the SDK there is none to open. */
        @JvmStatic
        fun show() {
        }

        /** Opens the chat screen from [activity]; without the SDK there is none to open. */
        @JvmStatic
        fun open(activity: android.app.Activity) {
        }

        /** Title the app set for the chat screen; without the SDK none is set. */
        @JvmStatic
        fun getTitle(): String? = null

        /** Hands an answer to the SDK's result listener (obfuscated a); without the SDK none is delivered. */
        @JvmStatic
        fun a(listener: core.tasks.ResultListener?, value: Boolean?) {
        }
    }

    object Notification {
        /** Count of unread chat messages; without the SDK there are none. */
        @JvmStatic
        fun getBadgeCount(): Int = 0
    }

    object Launcher {
        /** When the SDK's launcher shows. */
        enum class VisibilityMode {
            ALWAYS,
            NEVER,
            WHEN_ACTIVE_CHAT,
        }
    }
}
