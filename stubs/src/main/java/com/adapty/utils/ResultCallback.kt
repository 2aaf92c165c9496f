// Stand-in for the Adapty billing SDK's callback types (not served).
package com.adapty.utils

fun interface ResultCallback<T> {
    fun onResult(result: AdaptyResult<T>)
}
