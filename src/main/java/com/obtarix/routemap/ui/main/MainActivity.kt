/*
 * Ties the map screen together: onCreate binds the layout and view model, builds the route editor
 * and both sheet bindings, and routes the view model's LiveData to SearchResultHandler kinds;
 * onPostCreate then joins every button to a MainClickListener code. Route state lives in
 * mapManager and routeHistory, which showSavedLocation resets together. The Compose overlays read
 * the MutableState fields, so writing one changes what they show. Place search and route naming
 * share searchDialog and bindingBottom, so each opener first detaches that root from its old
 * parent and sets the watcher or editor action it needs. Result launchers are fields because
 * registration must happen before the activity starts.
 */
package com.obtarix.routemap.ui.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FiveTextBinding
import app.binding.MainScreenBinding
import app.binding.RouteInputBinding
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import app.prefs.PremiumRefresher
import app.route.ActionHistory
import app.route.RouteEditGestureHandler
import app.ui.listeners.ActivityResultHandler
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.InputTextWatcher
import app.ui.listeners.MainDelayedTask
import app.ui.listeners.MainDialogProvider
import app.ui.listeners.MainScreenContent
import app.ui.listeners.MapUrlLoader
import app.ui.listeners.SearchResultHandler
import app.ui.listeners.SearchResultsAdapter
import app.update.PromptType
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.obtarix.routemap.R
import com.obtarix.routemap.model.SavedLocation
import com.obtarix.routemap.model.SearchResult
import com.obtarix.routemap.model.User
import com.obtarix.routemap.model.route.RoutePoint
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The main map screen: the user plans a route on the map (tap to place the start and the
 * destination, drag the line to add stops, double tap to remove one, hold a point to pick its
 * model), searches places in a bottom sheet and opens the preview from here.
 */
class MainActivity : LocaleActivity() {

    /**
     * Set by setContentView in onCreate; every view of the screen is reached through it, so
     * nothing may use it earlier.
     */
    lateinit var binding: MainScreenBinding

    /**
     * Scoped to the activity by viewModels, so it outlives configuration changes while the
     * bindings are rebuilt.
     */
    val mainViewModel: MainViewModel by viewModels()

    /** Draws and edits the route on the map. */
    lateinit var mapManager: RouteEditGestureHandler

    /** Undo and redo of route edits; the cursor is the index of the last applied action. */
    val routeHistory = ActionHistory(0)

    /**
     * Created first in onCreate, before any handler that could log through it.
     */
    lateinit var analyticsManager: AnalyticsManager

    /** Content of the place search sheet: query, progress, results. */
    lateinit var bindingBottom: RouteInputBinding

    /** Content of the route options sheet: save, delete, load, GPX file and Google Maps route. */
    lateinit var bindingRouteBottom: FiveTextBinding

    /** One sheet whose content is swapped: place search, save, delete confirmation. */
    val searchDialog: BottomSheetDialog by lazy { MainDialogProvider(this, 0).invoke() as BottomSheetDialog }

    /**
     * Built on first use, which is the setContentView in onCreate.
     */
    val routeBottomDialog: BottomSheetDialog by lazy { MainDialogProvider(this, 1).invoke() as BottomSheetDialog }

    /**
     * Lazy, so the tutorial steps are built only when one is shown or hidden.
     */
    val tutorials by lazy { MainTutorials(this) }

    /** The signed-in user, needed to save routes and to open the help chat. */
    var currentUser: User? = null

    var pageTag: String? = null

    /** Time of the last back press, for the press-back-again-to-exit check. */
    var lastActionTime = 0L

    /** Short text of the last import error, sent with the failure event. */
    var errorText: String? = null

