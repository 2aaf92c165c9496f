// Stand-in for the Adapty billing SDK's result type (not served).
package com.adapty.utils

import com.adapty.errors.AdaptyError

sealed class AdaptyResult<out T> {
    class Success<T>(val value: T) : AdaptyResult<T>()
    class Error(val error: AdaptyError) : AdaptyResult<Nothing>()
}
