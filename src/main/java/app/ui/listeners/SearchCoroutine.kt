package app.ui.listeners

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtarix.routemap.model.SearchResult
import com.obtarix.routemap.ui.main.MainViewModel
import kotlinx.coroutines.delay

/**
 * The callable Cloud Function that looks places up. Its deployed name is kept in obfuscated code
 * that is not part of this tree, so this name is this build's own.
 */
private const val SEARCH_FUNCTION = "searchPlaces"

suspend fun searchCoroutine(query: String, model: MainViewModel, callback: SearchResultHandler) {
    // delay is cancellable, so a job cancelled within these 300 ms sends no request.
    delay(300)

    val dataMap = hashMapOf(
        "q" to query, "language" to "en"
    )
    val result = model.functionsCallable.getHttpsCallable(SEARCH_FUNCTION).call(dataMap)
    // The outcome arrives only through this listener; the function returns before the request
    // completes. The places go to the view model, and the callback learns whether there were any.
    result.addOnCompleteListener { task ->
        val places: MutableList<SearchResult>? = if (task.isSuccessful) {
            val gson = Gson()
            gson.fromJson(gson.toJsonTree(task.result.data), object : TypeToken<MutableList<SearchResult>>() {}.type)
        } else null
        model.searchResults.value = places
        callback(!places.isNullOrEmpty())
    }
}