    // States read by the Compose overlays of the screen.
    /** The sign-in prompt for the help chat is open. */
    val routeState: MutableState<Boolean> = mutableStateOf(false)
    /** A Google Maps link is being turned into a route. */
    val routeEditingState: MutableState<Boolean> = mutableStateOf(false)
    /** The sheet for pasting a Google Maps directions link is open. */
    val premiumFlowState: MutableState<Boolean> = mutableStateOf(false)
    /** The Pro feedback overlay is shown. */
    val premiumState: MutableState<Boolean> = mutableStateOf(false)
    val showProPrompt: MutableState<Boolean> = mutableStateOf(false)
    val showSecondDialog: MutableState<Boolean> = mutableStateOf(false)
    val showThirdDialog: MutableState<Boolean> = mutableStateOf(false)
    val firstDialogOption: MutableState<Any?> = mutableStateOf(null)
    val thirdDialogOption: MutableState<Any?> = mutableStateOf(null)
    /** Saved routes are being loaded; a spinner covers the screen. */
    val loadingRoutes: MutableState<Boolean> = mutableStateOf(false)
    /** A shared route is being loaded. */
    val sharingState: MutableState<Boolean> = mutableStateOf(false)
    /** The tutorial was skipped or finished. */
    val tutorialState: MutableState<Boolean> = mutableStateOf(false)

    /** Which Play in-app update flow an available update starts (see SearchResultHandler 5). */
    var updateType = AppUpdateType.FLEXIBLE

    /** Places found by the search sheet; a tapped place becomes the start, destination or a stop. */
    val placesAdapter by lazy {
        // Each tap makes a new ClickDispatcher with a fresh MainDialogProvider kind 2 result and
        // the place, passing the result list as the clicked view.
        SearchResultsAdapter { place: SearchResult -> ClickDispatcher(1, MainDialogProvider(this, 2).invoke(), place).onClick(bindingBottom.routeList) }
    }

