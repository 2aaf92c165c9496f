// Stand-in for the Airbridge SDK's ExperimentalAirbridgeApi marker (the SDK is not served).
package co.ab180.airbridge

@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalAirbridgeApi
