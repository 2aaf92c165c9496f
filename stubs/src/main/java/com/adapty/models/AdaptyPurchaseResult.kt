// Stand-in for the Adapty billing SDK's purchase outcome (not served). The stand-in never makes
// one: no purchase can be started without products.
package com.adapty.models

sealed class AdaptyPurchaseResult {
    class Success(val profile: AdaptyProfile) : AdaptyPurchaseResult()
}
