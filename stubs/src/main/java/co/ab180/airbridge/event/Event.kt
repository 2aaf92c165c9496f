// Stand-in for the Airbridge SDK's Event (the SDK is not served): one tracked event, standard or custom category.
package co.ab180.airbridge.event

class Event(
    val category: String,
    val action: String? = null,
    val label: String? = null,
    val value: Number? = null,
    val attributes: Map<String, Any>? = null,
    val customAttributes: Map<String, Any>? = null,
) {
    constructor(
        category: StandardEventCategory,
        action: String? = null,
        label: String? = null,
        value: Number? = null,
        attributes: Map<String, Any>? = null,
        customAttributes: Map<String, Any>? = null,
    ) : this(category.value, action, label, value, attributes, customAttributes)
}
