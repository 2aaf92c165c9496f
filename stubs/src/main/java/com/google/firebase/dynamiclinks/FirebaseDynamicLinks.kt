// Stand-in for Firebase Dynamic Links' entry point (the SDK is not served). No link service is
// reachable, so a "short" link is the deep link itself.
package com.google.firebase.dynamiclinks

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {
    fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder()

    /** Completes at once with the builder's deep link as the short link. */
    fun buildShortDynamicLink(builder: DynamicLink.Builder): Task<ShortDynamicLink> {
        val link = builder.link
        return Tasks.forResult(object : ShortDynamicLink {
            override val shortLink = link
        })
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
