// Stand-in for the Airbridge SDK's internal EventType (the SDK is not served): kinds of events the SDK sends.
package co.ab180.airbridge.internal.b0.g

enum class EventType { UNDEFINED }
