// Stand-in for the Adapty paywall UI SDK (not served).
package com.adapty.ui

object AdaptyUI {
    /** How the paywall media cache is sized and expired. */
    class MediaCacheConfiguration
}
