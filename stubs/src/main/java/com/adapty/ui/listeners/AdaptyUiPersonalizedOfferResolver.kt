// Stand-in for the Adapty paywall UI SDK's personalized-offer resolver (not served); only its
// default is used.
package com.adapty.ui.listeners

class AdaptyUiPersonalizedOfferResolver private constructor() {
    companion object {
        @JvmField
        val DEFAULT = AdaptyUiPersonalizedOfferResolver()
    }
}
