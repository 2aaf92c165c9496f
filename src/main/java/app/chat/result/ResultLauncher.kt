package app.chat.result

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** The chat screen's launchers all start an activity for its result. */
typealias ResultLauncher = ActivityResultLauncher<Intent>
