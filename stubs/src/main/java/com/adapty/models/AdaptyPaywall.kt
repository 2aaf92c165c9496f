// Stand-in for the Adapty billing SDK's paywall (not served).
package com.adapty.models

class AdaptyPaywall(val placementId: String)
