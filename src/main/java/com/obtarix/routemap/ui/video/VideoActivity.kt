/*
 * Runs the preview and export of the route animation. onCreate copies the route from the intent,
 * builds the animator, applies the stored settings and hands each control to a numbered click or
 * seek listener that calls back into the public methods here. The animator reports every drawn
 * frame through captureFrame. While isExporting is set, those frames also reach routeOverlay, and
 * a coroutine polling the animator finishes the export once playback stops. Every settings change
 * ends in savePreview, which writes routeSettings back, so the screen reopens with the last
 * choices.
 */
package com.obtarix.routemap.ui.video

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.binding.VideoScreenBinding
import app.evsafen.RouteAnimator
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import app.prefs.MapStyleType
import app.prefs.Resolution
import app.video.VideoActivityClickListener
import app.video.VideoActivityTask
import app.video.StyleLoadCallback
import callbacks.StyleLoadedCallback
import app.video.VideoSeekBarListener
import app.video.claimExportCoroutine
import com.obtarix.routemap.model.ClaimData
import com.obtarix.routemap.ui.threeD.ClaimActivity
import app.video.enableAfterDelay
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obtarix.routemap.R
import com.obtarix.routemap.model.DataItem
import com.obtarix.routemap.model.SavedPreview
import com.obtarix.routemap.model.route.RoutePoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mode.MapMode
import settings.DistanceUnit

/**
 * Preview and export screen of the route animation (MainClickListener 5 opens it with the route as
 * the "model" extra). The animator reports every drawn frame with its progress; while exporting,
 * each frame also goes to the recorder, and the export step hands back the gallery Uri and size.
 * The preview settings are the stored SavedPreview, written back whenever the user changes them.
 */
class VideoActivity : LocaleActivity() {

    companion object {
        /** Frames per second of the preview and of the exported video. */
        const val FRAME_RATE = 30
    }

    /** Share of the animation drawn so far, 0 to 1, as last reported by the animator. */
    var progress = 0f
        /**
         * Written only by captureFrame.
         */
        private set

    /** The last result handed back by the export step, null until there is one. */
    var exportResult: Pair<*, *>? = null
        /**
         * Written only through handleResult; shareVideo reads its first element as the Uri.
         */
        private set

    lateinit var binding: VideoScreenBinding
    lateinit var animator: RouteAnimator
    lateinit var analyticsManager: AnalyticsManager
    val viewModel: VideoViewModel by viewModels()

    /** The route as MainActivity sent it. */
    var routePoints = ArrayList<RoutePoint>()

    /**
     * Read once when the activity object is created. With nothing stored, the SavedPreview
     * defaults seed every field below.
     */
    private val saved = AppPrefs.getPreview() ?: SavedPreview()
    var styleString = saved.style
    var styleName = saved.name
    var mapStyleType = saved.aspectRatio
    /** Country flags overlay on; the play button shows pause while it runs. */
    var overlayVisible = saved.country
    /** Index into DistanceUnit of the distance label. */
    var changeCount = saved.unit
    /** Camera speed slider value (VideoSeekBarListener 1). */
    var speed = saved.video
    var duration = saved.model
    var mapMode = saved.type
    /**
     * Not part of SavedPreview, so each opening of the screen starts at HD whatever was chosen
     * last time.
     */
    var resolution = Resolution.HD
    /**
     * Starts equal to duration. onSeekFinished copies it into duration, the field routeSettings
     * stores, so only a finished slider change reaches the preferences.
     */
    var durationSeconds = saved.model

    /** Raised when the user picks a long duration (over 40 s). */
    val showDurationWarning = MutableStateFlow(false)
    val exportInProgress = MutableStateFlow(false)
    val exportDialogVisible = MutableStateFlow(false)
    val notificationSheet = MutableStateFlow(false)

    /**
     * Set at the start of exportVideo and cleared when it finishes. It decides whether frames are
     * recorded and whether onPause stops the animator.
     */
    var isExporting = false
    /** Set two seconds after the screen opens (enableAfterDelay); exports wait for it. */
    var delayElapsed = false
    /**
     * The recorder of the current export. It is null until export step 0 makes one, so frames
     * before that are not recorded.
     */
    var routeOverlay: animation.RouteOverlay? = null
    private var dialog: BottomSheetDialog? = null
    /** Shown while recording; its cancel button stops the export. */
    var exportDialog: AlertDialog? = null
    /** Shown when the video is in the gallery. */
    var doneDialog: AlertDialog? = null

