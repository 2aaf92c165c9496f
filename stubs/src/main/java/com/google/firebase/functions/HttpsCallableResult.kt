// Stand-in for Firebase Cloud Functions' HttpsCallableResult (firebase-functions is not served):
// what a callable function answered.
package com.google.firebase.functions

class HttpsCallableResult internal constructor(val data: Any?)
