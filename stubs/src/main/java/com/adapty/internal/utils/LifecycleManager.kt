// Stand-in for the Adapty SDK's internal LifecycleManager (not served): without the SDK there is
// nothing to run.
package com.adapty.internal.utils

class LifecycleManager {
    companion object {
        @JvmStatic
        fun a(manager: LifecycleManager) {
        }
    }
}