    /** Opens the model picker for a route point; the chosen point comes back with its line colour. */
    val locationPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))

    /** Opens the saved routes; a chosen route is stored as the saved route and shown here. */
    val filePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1))

    /** Opens the document picker (MainClickListener 12); a picked .gpx file becomes the route (ActionRunner 5). */
    val notificationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { actions.MessageHandler(5, it, this).invoke() }

    /** The place search of the search box; off while the same box names a route to save. */
    val placeSearchWatcher = InputTextWatcher(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The analytics helper and the user are ready before any binding or handler is built.
        analyticsManager = AnalyticsManager(this)
        currentUser = AppPrefs.getUser()

        // Data binding inflates activity_main and sets it as content; the view model set below
        // feeds its bound expressions.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // A lifecycle owner lets bound LiveData update the views while the screen is started.
        binding.lifecycleOwner = this
        binding.viewModel = mainViewModel

        // The editor needs the map view, so it comes after the binding; the view model then holds
        // it as routeParams.
        mapManager = RouteEditGestureHandler(binding.mapView, this)
        mainViewModel.routeParams = mapManager
        // Until the first route has start and destination, the map only shows; the tutorial
        // makes it interactive.
        mapManager.isInteractive = AppPrefs.isEndTutorial()

        // Inflated with no parent because a sheet takes it as content later.
        bindingBottom = DataBindingUtil.inflate(layoutInflater, R.layout.bottom_sheet_location, null, false)
        bindingBottom.lifecycleOwner = this
        bindingBottom.viewModel = mainViewModel
        // Rows need a layout manager before the adapter can show anything.
        bindingBottom.routeList.layoutManager = LinearLayoutManager(this)
        // placesAdapter is built on this first access.
        bindingBottom.routeList.adapter = placesAdapter
        // Typing a query searches places (debounced in searchCoroutine).
        bindingBottom.searchInput.addTextChangedListener(placeSearchWatcher)

        // Inflated here; routeBottomDialog's lazy getter then builds the sheet on the next line.
        bindingRouteBottom = DataBindingUtil.inflate(layoutInflater, R.layout.bottom_sheet_route, null, false)
        // The options sheet's content is set once here, unlike searchDialog, whose content is
        // swapped.
        routeBottomDialog.setContentView(bindingRouteBottom.root)
        // Deleting needs a route; the option is enabled once a destination is set.
        bindingRouteBottom.fifthText.isEnabled = false
        // 40% opacity marks the option as off; showSavedLocation restores full opacity for a
        // complete route.
        bindingRouteBottom.fifthText.alpha = 0.4f

        // An imported route (GPX file, shared link, Google Maps link) replaces the current one as
        // a single undoable step (SearchResultHandler 0); its start and destination labels then
        // take their addresses.
        mainViewModel.routeActionData.observe(this) { action ->
            SearchResultHandler(this, 0).invoke(action)
            // Only start and destination have labels; each gets coordinates at once and a geocoded
            // address later.
            mapManager.getRoutePoints().filter { it.isOrigin || it.isDestination }
                .forEach { showSavedLocation(it, true) }
        }

        // The Compose overlays over the map: prompts, sign-in sheets, the Google Maps link form.
        binding.composeTop.setContent { MainScreenContent(this)() }

        // Search results fill the place list; an import error message is shown as a toast.
        mainViewModel.searchResults.observe(this) { SearchResultHandler(this, 6).invoke(it) }
        mainViewModel.progressData.observe(this) { SearchResultHandler(this, 1).invoke(it) }

        // The skip labels post 1: every tutorial step is marked done (SearchResultHandler 7) and
        // the step's hint goes; once the tutorial is done or skipped a later open shows no skip.
        mainViewModel.routeLiveData.observe(this) {
            // Handler kind 7 runs before the hints hide, for every value posted.
            SearchResultHandler(this, 7).invoke(it)
            // All three hints hide, whichever step was showing.
            tutorials.run { firstStep.hide(); secondStep.hide(); thirdStep.hide() }
        }
        // With the tap setting on, two views that have no binding names are hidden through the
        // generated implementation.
        if (AppPrefs.isTapPattern()) (binding as app.binding.MainScreenBindingImpl).run { mboundView1.visibility = View.GONE; mboundView2.visibility = View.GONE }

        // Back ends a busy state, else leaves on a second press within 2 s (SearchResultHandler 3).
        onBackPressedDispatcher.addCallback(this, onBackPressed = SearchResultHandler(this, 3))

        // The dot on the settings button stays until the settings were opened once (MainClickListener 14).
        if (AppPrefs.sharedPref.getBoolean("settings", false)) binding.iconStart.visibility = View.GONE

        // The first run after the onboarding meets the offer paywall (MainDialogProvider 3), which
        // records the first open: later launches and the journey shortcut then come straight here.
        if (AppPrefs.isIntroCompleted() && !AppPrefs.isWelcome()) app.ui.listeners.MainDialogProvider(this, 3).invoke()

        // A route shared to the app (text with its link or stops) is loaded and snapped to roads.
        if (intent?.action == Intent.ACTION_SEND) intent.getStringExtra(Intent.EXTRA_TEXT)?.let { shared ->
            sharingState.value = true
            // Runs in the lifecycle scope, so the load ends with the activity; sharingState is set
            // first, before the coroutine starts.
            lifecycleScope.launch { app.ui.listeners.ReloadRouteTask(this@MainActivity, shared).run() }
        }

        // Pro users are asked once for feedback: ProFeedbackDelayTask sets the state the overlay
        // reads and stores "pro_feedback" so the prompt does not come back.
        if (AppPrefs.isPremium() && !AppPrefs.sharedPref.getBoolean("pro_feedback", false)) {
            // The task object itself is the coroutine block; the check above keeps it from running
            // once pro_feedback is stored.
            lifecycleScope.launch(block = app.ui.listeners.ProFeedbackDelayTask(this))
        }

        // The notification permission is asked through OneSignal (set up in BaseClass), then
        // notification_enabled or notification_disabled is logged (NotificationStatusTask).
        if (com.onesignal.OneSignal.isInitialized) lifecycleScope.launch { app.ui.listeners.NotificationStatusTask(this@MainActivity).run() }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /** A message about the user's last input, shown over the map. */
    fun showMessage(message: String) {
        // A snackbar is tied to the screen's root view and goes with it, unlike a toast.
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    fun setLoading(loading: Boolean) {
        // GONE rather than INVISIBLE, so the bar takes no room when idle.
        binding.loadingBar.visibility = if (loading) View.VISIBLE else View.GONE
        // Loading stands for signing in before a save: the sign-in sheet shows meanwhile.
        firstDialogOption.value = loading
    }

    /**
     * Opens the place search for [pointType]: 0 the start, 1 the destination, any other value a
     * stop. The keyboard follows shortly after the sheet.
     */
    fun showBottomSheet(pointType: Int) {
        // Both states take the same type: 0 start, 1 destination, any other value a stop.
        mainViewModel.pointType.value = pointType
        mainViewModel.stepCount.value = pointType
        // The sheet opens blank, with no earlier results or progress.
        bindingBottom.searchInput.setText("")
        // Removing first leaves exactly one watcher, whether it was still attached or had been
        // taken off by showSearchDialog.
        bindingBottom.searchInput.run { removeTextChangedListener(placeSearchWatcher); addTextChangedListener(placeSearchWatcher) }
        bindingBottom.progressBar.visibility = View.GONE
        bindingBottom.routeList.visibility = View.GONE
        // The buttons show and the list stays hidden until a query brings results.
        bindingBottom.buttonLayout.visibility = View.VISIBLE
        (bindingBottom.root.parent as? ViewGroup)?.removeView(bindingBottom.root)
        searchDialog.setContentView(bindingBottom.root)
        // Shown before focus is asked, so the field is on screen when it takes focus.
        searchDialog.show()
        bindingBottom.searchInput.requestFocus()
        // The 300 ms delay lets the sheet show before MainDelayedTask kind 0 runs.
        Handler(mainLooper).postDelayed(MainDelayedTask(this, 0), 300L)
    }

    /** Starts the tutorial once start and destination are set. */
    fun showTutorial() {
        tutorials.firstStep.show()
    }

    /** Opens [url] in a Custom Tab, or in any browser when Custom Tabs are not available. */
    fun openInChrome(url: String) {
        // Uri.parse does not check the address; a bad one fails only when launched.
        val uri = Uri.parse(url)
        try {
            // launchUrl throws ActivityNotFoundException when no app handles the link; the plain
            // view intent is the fallback.
            CustomTabsIntent.Builder().build().launchUrl(this, uri)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    fun showNoInternetDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.msg_no_internet)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * A point came back from the model picker with its model, colour or note: it takes the route
     * point's place as one undoable step; in the tutorial double tapping comes next (MessageHandler 4).
     */
    fun onPointAdded(point: RoutePoint?) {
        actions.MessageHandler(4, point, this).invoke()
    }

    /** Back from the paywall, the Pro button follows the subscription (SearchResultHandler 4). */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the paywall or settings refreshes the Pro
        // state.
        PremiumRefresher.refreshPremiumStatus(this, SearchResultHandler(this, 4))
    }

    /** Shows a saved route in place of the current one; its history starts empty. */
    fun showSavedLocation(location: SavedLocation) {
        // Map, history and cursor reset together; cursor -1 means no action has been applied, so
        // undo has nothing to take back.
        mapManager.clearRoute()
        routeHistory.actions.clear()
        routeHistory.cursor = -1
        // The colour is set before any point goes in.
        mapManager.lineColor = location.lineColor
        // Start first and destination last, so every stop lands before the destination in order.
        location.routePointList.forEach { mapManager.insertRoutePoint(it, null, false) }
        // One refresh after all inserts draws the whole route.
        mapManager.refreshAnnotations(true)
        // Saved routes show coordinates only; their labels are not geocoded again.
        location.routePointList.filter { it.isOrigin || it.isDestination }
            .forEach { showSavedLocation(it, false) }
        // An incomplete saved route stays as placed: no end icon, no delete option, no zoom.
        if (mapManager.isRouteComplete()) {
            binding.iconEnd.visibility = View.VISIBLE
            binding.zoomLayout.setBackgroundResource(R.drawable.map_bg)
            bindingRouteBottom.fifthText.isEnabled = true
            bindingRouteBottom.fifthText.alpha = 1f
            mapManager.zoomToRouteWithPadding()
        }
    }

    /**
     * Writes the start or destination [point] into its label, as coordinates first; with
     * [lookUpAddress] the geocoder's answer replaces them (GeocodeUtils: "Ocean" where it finds none).
     */
    fun showSavedLocation(point: RoutePoint, lookUpAddress: Boolean) {
        // Stops have no label, so the method returns before touching a view.
        val label = when {
            point.isOrigin -> binding.labelSecondary
            point.isDestination -> binding.labelPrimary
            else -> return
        }
        // Locale.US keeps a dot as the decimal mark whatever the device language; 51.507351 shows
        // as 51.50735.
        label.text = String.format(Locale.US, "%.5f, %.5f", point.point.latitude(), point.point.longitude())
        label.alpha = 1f
        // Without a geocoding backend the coordinates stay.
        if (lookUpAddress && Geocoder.isPresent()) {
            // The lookup blocks, so it runs off the main thread; the task hands the address to the
            // point on the main thread, and the label takes it in the step queued after.
            lifecycleScope.launch(Dispatchers.IO) {
                app.ui.listeners.ReverseGeocodeTask(this@MainActivity, point).run()
                // When the lookup set no address, the coordinates stay.
                runOnUiThread { point.address?.let { label.text = it } }
            }
        }
    }

    /**
     * The in-app update flow (Play Core) is not part of this build; an accepted update needs
     * nothing more here.
     */
    fun onUpdateResult(result: ActivityResult) {
        Log.i(TAG, "update flow accepted, result ${result.resultCode}")
    }

    /**
     * Without the Play update service (see onUpdateResult) an update is installed from the store
     * listing, the same page the rating dialog opens; [type] only matters to the Play flow.
     */
    fun startUpdateFlow(info: AppUpdateInfo, type: Int) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // The https listing opens in any browser.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /** A downloaded update waits for a restart; the user is told to restart the app. */
    fun showInstallDialog() {
        AlertDialog.Builder(this)
            .setMessage(PromptType.UpdateDownloaded.message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Asks the user about [prompt]; [onConfirm] runs when the user accepts. */
    fun setComposeContent(prompt: PromptType, onConfirm: () -> Unit) {
        // Cancel only closes the dialog; onConfirm does not run then.
        AlertDialog.Builder(this)
            .setMessage(prompt.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Turns a Google Maps directions link into the current route (see MapUrlLoader). */
    suspend fun loadMapUrl(link: String) = MapUrlLoader(this, link).load()

    companion object {
        private const val TAG = "MainActivity"
    }

    /** Content swapped into searchDialog to confirm deleting the route (MainClickListener 10). */
    lateinit var bindingDeleteBottom: app.binding.SummaryItemBinding

    /** Content swapped into searchDialog when a free user asks to save a second route (MainClickListener 9). */
    lateinit var bindingSaveProBottom: app.binding.CardLabelBinding

    /**
     * Opens the sheet's text field for naming the route to save; the keyboard's done action saves
     * it (ClickDispatcher 0), and only while this sheet is open.
     */
    fun showSearchDialog() {
        // A route name is no place query: the place search stays off until showBottomSheet.
        bindingBottom.searchInput.removeTextChangedListener(placeSearchWatcher)
        // The field opens empty for the new name.
        bindingBottom.searchInput.setText("")
        bindingBottom.progressBar.visibility = View.GONE
        // Results and progress of an earlier search are hidden.
        bindingBottom.routeList.visibility = View.GONE
        (bindingBottom.root.parent as? ViewGroup)?.removeView(bindingBottom.root)
        // Reparented the same way as in showBottomSheet, since the root may still sit in the
        // sheet's container.
        searchDialog.setContentView(bindingBottom.root)
        // Set only while this sheet is open and cleared on dismiss, so the place search, which
        // reuses the field, does not save on done.
        bindingBottom.searchInput.setOnEditorActionListener { view, _, _ ->
            ClickDispatcher(0, bindingBottom, this).onClick(view)
            // Returning true consumes the action, so the keyboard's default done handling is
            // skipped.
            true
        }
        // This listener stays on the shared dialog, so any later dismissal also clears the editor
        // action.
        searchDialog.setOnDismissListener { bindingBottom.searchInput.setOnEditorActionListener(null) }
        // Shown after the listeners are set, so the first done already saves.
        searchDialog.show()
    }

    /**
     * Joins the route controls to their MainClickListener codes once the layout is bound: the start
     * and destination labels open the place search, the add-stop icon the stop search, undo and
     * redo walk the history, the menu opens the route options whose delete entry asks to clear.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        // Runs after onCreate, so both bindings exist when the listeners are joined.
        super.onPostCreate(savedInstanceState)
        // The start label (code 22) and the destination label (code 2) open the place search for
        // their point.
        binding.labelSecondary.setOnClickListener(app.ui.listeners.MainClickListener(this, 22))
        binding.labelPrimary.setOnClickListener(app.ui.listeners.MainClickListener(this, 2))
        binding.iconEnd.setOnClickListener(app.ui.listeners.MainClickListener(this, 3))
        binding.redoButton.setOnClickListener(app.ui.listeners.MainClickListener(this, 20))
        binding.iconMiddle.setOnClickListener(app.ui.listeners.MainClickListener(this, 21))
        binding.menuButton.setOnClickListener(app.ui.listeners.MainClickListener(this, 6))
        // The delete entry starts disabled and is enabled by showSavedLocation for a complete
        // route.
        bindingRouteBottom.fifthText.setOnClickListener(app.ui.listeners.MainClickListener(this, 10))
        joinScreenLinks()
    }

    /**
     * Joins the buttons that leave the screen: the Pro button (the one SearchResultHandler 4 hides
     * for premium users) the paywall, the footer (whose pulse MainClickListener 5 stops) the
     * preview, the share button the help chat, the back icon the settings; in the route options
     * the second entry loads a saved route and the third imports a GPX file.
     */
    private fun joinScreenLinks() {
        binding.actionButton.setOnClickListener(app.ui.listeners.MainClickListener(this, 4))
        binding.footerLayout.setOnClickListener(app.ui.listeners.MainClickListener(this, 5))
        // The tutorial hint opens the tutorial stories.
        binding.infoLayout.setOnClickListener(app.ui.listeners.MainClickListener(this, 0))
        binding.shareButton.setOnClickListener(app.ui.listeners.MainClickListener(this, 1))
        binding.backButton.setOnClickListener(app.ui.listeners.MainClickListener(this, 14))
        bindingRouteBottom.secondText.setOnClickListener(app.ui.listeners.MainClickListener(this, 11))
        // Code 12's document picker returns through notificationLauncher.
        bindingRouteBottom.thirdText.setOnClickListener(app.ui.listeners.MainClickListener(this, 12))
        bindingRouteBottom.firstText.setOnClickListener(app.ui.listeners.MainClickListener(this, 9))
        bindingRouteBottom.fourthText.setOnClickListener(app.ui.listeners.MainClickListener(this, 13))
    }
}
