// Stand-in for the Adapty paywall UI SDK's insets (not served).
package com.adapty.ui

class AdaptyPaywallInsets private constructor() {
    companion object {
        @JvmField
        val NONE = AdaptyPaywallInsets()
    }
}
