// Stand-in for the app's place search Cloud Function (served by no library): a small replacement
// that answers from its own list of well-known places instead of a geocoding service.
package com.google.firebase.functions

/**
 * Answers a place query with the places whose name contains it (ignoring case), each as a map with
 * the keys of a geocoder answer: class, type, display_name, display_place, lat, lon.
 */
internal object PlaceSearchFunction {
    /** The callable name the app's search uses (app.ui.listeners.SearchCoroutine). */
    const val NAME = "searchPlaces"

    private class Place(val name: String, val address: String, val category: String, val type: String, val lat: Double, val lon: Double)

    private val places = listOf(
        Place("Eiffel Tower", "Champ de Mars, Paris, France", "tourism", "attraction", 48.85837, 2.294481),
        Place("Louvre Museum", "Rue de Rivoli, Paris, France", "tourism", "museum", 48.860611, 2.337644),
        Place("Big Ben", "Westminster, London, United Kingdom", "tourism", "attraction", 51.500729, -0.124625),
        Place("Brandenburg Gate", "Pariser Platz, Berlin, Germany", "historic", "monument", 52.516275, 13.377704),
        Place("Colosseum", "Piazza del Colosseo, Rome, Italy", "historic", "monument", 41.890210, 12.492231),
        Place("Statue of Liberty", "Liberty Island, New York, United States", "tourism", "attraction", 40.689247, -74.044502),
        Place("Central Park", "Manhattan, New York, United States", "leisure", "park", 40.782865, -73.965355),
        Place("Golden Gate Bridge", "San Francisco, California, United States", "man_made", "bridge", 37.819929, -122.478255),
        Place("Sydney Opera House", "Bennelong Point, Sydney, Australia", "tourism", "attraction", -33.856784, 151.215297),
        Place("Tokyo Tower", "Minato, Tokyo, Japan", "tourism", "attraction", 35.658581, 139.745438),
    )

    fun search(query: String): List<Map<String, Any>> {
        val q = query.trim()
        if (q.isEmpty()) return emptyList()
        return places.filter { it.name.contains(q, ignoreCase = true) || it.address.contains(q, ignoreCase = true) }
            .map {
                mapOf(
                    "class" to it.category, "type" to it.type,
                    "display_name" to "${it.name}, ${it.address}", "display_place" to it.name,
                    "lat" to it.lat, "lon" to it.lon,
                )
            }
    }
}
