package app.ui.clicks

import android.app.Dialog
import android.content.Context

/**
 * A dialog its close button cancels (AboutClickListener's case 0).
 */
open class CancelableDialog(context: Context) : Dialog(context)
