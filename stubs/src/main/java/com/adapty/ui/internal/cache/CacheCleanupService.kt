// Stand-in for the Adapty paywall UI SDK's media cache cleaner (not served): without the SDK
// no paywall media is cached, so there is nothing to clean.
package com.adapty.ui.internal.cache

import com.adapty.ui.AdaptyUI

class CacheCleanupService {
    companion object {
        @JvmStatic
        fun a(service: CacheCleanupService) {
        }

        /** Clears expired paywall media. */
        fun b(service: CacheCleanupService, config: AdaptyUI.MediaCacheConfiguration) {
        }
    }
}
