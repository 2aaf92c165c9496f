// Stand-in for the Adapty paywall UI SDK's tag resolver (not served); only its default is used.
package com.adapty.ui.listeners

class AdaptyUiTagResolver private constructor() {
    companion object {
        @JvmField
        val DEFAULT = AdaptyUiTagResolver()
    }
}
