package mainscreen

import app.prefs.AppPrefs
import com.obtarix.routemap.ui.main.MainActivity

/**
 * Delayed tutorial step of the main screen, chosen by kind. Kind 3 runs once the hold hint has
 * been on screen and stores it as seen, so it is shown only once.
 */
class TutorialRunnable(val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 3) AppPrefs.sharedPref.edit().putBoolean("hold_tutorial", true).apply()
    }
}
