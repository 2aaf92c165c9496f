// Stand-in for the Adapty SDK's log level (not served).
package com.adapty.utils

class AdaptyLogLevel
