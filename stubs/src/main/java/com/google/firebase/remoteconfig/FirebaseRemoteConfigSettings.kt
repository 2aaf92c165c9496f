// Stand-in for Firebase Remote Config's settings (firebase-config is not served).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        /**
         * Carries no fetch interval or fetch timeout, which the library's settings hold.
         */
        fun build() = FirebaseRemoteConfigSettings()
    }
}
