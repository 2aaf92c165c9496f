/*
 * Reacts to a result whose meaning depends on the kind given at construction: invite data, the
 * loaded user, a back press, an action code, or line colors. Every branch acts on the shared
 * activity, its binding or app preferences. The colors branch installs the adapter that the user
 * branch later refreshes, and that refresh is null-safe, so it does nothing if the user arrives
 * first.
 */
package app.model.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import app.prefs.AppPrefs
import app.region.ui.RegionAdapter
import androidx.browser.customtabs.CustomTabsIntent
import com.obtarix.routemap.model.ColorResponse
import com.obtarix.routemap.model.InviteCodeResponse
import com.obtarix.routemap.model.User
import com.obtarix.routemap.ui.threeD.ModelActivity
import com.obtarix.routemap.ui.threeD.UnlockModelActivity

// Handles the activity's observed results and callbacks, selected by kind.
class ModelActivityCallback(private val activity: ModelActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val response = result as InviteCodeResponse?
                ModelActivity.DEFAULT_REQUEST_FLAG
                // Without a response or its refer count the count stays as it was and nothing below
                // runs.
                activity.photoCount = response?.data?.referCount ?: return

                // The dialog shows at most once, since setting the flag here makes the same check
                // fail on later results; kind 4 in the click listener runs the same check.
                if (activity.photoCount >= 3 && !AppPrefs.isIndian()) {
                    activity.showIndianModelDialog()
                    AppPrefs.setIndian()
                    activity.analyticsManager.logEvent("claimed_user")
                }
            }
            1 -> {
                val user = result as User?
                if (user == null) {
                    ModelActivity.DEFAULT_REQUEST_FLAG
                } else {
                    activity.binding.loadingBar.visibility = View.GONE
                    // The unlock screen opens only for a non-premium user with no unlocked ids,
                    // and it opens before the user details are saved.
                    if (!AppPrefs.isPremium() && PreferenceStore.unlockedIds.isEmpty()) {
                        activity.startActivity(Intent(activity, UnlockModelActivity::class.java))
                    }
                    AppPrefs.setUserDetails(user)
                    activity.modelAdapter?.notifyDataSetChanged()
                }
            }
            2 -> {
                val callback = result as OnBackPressedCallback
                ModelActivity.DEFAULT_REQUEST_FLAG
                activity.saveAndFinish()
            }
            3 -> {
                // The integer picks an action; codes other than those listed do nothing.
                when (result as Int) {
                    1 -> activity.saveAndFinish()
                    5 -> activity.showInviteDialog()
                    6 -> activity.binding.sceneContainer.visibility = View.VISIBLE
                    7 -> activity.notesDialog.value.show()
                    8 -> activity.binding.sceneContainer.visibility = View.GONE
                    9 -> {
                        val builder = CustomTabsIntent.Builder()
                        val customTabsIntent = builder.build()
                        // Any exception from launching the custom tab is printed and swallowed, so
                        // the screen stays open.
                        try {
                            (customTabsIntent.intent as Intent).setPackage("com.android.chrome")
                            customTabsIntent.launchUrl(activity, Uri.parse("https://feedback.example/form"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            else -> {
                val response = result as ColorResponse
                ModelActivity.DEFAULT_REQUEST_FLAG
                // Any kind other than 0 to 3 lands here and expects a ColorResponse; the adapter
                // is kept on the activity so later refreshes reach it, and the list gets a single
                // column.
                activity.modelAdapter = RegionAdapter(response.lineColor, activity.applicationContext, activity)
                activity.binding.thumbnailList.setHasFixedSize(true)
                activity.binding.thumbnailList.layoutManager = GridLayoutManager(activity, 1)
                activity.binding.thumbnailList.adapter = activity.modelAdapter
            }
        }
    }
}
