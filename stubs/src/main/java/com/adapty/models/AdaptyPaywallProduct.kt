// Stand-in for the Adapty billing SDK's store product (not served). The stand-in paywall offers
// none, so only a test makes one.
package com.adapty.models

import java.math.BigDecimal

class AdaptyPaywallProduct(val vendorProductId: String, val price: Price) {
    class Price(val amount: BigDecimal, val currencyCode: String)
}
