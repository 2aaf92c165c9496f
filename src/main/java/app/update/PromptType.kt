package app.update

import androidx.annotation.StringRes
import com.obtarix.routemap.R

/** The in-app update prompts the main screen shows, each with its message. */
enum class PromptType(@StringRes val message: Int) {
    /** A newer version can be installed; accepting starts the update flow. */
    UpdateAvailable(R.string.update_available),

    /** A flexible update has been downloaded and needs a restart. */
    UpdateDownloaded(R.string.update_downloaded),
}
