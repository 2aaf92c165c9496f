// Stand-in for the Airbridge SDK's StandardEventCategory (the SDK is not served): categories of the SDK's standard events.
package co.ab180.airbridge.event

enum class StandardEventCategory(val value: String) {
    SIGN_UP("airbridge.user.signup"),
    SIGN_IN("airbridge.user.signin"),
    SIGN_OUT("airbridge.user.signout"),
    HOME_VIEW("airbridge.ecommerce.home.viewed"),
    ORDER_COMPLETE("airbridge.ecommerce.order.completed"),
}
