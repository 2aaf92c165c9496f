// Stand-in for the Airbridge SDK's internal CustomDomains (the SDK is not served): the app's own deeplink domains.
package co.ab180.airbridge.internal.provider

class CustomDomains(val domains: List<String>)
