package app.ui.listeners

import com.obtarix.routemap.ui.main.MainViewModel
import kotlinx.coroutines.delay

suspend fun searchCoroutine(query: String, model: MainViewModel, callback: SearchResultHandler) {
    // delay is cancellable, so a job cancelled within these 300 ms sends no request.
    delay(300)

    val dataMap = hashMapOf(
        "q" to query, "language" to "en"
    )
    // Callable request: waits for the provider installation, obtains the call context, then sends the data
    val functions = model.functionsCallable
    val options = w9.i_2()
    options.a = w9.i_2.b
    val executor = functions.a
    val result = w9.d_2.i.task
        .continueWithTask(executor, w2.v_2(functions, options))
        .continueWithTask(executor, G2.H_2(functions, dataMap, options, 17))
    // The outcome arrives only through this listener; the function returns before the request
    // completes.
    result.addOnCompleteListener(G2.H_2(model, callback, query, 4))
}
