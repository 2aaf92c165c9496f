/*
 * A one-method callback; the map's keys and values are untyped, so callers must cast.
 */
package presenters

/**
 * Receives the time zone picked in TimeZoneFragment, as the map of one list entry ("id", "gmt",
 * "name", ...).
 */
interface TimeZonePresenter {
    fun onResult(map: Map<Any?, Any?>)
}
