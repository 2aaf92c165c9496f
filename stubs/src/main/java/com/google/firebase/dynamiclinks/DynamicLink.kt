// Stand-in for Firebase Dynamic Links' DynamicLink (the SDK is not served): the builder keeps the
// deep link it is given.
package com.google.firebase.dynamiclinks

import android.net.Uri

class DynamicLink private constructor() {
    class Builder {
        var link: Uri? = null
            private set

        fun setLink(link: Uri): Builder {
            this.link = link
            return this
        }
    }
}
