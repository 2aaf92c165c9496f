// Stand-in for the Adapty paywall UI SDK's timer resolver (not served); only its default is used.
package com.adapty.ui.listeners

class AdaptyUiTimerResolver private constructor() {
    companion object {
        @JvmField
        val DEFAULT = AdaptyUiTimerResolver()
    }
}
