// Stand-in for the Adapty billing SDK's activation config (not served).
package com.adapty.models

class AdaptyConfig private constructor(
    val apiKey: String,
    val observerMode: Boolean,
    val customerUserId: String?,
) {
    /**
     * Adapty's own builder offers more settings, such as withIpAddressCollectionDisabled.
     */
    class Builder(private val apiKey: String) {
        private var observerMode = false
        private var customerUserId: String? = null

        fun withObserverMode(observerMode: Boolean) = apply { this.observerMode = observerMode }

        fun withCustomerUserId(customerUserId: String?) = apply { this.customerUserId = customerUserId }

        fun build() = AdaptyConfig(apiKey, observerMode, customerUserId)
    }
}
