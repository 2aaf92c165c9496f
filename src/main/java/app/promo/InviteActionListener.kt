/*
 * Handles the invite screen's buttons by mode: 0 closes the activity, 1 copies the activity's
 * invite code to the clipboard and shows a toast, and any other value asks Firebase for a short
 * dynamic link. That request is asynchronous. On success the link goes through a FailureListener
 * (mode 21) to an InviteResultHandler in share mode, which builds and sends the message. On
 * failure the task result goes to a FailureListener built around the activity with mode 22.
 */
package app.promo

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.task.FailureListener
import chat.messages.DynamicLinkBuilderAction
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.Firebase
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.settings.InviteActivity

class InviteActionListener(
    private val activity: InviteActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Close button click
                activity.finish()
            }

            1 -> {
                // Copy invite code to clipboard
                val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", activity.inviteCode)
                // The clip is plain text, and setting it replaces whatever the primary clip held
                // before.
                clipboard.setPrimaryClip(clip)
                Toast.makeText(activity.applicationContext, activity.resources.getString(R.string.toast_copy), Toast.LENGTH_LONG).show()
            }

            else -> {
                // Share invite link
                val uri = Uri.parse("https://www.mapcraft.example/")
                // DynamicLinkBuilderAction with mode 4 is the builder block that configures the
                // link from the base URI and the activity; the call returns at once, so nothing is
                // shared until a listener fires.
                val shareLink: Task<ShortDynamicLink> = Firebase.dynamicLinks.shortLinkAsync(
                    DynamicLinkBuilderAction(4, uri, activity)
                )
                shareLink.addOnSuccessListener(
                        FailureListener(InviteResultHandler(activity, 2), 21)
                    ).addOnFailureListener(FailureListener(activity, 22))
            }
        }
    }
}
