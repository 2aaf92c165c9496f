/*
 * Holds one search result as plain mutable fields, filled after construction; nothing here picks
 * the title or checks the values.
 */
package location

/**
 * One place offered by the chat's location search. The list shows the first non-empty of the four
 * names as title and the subtitle below it.
 */
class LocationSuggestion {
    var primaryName: String? = null
    var secondaryName: String? = null
    var tertiaryName: String? = null
    var fallbackName: String? = null
    var subtitle: String? = null

    /** Coordinates as the search service returns them, in decimal degrees. */
    lateinit var latitude: String
    /**
     * Both coordinates must be set before they are read, as reading an unset lateinit property
     * throws.
     */
    lateinit var longitude: String
}
