/*
 * A fun interface, so a Kotlin lambda can stand in for the listener.
 */
package app.ui.listeners

import com.obtarix.routemap.model.SearchResult

/** Told which place of the search results the user tapped. */
fun interface SearchResultListener {
    fun onResultClick(result: SearchResult)
}
