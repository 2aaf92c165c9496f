package app.ui.listeners

import android.net.Uri
import com.obtarix.routemap.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportRouteUriTask(private val activity: MainActivity, private val uri: Uri) {
    suspend fun run() = with(activity) {
        val viewModel = mainViewModel
        val manager = mapManager
        // mainViewModel and mapManager are read on the caller's thread before switching, then only
        // the copies are used on IO.
        // ShareImageCoroutine is the compiled suspend block itself, so it is handed to withContext.
        withContext(Dispatchers.IO, ShareImageCoroutine(applicationContext, uri, viewModel, manager, null) as suspend CoroutineScope.() -> Any?)
    }
}
