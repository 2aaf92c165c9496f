// Stand-in for the Airbridge SDK's internal EventSource (the SDK is not served): who raised an event.
package co.ab180.airbridge.internal.b0.g

enum class EventSource { USER }
