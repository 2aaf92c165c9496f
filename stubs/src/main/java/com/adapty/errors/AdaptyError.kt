// Stand-in for the Adapty billing SDK's error (not served).
package com.adapty.errors

class AdaptyError(message: String) : Exception(message)
