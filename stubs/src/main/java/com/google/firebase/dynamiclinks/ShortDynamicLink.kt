// Stand-in for Firebase Dynamic Links' ShortDynamicLink (the SDK is not served).
package com.google.firebase.dynamiclinks

import android.net.Uri

interface ShortDynamicLink {
    val shortLink: Uri?
}
