// Stand-in for Firebase Cloud Functions' HttpsCallableReference (firebase-functions is not served):
// there is no Cloud Functions server here, so the place search is answered by a small replacement
// (see PlaceSearchFunction) and every other function fails.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> =
        if (name == PlaceSearchFunction.NAME) {
            // Data that is not a map, or has no "q", searches the empty string and so answers an
            // empty list.
            Tasks.forResult(HttpsCallableResult(PlaceSearchFunction.search((data as? Map<*, *>)?.get("q")?.toString().orEmpty())))
        } else {
            Tasks.forException(IllegalStateException("Cloud Functions are not available, cannot call $name"))
        }
}
