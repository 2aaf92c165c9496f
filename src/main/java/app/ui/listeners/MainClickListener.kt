/*
 * Handles every click on the main screen with one listener whose integer action code, fixed at
 * construction, picks the branch in onClick. Each branch works on the MainActivity passed in: its
 * map manager, dialogs, view bindings and route history, plus AppPrefs and analytics. Codes 9 and
 * 10 fill searchDialog with new content and attach more listeners of this class, so codes 15 to 18
 * are reached only from those dialogs. Undo and redo (codes 20 and 21) share routeHistory's action
 * list and cursor, and code 17 resets both.
 */
package app.ui.listeners

import actions.MessageHandler
import app.binding.SummaryItemBinding as LayoutDeleteConfirmDialogBinding
import app.binding.CardLabelBinding as LayoutSavedrouteFeatureAckBinding
import app.actions.RouteAction
import app.prefs.AppPrefs
import permissions.PermissionUtils
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import com.onesignal.OneSignal
import com.obtarix.routemap.R
import com.obtarix.routemap.adapty.CustomSubscription
import com.obtarix.routemap.model.SavedLocation
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.main.StoriesActivity
import com.obtarix.routemap.ui.route.RouteActivity
import com.obtarix.routemap.ui.route.RouteDatabase
import com.obtarix.routemap.ui.settings.SettingsActivity
import com.obtarix.routemap.ui.video.VideoActivity
import com.zoho.salesiqembed.ZohoSalesIQ

/**
 * The action code is the only thing that differs between instances, so the same code behaves the
 * same on whatever view it is attached to.
 */
class MainClickListener(val activity: MainActivity, val action: Int) :View.OnClickListener  {

