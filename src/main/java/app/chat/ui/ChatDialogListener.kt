/*
 * Handles button clicks from several chat dialogs, with the constructor's type choosing the
 * action: show an input dialog, go back, close the activity, restart or resync the conversation,
 * or pick a file. Each action works through the supplied ChatFragment and its activity, and an
 * unrecognised type closes the activity just as type 2 does.
 */
package app.chat.ui

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import app.livechat.formconfig.ApiWorkerThread
import app.lifecycle.ActivityTracker
import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.ConversationSyncThread
import app.chat.ChatFlags

class ChatDialogListener(
    private val type: Int,
    private val fragment: ChatFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        when (type) {
            0 -> {
                // Unlike most other branches, this one does not dismiss the dialog.
                fragment.showInputDialog()
            }

            1 -> {
                dialog!!.dismiss()
                fragment.activity?.onBackPressed()
            }

            2 -> {
                fragment.activity?.finish()
            }

            3 -> {
                if (ChatFlags.isNetworkAvailable()) {
                    fragment.chat?.let {
                        ActivityTracker.setRefreshing(true)

                        // A chat with status 2 is handed to ApiWorkerThread with the visitor id as
                        // its address; any other status starts a conversation sync instead.
                        if (fragment.chat?.status == 2) {
                            ApiWorkerThread(1).apply {
                                address = fragment.chat?.visitorid
                                start()
                            }
                        } else {
                            ConversationSyncThread(
                                fragment.chat?.visitorid,
                                false
                            ).start()
                        }
                    }

                    // This runs whenever the network is available, even if fragment.chat was null
                    // and no thread was started.
                    fragment.activity?.invalidateOptionsMenu()
                    dialog!!.dismiss()
                } else {
                    Toast.makeText(
                        fragment.context,
                        R.string.chat_transfer_unavailable,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            4 -> {
                dialog?.dismiss()

                val intent = Intent(
                    Intent.ACTION_GET_CONTENT
                ).apply {
                    // Any MIME type is accepted, and CATEGORY_OPENABLE limits the choices to
                    // content that can be opened as a stream.
                    type = "*/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                }

                fragment.cardLauncher.launch(intent)
            }

            else -> {
                fragment.activity?.finish()
            }
        }
    }
}
