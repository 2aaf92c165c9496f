/*
 * Every composition checks the activity type, the visible flag and the stored flag. Outside a
 * MainActivity nothing happens. LaunchedEffect(Unit) opens the sheet once each time it enters
 * composition, not on every recomposition.
 */
package profeedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.prefs.AppPrefs
import app.ui.listeners.setupDialog
import com.obtarix.routemap.ui.main.MainActivity

/**
 * Asks Pro users for feedback once ProFeedbackDelayTask sets the state: the feedback sheet of
 * setupDialog opens (its rows are MainClickListener 23 "yes", which stores "feedback_done", and 24 "no").
 */
object ProFeedbackOverlay {
    @Composable
    fun show(visible: Boolean) {
        val activity = LocalContext.current as? MainActivity ?: return
        if (!visible || AppPrefs.sharedPref.getBoolean("feedback_done", false)) return
        LaunchedEffect(Unit) { setupDialog(activity) }
    }
}