    override fun onClick(p0: View?) {
        val act = activity
       // The clicked view p0 is never read, and the branch depends only on action; any code
       // outside 0 to 23 falls to the last branch.
       when (action) {
            0 -> {
                act.apply {
                    val intent = Intent(this, StoriesActivity::class.java)
                    startActivity(intent)
                    analyticsManager.logEvent("tutorial_info_viewed")
                }
            }
            1 -> {
                act.apply {
                    analyticsManager.logEvent("help_info_viewed")
                    // Without a signed-in user the chat is not opened, and routeState is set to
                    // true instead.
                    if(currentUser != null){
                        ZohoSalesIQ.Chat.open(this)
                    }else{
                        routeState.value = true
                    }
                }
            }
            2 -> {
                act.apply {
                    // The route options sheet opens only once an origin is set; otherwise the user
                    // sees a hint.
                    if (mapManager.hasOrigin()) {
                        showBottomSheet(1)
                    } else {
                        showToast(resources.getString(R.string.label_origin_no_set))
                    }
                }
            }
            3 -> {
                act.apply {
                    // When isTapPattern() returns false this click does nothing.
                    if (AppPrefs.isTapPattern()) showBottomSheet(2)
                }

            }
            4 -> {
                act.apply {
                    val settings_intent = Intent(this, CustomSubscription::class.java)
                    // The source extra marks where the paywall was opened from; codes 16 and 21
                    // open the same screen with other placement and source values.
                    settings_intent.putExtra("placementID", "com.obtarix.homescreen")
                    settings_intent.putExtra("source", "home_page_pro")
                    startActivity(settings_intent)
                }
            }
            5 -> {
                act.apply {
                    if (mapManager.isRouteComplete()) {
                        binding.loadingBar.visibility = View.VISIBLE
                        binding.footerLayout.clearAnimation()
                        binding.loadingBar.visibility = View.GONE
                        val intent = Intent(this, VideoActivity::class.java)
                        // addAll copies the points into a new ArrayList, which then goes into the
                        // intent as the model extra.
                        val bundle = ArrayList<RoutePoint>()
                        bundle.addAll(mapManager.getRoutePoints())
                        intent.putExtra("model", bundle)
                        startActivity(intent)

                        // The stored model pairs the same route points with the current line
                        // colour.
                        val model = SavedLocation(
                            mapManager.getRoutePoints(),
                            mapManager.lineColor
                        )

                        // Remember the route that was previewed
                        AppPrefs.setSavedRoute(model)
                        // mapNotNull drops points with no model or with a model that has no file,
                        // so with three stops of which one has a model file, models lists one
                        // entry while stop_count is 3.
                        val list = mapManager.getRoutePoints().mapNotNull { it.model?.modelFile }

                        val map_data = mapOf(
                            Pair("start", binding.labelSecondary.text),
                            Pair("end", binding.labelPrimary.text),
                            Pair("models", list.toString()),
                            Pair("stop_count", mapManager.getRoutePoints().size),
                        )

                        analyticsManager.logEvent("clicked_preview", map_data)
                        // A missing page_tag reads as an empty string. The tag moves to
                        // preview_page only when the current one is not export_completed, so that
                        // tag is kept. The OneSignal tag is added only if the SDK is initialized.
                        val screen_name = AppPrefs.sharedPref.getString("page_tag", "") ?: ""
                        if (!screen_name.equals("export_completed")) {
                            AppPrefs.setPageTag("preview_page")
                            if (OneSignal.isInitialized) OneSignal.User.addTag(
                                "page_view", "preview_page"
                            )
                        }
                    } else {
                        showToast(resources.getString(R.string.msg_select_route))
                    }
                }
            }
            6 -> {
                act.apply {
                    routeBottomDialog.show()
                }
            }
            7 -> {
                act.apply {
                    searchDialog.dismiss()
                }
            }
            8 -> {
                act.apply {
                    openInChrome("https://forms.example/feedback")
                }
            }
           9 -> {
               act.apply {
                   routeBottomDialog.dismiss()
                   if (currentUser != null) {
                       // A null DAO counts as no saved routes. Premium users, and free users with
                       // no saved routes yet, go straight to the search dialog, while a free user
                       // who already has one sees the pro alert.
                       val dao = RouteDatabase.getInstance(this).dao()
                       val list = dao?.getAll() ?: emptyList()
                       if (AppPrefs.isPremium()) {
                           showSearchDialog()
                       } else if (!AppPrefs.isPremium() && list.isEmpty()) {
                           showSearchDialog()
                       } else {
                           // The pro alert replaces searchDialog's content. The binding is stored
                           // on the activity before its views get listeners, because the next
                           // lines read it back from there. Code 15 only dismisses, and code 16
                           // opens the route-saving paywall.
                           this.bindingSaveProBottom = DataBindingUtil.inflate<LayoutSavedrouteFeatureAckBinding>(layoutInflater, R.layout.pro_alert, null, false).also {
                              searchDialog.setContentView(it.root)
                           }
                           searchDialog.show()
                           bindingSaveProBottom.labelView.setOnClickListener(MainClickListener(this,15))
                           bindingSaveProBottom.containerLayout.setOnClickListener(MainClickListener(this,16))
                       }
                   } else {
                       // With no signed-in user no dialog opens; only the loading state is
                       // switched on.
                       setLoading(true)
                   }
               }
            }
            10 -> {
                act.apply {
                    routeBottomDialog.dismiss()
                    if (!mapManager.hasOrigin()) {
                        showToast(resources.getString(R.string.msg_active_dest))
                    } else {
                        // The delete confirmation reuses searchDialog in the same way. Code 17 on
                        // subtitleLabel deletes the route, and code 18 on titleLabel only
                        // dismisses.
                        this.bindingDeleteBottom = DataBindingUtil.inflate<LayoutDeleteConfirmDialogBinding>(layoutInflater, R.layout.delete_layout, null, false).also {
                            searchDialog.setContentView(it.root)
                        }
                        searchDialog.show()
                        bindingDeleteBottom.subtitleLabel.setOnClickListener(MainClickListener(this, 17))
                        bindingDeleteBottom.titleLabel.setOnClickListener(MainClickListener(this, 18))
                    }
                }
            }
            11 -> {
                act.apply {
                    routeBottomDialog.dismiss()
                    analyticsManager.logEvent("clicked_load_route")
                    val intent = Intent(this, RouteActivity::class.java)
                    // Launching through filePickerLauncher rather than startActivity lets the
                    // activity's registered result callback receive what RouteActivity returns.
                    filePickerLauncher.launch(intent)
                }
            }
            12 -> {
                act.apply {
                    routeBottomDialog.dismiss()
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.setType("*/*")
                    // Read, write and persistable grants go with the picker intent. The intent is
                    // launched only through the permission helper, with MessageHandler code 7.
                    intent.setFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )

                    PermissionUtils.runWithPermissions(
                        this,
                        R.string.msg_file_permission_missing,
                        emptyList(),
                        MessageHandler(
                            7, this, intent
                        )
                    )
                    // build_type is a constant here, so this event always reports release.
                    analyticsManager.logEvent("add_gpx_clicked", mapOf(
                        Pair("build_type", "release")
                    ))
                }
            }
            13 -> {
                act.apply {
                    routeBottomDialog.dismiss()
                    // Beyond dismissing the sheet and logging, this branch only sets
                    // premiumFlowState to true.
                    premiumFlowState.value = true
                    analyticsManager.logEvent("add_gmap_route_clicked")
                }
            }
            14 -> {
                act.apply {
                    val intent = Intent(this, SettingsActivity::class.java)
                    startActivity(intent)
                    // The start icon is hidden and the settings flag stored as true on every
                    // visit, not only the first.
                    binding.iconStart.visibility = View.GONE
                    AppPrefs.sharedPref.edit { putBoolean("settings", true) }
                }
            }
            15 -> {
                act.apply {
                   searchDialog.dismiss()
                }
            }
            16 -> {
                act.apply {
                    searchDialog.dismiss()
                    val intent = Intent(this, CustomSubscription::class.java)
                    intent.putExtra("placementID", "com.obtarix.routes")
                    intent.putExtra("source", "save_route_pro")
                    startActivity(intent)
                }
            }
            17 -> {
                act.apply {
                    searchDialog.dismiss()
                    // Deleting clears the map route and the history together. Cursor -1 is the
                    // empty value that codes 20 and 21 compare against; if the cursor kept an old
                    // index, undo would index into the cleared list.
                    mapManager.clearRoute()
                    routeHistory.actions.clear()
                    routeHistory.cursor = -1
                    // The stored route goes too, so the next start of the screen does not bring it back.
                    AppPrefs.setSavedRoute(null)
                    // The labels return to their placeholder text at low alpha. redoButton and
                    // iconMiddle stay visible but dimmed and disabled, the same state codes 20 and
                    // 21 set when nothing is left to undo or redo.
                    binding.labelSecondary.setAlpha(0.3f)
                    binding.labelPrimary.setAlpha(0.3f)
                    binding.labelSecondary.text = resources.getString(R.string.label_add_origin)
                    binding.labelPrimary.text = resources.getString(R.string.label_add_destination)
                    bindingRouteBottom.fifthText.isEnabled = false
                    bindingRouteBottom.fifthText.alpha = 0.4f
                    binding.iconEnd.visibility = View.GONE
                    binding.zoomLayout.setBackgroundResource(R.drawable.loading_background)
                    binding.zoomLayout.clearAnimation()
                    var animation = AnimationUtils.loadAnimation(
                        applicationContext,
                        R.anim.fade_out_down_animation
                    )
                    binding.buttonRow.startAnimation(animation)
                    binding.footerLayout.clearAnimation()
                    binding.redoButton.visibility = View.VISIBLE
                    binding.redoButton.alpha = 0.4f
                    binding.redoButton.isEnabled = false
                    binding.iconMiddle.visibility = View.VISIBLE
                    binding.iconMiddle.alpha = 0.4f
                    binding.iconMiddle.isEnabled = false
                    analyticsManager.logEvent("clicked_delete_route")
                }
            }
            18 -> {
                act.apply {
                    searchDialog.dismiss()
                }
            }
            19 -> {
                act.apply {
                   searchDialog.dismiss()
                }
            }
            20 -> {
                act.apply {
                    // After an undo a redo is possible, so iconMiddle is enabled first. In this
                    // code redoButton's state follows whether an undo remains, and iconMiddle's
                    // follows whether a redo remains.
                    binding.iconMiddle.visibility = View.VISIBLE
                    binding.iconMiddle.alpha = 1f
                    binding.iconMiddle.isEnabled = true

                    // The cursor points at the last applied action. With three actions and cursor
                    // 2, the action at index 2 is undone and the cursor becomes 1. At -1 nothing
                    // is undone, and redoButton is dimmed and disabled.
                    if (routeHistory.cursor >= 0) {
                        (routeHistory.actions[routeHistory.cursor] as RouteAction).undo()
                        routeHistory.cursor--
                    }
                    if (routeHistory.cursor <= -1) {
                        binding.redoButton.visibility = View.VISIBLE
                        binding.redoButton.alpha = 0.4f
                        binding.redoButton.isEnabled = false
                    }
                    analyticsManager.logEvent("undo_clicked")
                }
            }
            21 -> {
                act.apply {
                    // The count comes from AppPrefs on every click, before any redo happens. Above
                    // 50, titleText is hidden.
                    val redoCount = AppPrefs.nextRedoCount()
                    if (redoCount > 50) {
                        binding.titleText.visibility = View.GONE
                    }
                    // A non-premium user at exactly 25, or at 50 and above, gets a paywall instead
                    // of the redo. At 25 the source is redo_25 with the first plan. At 50 it is
                    // redo_50, and at 51 or more it is redo_button, both with the second plan.
                    // Premium users always reach the redo branch.
                    if ((redoCount == 25 || redoCount >= 50) && !AppPrefs.isPremium()) {
                        val premiumRedoMessage = when (redoCount) {
                            25 -> {
                                analyticsManager.logEvent("redo_25_paywall")
                                "redo_25"
                            }
                            50 -> {
                                analyticsManager.logEvent("redo_50_paywall")
                                "redo_50"
                            }
                            else -> "redo_button"
                        }
                        val plan = if (redoCount == 25) "app.redo.travel" else "com.obtarix.redo"
                        val settings_intent = Intent(this, CustomSubscription::class.java)
                        settings_intent.putExtra("source", premiumRedoMessage)
                        settings_intent.putExtra("placementID", plan)
                        startActivity(settings_intent)
                    } else {
                        // Perform redo action
                        binding.redoButton.visibility = View.VISIBLE
                        binding.redoButton.alpha = 1f
                        binding.redoButton.isEnabled = true
                        // A redo applies the action just after the cursor. With three actions and
                        // cursor 1, index 2 is redone and the cursor becomes 2, which equals size
                        // - 1, so iconMiddle is dimmed and disabled. redoButton was already
                        // enabled above, even when nothing was left to redo.
                        if (routeHistory.cursor < routeHistory.actions.size - 1) {
                            (routeHistory.actions[routeHistory.cursor + 1] as RouteAction).redo()
                            routeHistory.cursor++
                        }
                        if (routeHistory.cursor >= routeHistory.actions.size - 1) {
                            binding.iconMiddle.visibility = View.VISIBLE
                            binding.iconMiddle.alpha = 0.4f
                            binding.iconMiddle.isEnabled = false
                        }
                    }
                    // redo_clicked is logged on every click, including clicks that open the
                    // paywall.
                    analyticsManager.logEvent("redo_clicked")
                }
            }
            22 -> {
                act.apply {
                    showBottomSheet(0)
                }
            }
            23 -> {
                act.apply {
                    searchDialog.dismiss()
                    // feedback_done is stored before the survey page opens.
                    AppPrefs.sharedPref.edit { putBoolean("feedback_done", true) }
                    openInChrome("https://survey.example/subscribers")
                    analyticsManager.logEvent("subscribers_survey_feedback_click", mapOf(
                        Pair("option_clicked", "yes")
                    ))
                }
            }
           else -> {
               // Any code without its own branch ends here, not only a "no" answer. It dismisses
               // searchDialog and logs option_clicked as no.
               act.apply {
                   searchDialog.dismiss()
                   analyticsManager.logEvent("subscribers_survey_feedback_click", mapOf(
                       Pair("option_clicked", "no")
                   ))
               }
           }
        }
    }
}
