// Stand-in for Firebase Cloud Functions (firebase-functions is not served): only the instance
// lookup; only the place search can be called (see HttpsCallableReference).
package com.google.firebase.functions

import com.google.firebase.Firebase

class FirebaseFunctions private constructor() {
    /** A handle on the callable function [name]; only the place search answers here. */
    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        private val shared by lazy { FirebaseFunctions() }

        @JvmStatic
        fun getInstance(): FirebaseFunctions = shared
    }
}

val Firebase.functions: FirebaseFunctions
    get() = FirebaseFunctions.getInstance()
