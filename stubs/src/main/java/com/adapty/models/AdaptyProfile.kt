// Stand-in for the Adapty billing SDK's profile (not served).
package com.adapty.models

class AdaptyProfile(val accessLevels: Map<String, AccessLevel>) {
    class AccessLevel(val isActive: Boolean)
}
