/*
 * Handles taps on the notes sheet and on dialogs, with the action picked by the kind given at
 * construction. Note branches replace the activity's annotation with a new one that keeps either
 * the caption or the photo. Dialog branches dismiss the activity's dialog and may open another
 * screen or log an event.
 */
package app.model.ui

import android.content.Intent
import android.view.View
import app.prefs.AppPrefs
import com.obtarix.routemap.R
import com.obtarix.routemap.adapty.CustomSubscription
import com.obtarix.routemap.model.route.Annotation
import com.obtarix.routemap.ui.settings.InviteActivity
import com.obtarix.routemap.ui.threeD.ModelActivity

class ModelActivityClickListener(private val activity: ModelActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                activity.bindingNotesBottom.actionIcon.setImageURI(null)
                activity.bindingNotesBottom.leftIcon.visibility = View.GONE
                // Removes the photo but keeps any caption; with no current annotation, both fields
                // become null.
                activity.annotation = Annotation(null, activity.annotation?.caption)
            }
            1 -> {
                // Only JPEG and PNG content is offered; the chosen item comes back to the activity
                // under request code 123.
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE).apply {
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
                }.also { intent ->
                    activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.pick_photo_title)), 123)
                }
            }
            2 -> {
                ModelActivity.DEFAULT_REQUEST_FLAG
                activity.notesDialog.value.dismiss()
                activity.analyticsManager.logEvent("add_text_image")
            }
            3 -> {
                ModelActivity.DEFAULT_REQUEST_FLAG
                activity.dialog.dismiss()
            }
            4 -> {
                ModelActivity.DEFAULT_REQUEST_FLAG
                activity.dialog.dismiss()
                // With at least three refers and the flag unset, the dialog shows once and the
                // flag is set; otherwise the invite screen opens.
                if (activity.photoCount >= 3 && !AppPrefs.isIndian()) {
                    activity.showIndianModelDialog()
                    AppPrefs.setIndian()
                    activity.analyticsManager.logEvent("claimed_user")
                } else {
                    activity.startActivity(Intent(activity, InviteActivity::class.java))
                }
            }
            5 -> {
                ModelActivity.DEFAULT_REQUEST_FLAG
                activity.dialog.dismiss()
                activity.analyticsManager.logEvent("sign_in_later")
            }
            6 -> {
                ModelActivity.DEFAULT_REQUEST_FLAG
                activity.dialog.dismiss()
                val intent = Intent(activity, CustomSubscription::class.java)
                // The subscription screen receives a placement id and a source tag through these
                // extras.
                intent.putExtra("placementID", "YOUR_PLACEMENT_ID")
                intent.putExtra("source", "pro_models")
                activity.startActivity(intent)
            }
            7 -> {
                ModelActivity.DEFAULT_REQUEST_FLAG
                activity.dialog.dismiss()
            }
            else -> {
                // Any kind above 7 clears the caption but keeps the photo.
                activity.bindingNotesBottom.inputField.setText(null)
                activity.annotation = Annotation(activity.annotation?.photoUri, null)
            }
        }
    }
}
