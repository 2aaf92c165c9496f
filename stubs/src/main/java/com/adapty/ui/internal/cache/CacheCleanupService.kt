// Stand-in for the Adapty paywall UI SDK's media cache cleaner (not served).
package com.adapty.ui.internal.cache

import com.adapty.ui.AdaptyUI

class CacheCleanupService {
    companion object {
        /** Clears expired paywall media; no media is cached here, so there is nothing to clear. */
        fun b(service: CacheCleanupService, config: AdaptyUI.MediaCacheConfiguration) {
        }
    }
}
