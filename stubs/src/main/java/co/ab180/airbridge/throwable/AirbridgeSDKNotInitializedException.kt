// Stand-in for the Airbridge SDK's AirbridgeSDKNotInitializedException (the SDK is not served).
package co.ab180.airbridge.throwable

class AirbridgeSDKNotInitializedException : IllegalStateException("Airbridge SDK is not initialized: call Airbridge.init first")
