package app.ui.listeners

import android.net.Uri
import com.obtarix.routemap.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportRouteUriDirectTask(private val activity: MainActivity, private val uri: Uri) {
    suspend fun run() = with(activity) {
        val viewModel = mainViewModel
        val manager = mapManager
        // ShareImageCoroutine is the compiled suspend block itself, so it is handed to withContext.
        // Passes the activity itself as context rather than applicationContext, so the activity is
        // held until the import finishes.
        withContext(Dispatchers.IO, ShareImageCoroutine(this@with, uri, viewModel, manager, null) as suspend CoroutineScope.() -> Any?)
    }
}