    /** Width of the exported frame from the resolution and aspect ratio. */
    val width: Int
        get() = when (mapStyleType) {
            // Integer arithmetic truncates: a short side of 720 gives exactly 1280, but 1000 would
            // give 1777 rather than 1778.
            MapStyleType.RATIO_16_9 -> resolution.shortSide * 16 / 9
            else -> resolution.shortSide
        }

    val height: Int
        get() = when (mapStyleType) {
            // Portrait 9:16 puts the long side in the height, so 1080 gives 1080x1920. A type that
            // is neither 16:9 nor 9:16 falls into both else branches and gives a square.
            MapStyleType.RATIO_9_16 -> resolution.shortSide * 16 / 9
            else -> resolution.shortSide
        }

    /** The settings the recorder stamps into the export. */
    val routeSettings: SavedPreview
        get() = SavedPreview(styleString, mapStyleType, overlayVisible, changeCount, speed, duration, mapMode, styleName)

    /** Globe for the 3D mode, flat otherwise (StyleLoadCallback). */
    val projection: String
        get() = if (mapMode == MapMode.THREE_D) "globe" else "mercator"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        analyticsManager = AnalyticsManager(this)
        analyticsManager.logScreenView("preview_page")
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        (intent.getSerializableExtra("model") as? ArrayList<RoutePoint>)?.let { routePoints.addAll(it) }
        // The animator gets its own copy: step 3 keeps only its leg starts, the screen keeps the route as sent.
        animator = RouteAnimator(binding.mapView, binding.sceneView, ArrayList(routePoints), FRAME_RATE)
        animator.videoActivity = this
        // Legs, their cumulative distances, point photos and the scene of the vehicle and labels.
        VideoActivityTask(this, 3).invoke()
        // Must come after the animator is built, since it sets the animator's distance unit as
        // well as the label.
        applyCountChange()
        animator.setOverlayVisible(overlayVisible)
        // The animator takes milliseconds: 20 s becomes 20000.
        animator.setDuration(durationSeconds * 1000)
        binding.distanceText.text = "$durationSeconds sec"
        binding.speedText.text = getText(R.string.hd)
        // The watermark shows unless a premium user removed it.
        binding.headerLayout.visibility = if (AppPrefs.isWaterMark() && AppPrefs.isPremium()) View.GONE else View.VISIBLE
        viewModel.mutableProgress.value = if (mapMode == MapMode.THREE_D) 1 else 0
        binding.playButton.setImageResource(if (overlayVisible) R.drawable.pause else R.drawable.play)
        joinControls()
        // Any value other than 1 is ignored. requestExport resets it to 0 straight away, so an
        // observer attached again after a configuration change does not see the old request.
        viewModel.mutableExportState.observe(this) { if (it == 1) requestExport() }
        lifecycleScope.launch { enableAfterDelay(this@VideoActivity) }
        // The style-loaded callback of this first load was registered by step 3; the projection of the stored mode goes on first.
        binding.mapView.mapboxMap.loadStyle(styleString, StyleLoadCallback(this, 2))
    }

    private fun joinControls() {
        binding.backButton.setOnClickListener { finish() }
        binding.playButton.setOnClickListener(VideoActivityClickListener(this, 0))
        binding.muteButton.setOnClickListener(VideoActivityClickListener(this, 1))
        binding.headerLayout.setOnClickListener(VideoActivityClickListener(this, 2))
        binding.titleText.setOnClickListener(VideoActivityClickListener(this, 10))
        binding.subtitleText.setOnClickListener(VideoActivityClickListener(this, 11))
        binding.cardView.setOnClickListener(VideoActivityClickListener(this, 12))
        binding.speedText.setOnClickListener(VideoActivityClickListener(this, 13))
        binding.shareButton.setOnClickListener(VideoActivityClickListener(this, 14))
        binding.statusText.setOnClickListener(VideoActivityClickListener(this, 15))
        // The duration slider runs from 0 to 60 seconds, starting at the stored value.
        binding.seekBar.max = 60
        binding.seekBar.progress = durationSeconds
        binding.seekBar.setOnSeekBarChangeListener(VideoSeekBarListener(this, 0))
        // The camera slider runs from 0 to 10; updateSpeed turns its value into the zoom factor.
        binding.volumeSeekBar.max = 10
        binding.volumeSeekBar.progress = speed
        binding.volumeSeekBar.setOnSeekBarChangeListener(VideoSeekBarListener(this, 1))
    }

    /** Loads the chosen map style with the mode's projection (StyleLoadCallback 2); StyleLoadedCallback 4 draws one route line per leg on it and plays from the start. */
    private fun loadStyle() {
        binding.mapView.mapboxMap.loadStyle(styleString, StyleLoadCallback(this, 2))
        binding.mapView.mapboxMap.getStyle(StyleLoadedCallback(animator, 4))
    }

    /** Plays from the start while the overlay is on, otherwise holds the current frame. */
    fun refreshMap() {
        if (overlayVisible) animator.restart(true) else animator.stop()
        savePreview()
    }

    /** Shows distances in the unit picked by the change counter. */
    fun applyCountChange() {
        val units = DistanceUnit.entries
        // The modulo lets the counter keep growing: with three units, a count of 4 picks index 1,
        // the second unit.
        animator.distanceUnit = units[changeCount % units.size]
        binding.timeText.text = units[changeCount % units.size].label
    }

    /** Applies a changed resolution or aspect ratio to the preview and stores it. */
    fun refreshPreview() {
        // For a short side of 720 in 16:9, the label reads 1280x720.
        binding.statusText.text = "${width}x$height"
        savePreview()
        animator.restart(true)
    }

    fun onSeekFinished() {
        duration = durationSeconds
        savePreview()
    }

    /** The camera speed slider: higher values keep the camera closer to the model. */
    fun updateSpeed(value: Int) {
        speed = value
        // Values 0 and 1 both give 0.2, 5 gives 1.0, and the slider's top, 10, gives 2.0; the
        // lower bound keeps the factor above zero.
        animator.zoomFactor = value.coerceAtLeast(1) / 5f
    }

    private fun savePreview() {
        AppPrefs.setPreview(routeSettings)
    }

    /** The screen's bottom sheet, reused for the resolution choice and the upsells. */
    fun dialog(): BottomSheetDialog {
        // Created on first use and then reused, so each setContentView replaces whatever the sheet
        // showed before.
        return dialog ?: BottomSheetDialog(this, R.style.DialogStyle).also { dialog = it }
    }

    /**
     * The export button: a video that would carry the watermark first offers to remove it
     * (VideoActivityClickListener 6, paywall) or to export with it (7); otherwise it exports.
     */
    fun requestExport() {
        viewModel.mutableExportState.value = 0
        // Both flags together mean the watermark was removed, so there is no choice to offer.
        if (AppPrefs.isWaterMark() && AppPrefs.isPremium()) {
            exportVideo()
            return
        }
        // The sheet's content is built in code each time: the two options as plain tappable texts,
        // one above the other.
        val choice = android.widget.LinearLayout(this)
        choice.orientation = android.widget.LinearLayout.VERTICAL
        val remove = android.widget.TextView(this)
        remove.setText(R.string.remove_watermark)
        remove.setOnClickListener(VideoActivityClickListener(this, 6))
        val keep = android.widget.TextView(this)
        keep.setText(R.string.export_with_watermark)
        keep.setOnClickListener(VideoActivityClickListener(this, 7))
        choice.addView(remove)
        choice.addView(keep)
        dialog().setContentView(choice)
        dialog().show()
    }

    /**
     * Records the animation from its start into a file, frame by frame, without waiting for the
     * wall clock; when the run ends the file is copied into the gallery.
     */
    fun exportVideo() {
        // A second tap while recording does nothing; within this screen, isExporting is cleared
        // again in finishExport.
        if (isExporting) return
        isExporting = true
        exportInProgress.value = true
        analyticsManager.logEvent("export_started")
        // Step 0: a new recorder, with the watermark unless a premium user removed it.
        VideoActivityTask(this, 0).invoke()
        // Turned on before restart so the recorded run has it from its first frame; finishExport
        // turns it off again.
        animator.playbackBoostActive = true
        animator.restart(true)
        // While it records, the only way out is cancelling (ExportDialogClickListener 1).
        val progressDialog = AlertDialog.Builder(this)
            .setMessage(R.string.exporting)
            .setNegativeButton(android.R.string.cancel, null)
            .setCancelable(false)
            .show()
        exportDialogVisible.value = true
        exportDialog = progressDialog
        // getButton returns the button only after show. A listener set on it replaces the default
        // dismiss, so the dialog closes only through ExportDialogClickListener.
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(app.video.ExportDialogClickListener(this, progressDialog))
        lifecycleScope.launch {
            // One wait before the first check, then a check every 50 ms until the animator stops
            // playing; the coroutine ends with the screen's lifecycle.
            delay(50L)
            while (animator.isPlaying) delay(50L)
            // If isExporting was cleared while waiting, the recording is not written out.
            if (isExporting) finishExport()
        }
    }

    private fun finishExport() {
        // Step 2: the recording is written out and copied into the gallery (Uri and size), null without a recorder.
        val result = VideoActivityTask(this, 2).invoke() as? Pair<*, *> ?: return
        // Stored before the done dialog opens, so its share button finds the Uri.
        handleResult(result)
        stopExport()
        isExporting = false
        animator.playbackBoostActive = false
        exportInProgress.value = false
        // The export count the profile and the help shortcut read.
        AppPrefs.setCompleted(AppPrefs.isGettingStarted() + 1)
        analyticsManager.logEvent("export_completed")
        binding.shareLayout.visibility = View.VISIBLE
        // A user who came through a referral claims the export reward for the referrer.
        val referrer = AppPrefs.getReferralCode()
        val user = AppPrefs.getUser()
        // Only a stored, non-empty referral code together with a signed-in user leads to a claim.
        if (referrer.isNotEmpty() && user != null) claimReward(ClaimData(user.username, referrer))
        exportDialog?.dismiss()
        exportDialogVisible.value = false
        // Done: share it, go back to the map (ExportDialogClickListener 0), and for free users
        // the Pro offer (VideoActivityClickListener 5).
        val builder = AlertDialog.Builder(this)
            .setMessage(if (AppPrefs.isPremium()) R.string.export_done else R.string.after_export_get_pro)
            .setNeutralButton(R.string.share_video) { _, _ -> shareVideo() }
            .setNegativeButton(R.string.back_to_map, null)
        // The share button is there for everyone; only free users also get the Pro button.
        if (!AppPrefs.isPremium()) {
            builder.setPositiveButton(R.string.get_pro) { _, _ -> VideoActivityClickListener(this, 5).onClick(binding.shareButton) }
        }
        val done = builder.show()
        doneDialog = done
        done.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(app.video.ExportDialogClickListener(done, this))
    }

    /**
     * Claims the export reward at the backend (ApiRequestHandler.submitClaim, POST claim); the
     * claim page shows only when the backend accepts it. Offline or timed out, nothing is
     * claimed; a later export tries again.
     */
    private fun claimReward(data: ClaimData) {
        viewModel.length.value = durationSeconds
        lifecycleScope.launch {
            try {
                claimExportCoroutine(data, viewModel, analyticsManager) {
                    startActivity(Intent(this@VideoActivity, ClaimActivity::class.java))
                }
            } catch (e: Exception) {
                // The failure is only logged. The claim page does not open, and nothing retries
                // until a later export.
                analyticsManager.logEvent("export_claim_failed")
            }
        }
    }

    /** Stops feeding frames to the recorder; the recorded file stays until the next export. */
    fun stopExport() {
        routeOverlay?.stop()
    }

    /** Closes the notification permission sheet (VideoActivityTask 4); the sheet is the screen's bottom sheet. */
    fun dismissNotificationSheet() {
        dialog?.dismiss()
    }

    /** Offers the exported video to other apps. */
    fun shareVideo() {
        // Does nothing until an export has handed back a Uri.
        val uri = exportResult?.first as? Uri ?: return
        analyticsManager.logEvent("share_video")
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = animation.RouteOverlay.MIME_TYPE
        // Lets the receiving app read the content Uri without storage access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.share_video)))
    }

    /** Called after each camera frame; frames of a finished run report values near 1. */
    fun captureFrame(progress: Float) {
        this.progress = progress
        // One recorded frame per drawn frame, so the video's length follows the number of frames
        // drawn rather than the time taken to draw them.
        if (isExporting) routeOverlay?.addFrame()
    }

    fun handleResult(result: Pair<*, *>) {
        exportResult = result
    }

    /** StyleActivity answers 200 with the chosen style, which the video then uses. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 200; any other answer, a cancel included, leaves the style as it is.
        if (requestCode == 200 && resultCode == 200) {
            @Suppress("DEPRECATION")
            val item = data?.getParcelableExtra<DataItem>("mapModel") ?: return
            // No style URL means no change at all; a missing name keeps the previous one.
            styleString = item.styleURL ?: return
            styleName = item.name ?: styleName
            savePreview()
            // Saved before the load starts, so the choice survives even if the screen closes
            // first.
            loadStyle()
        }
    }

    override fun onPause() {
        super.onPause()
        // During an export the animation keeps running in the background, since stopping it would
        // end the polling loop in exportVideo and write out a cut-short video.
        if (!isExporting) animator.stop()
    }
}
