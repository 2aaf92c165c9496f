// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's visitor-id event (the SDK is not served).
package events

data class VisitorIdEvent(val visitorId: String)
