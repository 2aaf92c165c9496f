/*
 * A plain rule holder; both fields stay null until they are assigned.
 */
package app.analytics

/** An event whose listed parameters are dropped before it is sent (DeprecatedEventFilter's rules). */
class DeprecatedEventParam {
    var eventName: String? = null
    var deprecatedParams: List<String>? = null
}
