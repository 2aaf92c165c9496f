package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Dialogs of the chat's attachment menu. */
object MessageListAdapterActions {
    /** Builder of the attachment menu dialog, in the context's theme. */
    @JvmStatic
    fun createDialogBuilder(context: Context): AlertDialog.Builder = AlertDialog.Builder(context)
}
