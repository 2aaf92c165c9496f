/*
 * Acts as one callback type for many MainActivity results, with kind deciding how the untyped
 * value is cast and used. The cases cover imported routes, toast messages, the page tag, back
 * presses, premium status, update info, search results, tutorial skips, dialog dismissal,
 * signed-in users, map links and a result-visibility flag. Each branch casts value itself, so a
 * caller must pass the type its kind expects or the cast throws. Most branches only toggle views
 * and LiveData, while the import and back-press branches also change map state, route history or
 * stored preferences.
 */
package app.ui.listeners

import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.onesignal.OneSignal
import com.obtarix.routemap.R
import com.obtarix.routemap.model.SavedLocation
import com.obtarix.routemap.model.User
import com.obtarix.routemap.ui.main.MainActivity
import com.zoho.salesiqembed.ZohoSalesIQ
import app.prefs.AppPrefs
import app.actions.RouteAction
import app.update.PromptType
import com.obtarix.routemap.model.SearchResult
import kotlinx.coroutines.launch

class SearchResultHandler(
    private val activity: MainActivity,
    private val kind: Int,
) : ((Any?) -> Unit) {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val routeData = value as RouteAction
                // The import's waypoints locked the route while its actions were built; the clear
                // that makes room for it keeps that lock.
                val locked = activity.mapManager.isLocked
                activity.mapManager.clearRoute()
                activity.mapManager.isLocked = locked
                // History is emptied and its cursor set to -1 before addAction, so the import
                // starts a fresh history.
                activity.routeHistory.actions.clear()
                activity.routeHistory.cursor = -1
                activity.routeHistory.addAction(routeData, true)
                activity.mapManager.zoomToRouteWithPadding()
                // first() and last() throw on an empty point list. With a single point, both calls
                // show the same location.
                activity.showSavedLocation(activity.mapManager.getRoutePoints().first(), false)
                activity.showSavedLocation(activity.mapManager.getRoutePoints().last(), false)

                // The route controls are enabled and made fully opaque now that a route exists.
                activity.bindingRouteBottom.fifthText.isEnabled = true
                activity.bindingRouteBottom.fifthText.alpha = 1.0f

                activity.binding.iconEnd.visibility = View.VISIBLE
                activity.binding.iconEnd.alpha = 1.0f
                activity.binding.iconEnd.isEnabled = true
            }
            1 -> {
                val msg = value as String?
                if (msg != null) {
                    // A null message does nothing. Otherwise, progress and status are cleared
                    // after the toast.
                    activity.showToast(msg)
                    activity.mainViewModel.progressData.value = null
                    activity.mainViewModel.statusData.value = null
                }
            }
            2 -> {
                activity.pageTag = value as String?
            }
            3 -> {
                // While the view model is busy, a back press only cancels that state and sets
                // lengthData.
                if (activity.mainViewModel.isBusy.value == true) {
                    activity.mainViewModel.isBusy.value = false
                    activity.mainViewModel.lengthData.value = true
                } else if (activity.lastActionTime + 2000L > System.currentTimeMillis()) {
                    // Only a locked route is saved, with its points and colour, before exiting.
                    if (activity.mapManager.isLocked) {
                        AppPrefs.setSavedRoute(
                            SavedLocation(
                                activity.mapManager.getRoutePoints(),
                                activity.mapManager.lineColor
                            ))
                    }
                    activity.finishAffinity()
                } else {
                    val backPressMessage = activity.resources.getString(R.string.press_back_again)
                    activity.showToast(backPressMessage)
                    activity.lastActionTime = System.currentTimeMillis()
                }
            }
            4 -> {
                val isPremium = value as Boolean
                if (isPremium) {
                    // Premium user logic
                    activity.binding.actionButton.visibility = View.GONE
                    OneSignal.User.addTag("subscription", "premium")
                } else {
                    // Free user logic
                    OneSignal.User.addTag("subscription", "free")
                    activity.binding.actionButton.visibility = View.VISIBLE
                }
            }
            5 -> {
                val info = value as AppUpdateInfo
                // Only FLEXIBLE and IMMEDIATE are handled, so any other updateType does nothing.
                // For flexible updates, install status 11 is checked before availability, so the
                // install dialog wins over a new prompt.
                when (activity.updateType) {
                    AppUpdateType.FLEXIBLE -> {
                        if (info.installStatus() == 11) {
                            activity.showInstallDialog()
                        } else if (info.updateAvailability() == 2) {
                            // The flexible update flow starts from the lambda passed along with
                            // the UpdateAvailable prompt.
                            activity.setComposeContent(PromptType.UpdateAvailable) {
                                activity.startUpdateFlow(info, AppUpdateType.FLEXIBLE)
                            }
                        }
                    }
                    AppUpdateType.IMMEDIATE -> {
                        // An immediate update starts only when availability equals 3. Other values
                        // are ignored.
                        if (info.updateAvailability() == 3) { // resume update
                            activity.startUpdateFlow(info, AppUpdateType.IMMEDIATE)
                        }
                    }
                }
            }
            6 -> {
                val results = value as MutableList<SearchResult>?
                activity.bindingBottom.progressBar.visibility = View.GONE

                // A null list only hides the progress bar and leaves the list and buttons as they
                // were. An empty list swaps the list for the button layout.
                if (results != null) {
                    if (results.isEmpty()) {
                        activity.bindingBottom.routeList.visibility = View.GONE
                        activity.bindingBottom.buttonLayout.visibility = View.VISIBLE
                    } else {
                        activity.bindingBottom.routeList.visibility = View.VISIBLE
                        activity.bindingBottom.buttonLayout.visibility = View.GONE

                        activity.bindingBottom.routeList.setHasFixedSize(true)

                        activity.placesAdapter.apply {
                            // The adapter's list is replaced in place, and notifyDataSetChanged
                            // rebinds every row without diffing.
                            this.results.clear()
                            this.results.addAll(results)
                            notifyDataSetChanged()
                        }
                    }
                }
            }
            7 -> {
                val code = value as Int
                // Only code 1 counts as a skip, and any other code leaves the tutorial untouched.
                if (code == 1) {
                    // Tutorial skipped: mark every step as done
                    AppPrefs.sharedPref.edit { putBoolean("start_tutorial", true) }
                    AppPrefs.sharedPref.edit { putBoolean("end_tutorial", true) }
                    AppPrefs.setPreviewTutorial()
                    AppPrefs.setDragTutorial()
                    AppPrefs.setHoldTutorial()
                    AppPrefs.setTapTutorialDone()

                    // The tutorial panels are hidden and the normal bottom layout is shown before
                    // the map is made interactive.
                    activity.binding.controlsLayout.visibility = View.GONE
                    activity.binding.infoLayout.visibility = View.GONE
                    activity.binding.bottomLayout.visibility = View.VISIBLE

                    activity.mapManager.isInteractive = true

                    activity.analyticsManager.logEvent("tutorial_skip")

                    // tutorialState is set last, after the preferences and views are already
                    // updated.
                    activity.tutorialState.value = true
                }
            }
            8 -> {
                activity.searchDialog.dismiss()
            }

            9 -> {
                val user = value as User?
                activity.setLoading(false)
                activity.currentUser = user
                if (user != null) {
                    activity.bindingRouteBottom.fifthText.performClick()
                }
            }

            10 -> {
                // A null user clears currentUser, and chat opens only for a non-null one.
                activity.currentUser = value as User?
                activity.currentUser?.let {
                    ZohoSalesIQ.Chat.show()
                }
            }

            11 -> {
                val link = value as String
                activity.routeEditingState.value = true
                activity.analyticsManager.logEvent("plot_route_clicked")
                // loadMapUrl runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed.
                activity.lifecycleScope.launch {
                    activity.loadMapUrl(link)
                }
            }

            else -> {
                val show = value as Boolean
                // The progress bar is hidden either way. show=true hides the button layout, and
                // false shows it.
                activity.bindingBottom.progressBar.visibility = View.GONE
                activity.bindingBottom.buttonLayout.visibility =
                    if (!show) View.VISIBLE else View.GONE
            }
        }
    }
}
