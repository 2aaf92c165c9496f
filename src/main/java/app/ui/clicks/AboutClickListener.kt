/*
 * Routes one click to one of many unrelated actions, chosen by an integer actionId fixed at
 * construction, with target cast to the type that action needs. The actions close dialogs, popups
 * and activities, toggle password visibility, turn a map camera back to north with a fly-to
 * animation, show a sign-in sheet, open chat screens or links, change player track selection, and
 * expand or collapse sheets and section headers. No state is kept between clicks. Each case reads
 * and writes only its target and shared helpers such as ActivityTracker, AppPrefs and
 * LiveChatUtil.
 */
package app.ui.clicks

import app.routemap.adapter.RouteListAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import animators.BearingAnimator
import animators.CameraAnimator
import animators.CenterAnimator
import animators.PaddingAnimator
import animators.PitchAnimator
import animators.ZoomAnimator
import app.knowledgebase.ui.ArticleListFragment
import app.binding.CheckableCardBinding
import camera.AnimatorTargets
import camera.CameraAnimationsController
import camera.CameraAnimationsFactory
import animation2.CameraProperty
import camera.CoordinateUtils
import camera.FlyToCenterEvaluator
import camera.FlyToZoomEvaluator
import animation2.MapAnimationOptions
import chat.ImageViewerFragment
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.util.CameraOptionsUtils
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.settings.AboutActivity
import com.obtarix.routemap.ui.threeD.ClaimActivity
import com.obtarix.routemap.ui.threeD.ModelActivity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import compass.MapControllerHolder
import androidx.databinding.DataBindingUtil
import androidx.media3.common.Player
import app.article.ui.ConsentController
import app.chat.ChatFlags
import app.ui.articles.SectionHeaderViewHolder
import endicon.DropdownPopup
import endicon.PasswordToggle
import endicon.PopupController
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.listeners.ClickDispatcher
import app.chat.ui2.ActionTextHolder
import app.chat.ui2.ChatActionHolder
import app.chat.ui2.ResourceMessageView
import app.chat.MessageHelper
import app.model.ui.ModelActivityClickListener
import app.prefs.AppPrefs
import screens.ScreenController
import sections.SectionType
import sheet.AnimationControls
import sheet.BottomSheet
import sheet.BottomSheetHolder
import sheet.SheetPosition
import app.lifecycle.ActivityTracker

/**
 * One instance serves one action: actionId picks the when branch, and target must have the type
 * that branch casts to, or the click throws ClassCastException. Any actionId outside 0 to 22,
 * negatives included, falls to the section-header branch.
 */
class AboutClickListener(val target: Any, val actionId: Int) : View.OnClickListener {

    /**
     * Runs exactly one branch per click. view is only read by the ResourceMessageView and
     * AnimationControls branches.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> (target as CancelableDialog).cancel()
            1 -> (target as ImageViewerFragment).dismissViewer()
            2 -> (target as PopupController).let { popup ->
                popup.inputField?.let { input ->
                    input.text?.clear()
                    // refresh runs only after the input was cleared, so the popup redraws from
                    // empty text. When inputField is null nothing happens at all.
                    popup.refresh()
                }
            }
            3 -> (target as DropdownPopup).dismiss()
            4 -> (target as PasswordToggle).let { toggle ->
                toggle.textView?.let { textView ->
                    val pos = textView.selectionEnd
                    // Toggles between masked and plain text: a PasswordTransformationMethod is
                    // removed, and anything else, null included, is replaced by the shared
                    // password instance.
                    if (toggle.textView?.transformationMethod is PasswordTransformationMethod)
                        toggle.textView.transformationMethod = null
                    else
                        toggle.textView.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    // selectionEnd is -1 when the view has no selection, so the restore is skipped
                    // in that case.
                    if (pos >= 0)
                        toggle.textView.setSelection(pos)
                    toggle.refresh()
                }
            }
            // The compass click does nothing unless a controller exists and its settings are
            // enabled. When it acts, it either animates or sets the bearing to 0, then notifies
            // the listeners.
            5 -> (target as MapControllerHolder).let { holder ->
                val nonNullHolder = holder.controller
                if (nonNullHolder != null && nonNullHolder.settings.enabled) {
                    val animationCallback = nonNullHolder.animationCallback
                    if (animationCallback != null) {
                        // Only the bearing is set, so every other target value below falls back to
                        // the current camera state.
                        val cameraOf2 = CameraOptions.Builder().bearing(0.0).build()
                        val animationOptions = MapAnimationOptions("Maps-Compass", 300L, null)
                        val animations = animationCallback as CameraAnimationsController
                        if (CameraOptionsUtils.isEmpty(cameraOf2)) {
                            MapboxLogger.logW(
                                "Mbgl-CameraManager",
                                "No-op flyTo camera high-level animation as CameraOptions.isEmpty == true."
                            )
                        } else {
                            // Fly-to animation back to north, built from the current camera state
                            val factory = animations.cameraAnimationsFactory
                            val mapCamera = factory.mapCameraManager
                            val cameraState = mapCamera.cameraState
                            val currentPadding = cameraState.padding
                            val targetPadding = cameraOf2.padding ?: currentPadding
                            val targetCenter = CoordinateUtils.wrapPoint(cameraOf2.center ?: cameraState.center)
                            val targetZoom = cameraOf2.zoom ?: cameraState.zoom
                            val targetBearing = cameraOf2.bearing ?: cameraState.bearing
                            val currentPitch = cameraState.pitch
                            val targetPitch = cameraOf2.pitch ?: currentPitch
                            val currentBearing = cameraState.bearing
                            // startZoom round-trips through the scale and equals the current zoom.
                            // For example, zoom 10 gives startScale 1024 and startZoom 10. Both
                            // points are projected at this one scale, so their pixel distance is
                            // measured at the starting zoom.
                            val startScale = 2.0.pow(cameraState.zoom)
                            val startZoom = log2(startScale)
                            // Clamped to the camera bounds. When the current zoom is already
                            // inside them, endZoom equals startZoom and endWidth below equals
                            // startWidth.
                            val endZoom = targetZoom.coerceIn(mapCamera.bounds.minZoom, mapCamera.bounds.maxZoom)
                            // The start center is taken from the wrapped current center toward the
                            // target so that the path takes the shorter way across longitudes.
                            val startCenter = CoordinateUtils.shortestPathStart(
                                CoordinateUtils.wrapPoint(cameraState.center),
                                targetCenter
                            )
                            val projection = factory.mapProjection
                            val startPoint = projection.project(startCenter, startScale)
                            val endPoint = projection.project(targetCenter, startScale)
                            val transform = factory.mapTransform
                            val size = transform.size
                            val pixelRatio = transform.mapOptions.pixelRatio.toDouble()
                            // Visible size in logical pixels; padding is left out unless it fills the map
                            val startWidth =
                                if (size.width.toDouble() != targetPadding.right + targetPadding.left &&
                                    size.height.toDouble() != targetPadding.top + targetPadding.bottom
                                ) {
                                    // Example: a 1080x1920 map with pixelRatio 2 and no padding
                                    // gives max(540, 960) = 960.
                                    max(
                                        (size.width - targetPadding.left - targetPadding.right) / pixelRatio,
                                        (size.height - targetPadding.top - targetPadding.bottom) / pixelRatio
                                    )
                                } else {
                                    max(size.width / pixelRatio, size.height / pixelRatio)
                                }
                            // Each zoom step halves the visible width. For example, startWidth 960
                            // with endZoom one above startZoom gives endWidth 480.
                            val endWidth = startWidth / 2.0.pow(endZoom - startZoom)
                            val distance = hypot(
                                CoordinateUtils.subtract(endPoint, startPoint).x,
                                CoordinateUtils.subtract(endPoint, startPoint).y
                            )
                            // A zero distance makes both radii infinite, which forces the
                            // zoom-only case below.
                            val startRadius = if (distance == 0.0) Double.POSITIVE_INFINITY
                            else CameraAnimationsFactory.flyToRadius(endWidth, startWidth, distance, 0)
                            val endRadius = if (distance == 0.0) Double.POSITIVE_INFINITY
                            else CameraAnimationsFactory.flyToRadius(endWidth, startWidth, distance, 1)
                            // Almost no movement: the animation only zooms
                            val zoomOnly = abs(distance) < 1e-06 || startRadius.isInfinite() || endRadius.isInfinite()
                            // In the zoom-only case, duration depends only on the width ratio.
                            // Equal widths give |ln 1| / 1.42 = 0, and a halving gives about 0.693
                            // / 1.42 ≈ 0.49. Otherwise duration is the radius difference divided
                            // by the same constant.
                            val duration = if (zoomOnly) abs(ln(endWidth / startWidth)) / 1.42
                            else (endRadius - startRadius) / 1.42
                            val animatorOptions = CameraAnimationsFactory.defaultAnimatorOptions
                            // The center and zoom evaluators share duration, startWidth,
                            // startRadius and zoomOnly, so both follow the same fly-to curve.
                            val centerAnimator = CenterAnimator(
                                FlyToCenterEvaluator(
                                    factory, duration, startPoint, endPoint, startScale,
                                    zoomOnly, startWidth, startRadius, distance
                                ),
                                AnimatorTargets(arrayOf(targetCenter), startCenter, null),
                                animatorOptions[CameraProperty.CENTER]
                            )
                            // Center and zoom animators are always included. The bearing, pitch
                            // and padding animators are appended only when their target differs
                            // from the current value.
                            val animatorList = arrayListOf<CameraAnimator<*>>(
                                centerAnimator,
                                ZoomAnimator(
                                    FlyToZoomEvaluator(
                                        factory, duration, startZoom, zoomOnly,
                                        endWidth, startWidth, startRadius
                                    ),
                                    AnimatorTargets(arrayOf(endZoom), startZoom, null),
                                    animatorOptions[CameraProperty.ZOOM]
                                )
                            )
                            // Target bearing is 0, so this animator is added only when the map is
                            // currently rotated.
                            if (targetBearing != currentBearing) {
                                animatorList.add(
                                    BearingAnimator(
                                        AnimatorTargets(arrayOf(targetBearing), currentBearing, null),
                                        animatorOptions[CameraProperty.BEARING]
                                    )
                                )
                            }
                            // The target pitch falls back to the current pitch when cameraOf2
                            // carries none, and in that case no PitchAnimator is added.
                            if (targetPitch != currentPitch) {
                                animatorList.add(
                                    PitchAnimator(
                                        AnimatorTargets(arrayOf(targetPitch), currentPitch, null),
                                        animatorOptions[CameraProperty.PITCH]
                                    )
                                )
                            }
                            // Padding follows the same fallback rule as pitch.
                            if (targetPadding != currentPadding) {
                                animatorList.add(
                                    PaddingAnimator(
                                        AnimatorTargets(arrayOf(targetPadding), currentPadding, null),
                                        animatorOptions[CameraProperty.PADDING]
                                    )
                                )
                            }
                            // All collected animators start together under the "Maps-Compass"
                            // owner with a 300 ms duration option.
                            animations.startAnimation(animatorList.toTypedArray(), animationOptions, null)
                        }
                    } else {
                        // Without an animation callback, the bearing is reset at once with no
                        // animation.
                        val cameraManager = nonNullHolder.mapCameraManager
                        val cameraOf = CameraOptions.Builder().bearing(0.0).build()
                        cameraManager.setCamera(cameraOf)
                    }
                    // Listeners are notified after either path, right after the animation was
                    // started or the camera was set. They do not wait for an animation to finish.
                    val iterator = nonNullHolder.listeners.iterator()
                    while (iterator.hasNext()) {
                        iterator.next().onCompassClick()
                    }
                }
            }
            6 -> (target as ScreenController).onClose()
            7 -> (target as AboutActivity).finish()
            8 -> (target as ClaimActivity).finish()
            9 -> (target as RouteListAdapter).let { adapter ->
                val activity = adapter.host as ModelActivity
                val dialogBinding = DataBindingUtil.inflate<CheckableCardBinding>(
                    activity.layoutInflater,
                    R.layout.bottom_sheet_signin,
                    null,
                    false
                )
                // The dialog is shown before its texts are filled. The texts are set on the same
                // call, so the first frame still shows them.
                activity.dialog.setContentView(dialogBinding.root)
                activity.dialog.show()
                val premium = AppPrefs.isPremium()
                val secondaryText = dialogBinding.subtitleView
                val primaryText = dialogBinding.detailView
                // detailView receives the title and subtitleView the message, in premium or free
                // wording depending on AppPrefs.
                if (premium) {
                    primaryText.text = activity.getString(R.string.sign_in_title_premium)
                    secondaryText.text = activity.getString(R.string.sign_in_message_premium)
                } else {
                    primaryText.text = activity.getString(R.string.sign_in_title_free)
                    secondaryText.text = activity.getString(R.string.sign_in_message_free)
                }
                // Clicks on the card and on the title are handed to other listeners, using action
                // codes 6 and 5 for their own types.
                dialogBinding.card.setOnClickListener(ClickDispatcher(6, activity, dialogBinding))
                dialogBinding.titleView.setOnClickListener(ModelActivityClickListener(activity, 5))
                activity.analyticsManager.logEvent("sign_in_clicked")
            }
            10 -> {
                // Requires a current activity, because the !! throws when ActivityTracker has
                // none. The floating view in target is removed from that activity's window
                // manager.
                val windowManager = ActivityTracker.currentActivity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.removeViewImmediate(target as View)
                // Passes true when the current activity is not a ChatActivity.
                val isRealActivity = ActivityTracker.currentActivity !is ChatActivity
                MessageHelper.sendScreenshotMessage(isRealActivity)
                // The screenshot flag is cleared only after the message was sent.
                ActivityTracker.setScreenshotTaking(false)
            }
            11 -> {
                (target as com.google.android.material.datepicker.l)

                target.v()
                throw NullPointerException()
            }
            12 -> (target as ChatActionHolder).let { holder ->
                holder.actionHandler?.let { handler ->
                    val consentController: Fragment = ConsentController()
                    // The chat id goes under "chid". A missing chat stores null under that key.
                    val b = Bundle()
                    b.putString("chid", handler.chat?.chid)
                    consentController.arguments = b
                    var ft: FragmentTransaction? = null
                    // Nothing is shown without an activity or a fragment manager.
                    if (handler.activity != null) {
                        handler.activity?.supportFragmentManager?.let { ft = it.beginTransaction() }
                        ft?.run {
                            // The fragment is added into chat_image_viewer_container and pushed on
                            // the back stack, so Back removes it. commitAllowingStateLoss lets the
                            // commit run even after the state is saved, at the cost of losing it
                            // if the activity is recreated.
                            add(R.id.chat_image_viewer_container, consentController, ConsentController::class.java.name)
                            addToBackStack(ConsentController::class.java.name)
                            commitAllowingStateLoss()
                        }
                    }
                }
            }
            13 -> (target as ActionTextHolder).let { holder ->
                holder.actionHandler?.let { handler ->
                    handler.lifecycleScope.launch(Dispatchers.IO) {
                        handler.notifyChatStatus()
                    }
                }
            }

            // Forwards the clicked view to the target's own onClick.
            14 -> (target as ResourceMessageView).onClick(view)

            15 -> LiveChatUtil.openUrl((target as Message.Meta.DisplayCard.Action).link)
            16 -> (target as String).let {
                LiveChatUtil.openUrl(it)
            }
            // Flips the sheet between expanded and collapsed from its current flag.
            17 -> (target as BottomSheet).let { bottomSheet ->
                bottomSheet.setExpanded(!bottomSheet.expanded)
            }
            18 -> (target as BottomSheetHolder).sheet.let { fr ->
                fr.player?.let {
                    // Nothing changes unless the player reports this command as available.
                    // fr.player is read again below, so it must still be the same player.
                    if ((it as Player).isCommandAvailable(29)) {
                        val opt = (fr.player as Player).trackSelectionParameters
                        val player = fr.player
                        val builder = opt.buildUpon()
                        builder.clearOverridesOfType(1)
                        builder.setTrackTypeDisabled(1, false)
                        (player as Player).trackSelectionParameters = builder.build()
                        // The settings row at index 1 is relabelled with the auto-selection text
                        // before the dialog closes.
                        fr.settingsAdapter.subTexts[1] = fr.resources.getString(R.string.track_selection_auto)
                        fr.dialog.dismiss()
                    }
                }
            }

            19 -> (target as SheetPosition).let {
                // State 0 expands the sheet, 1 collapses it, and any other value dismisses its
                // dialog.
                when (it.current()) {
                    0 -> it.sheet.animateTo(it.sheet.expandedState, it.sheet.anchor)
                    1 -> it.sheet.animateTo(it.sheet.collapsedState, it.sheet.anchor)
                    else -> it.sheet.dialog.dismiss()
                }
            }

            20 -> (target as BottomSheetHolder).sheet.let { fr ->
                fr.player?.let {
                    // Same guard as the previous track branch, but here the builder resets a
                    // different track type and its text preferences, and no settings label is
                    // changed.
                    if ((it as Player).isCommandAvailable(29)) {
                        val opt = (fr.player as Player).trackSelectionParameters
                        val player = fr.player
                        val builder = opt.buildUpon()
                        builder.clearOverridesOfType(3)
                        builder.setIgnoredTextSelectionFlags(-3)
                        // An empty vararg clears the preferred text languages.
                        builder.setPreferredTextLanguages(*arrayOf<String>())
                        builder.setSelectUndeterminedTextLanguage(false)
                        (player as Player).trackSelectionParameters = builder.build()
                        fr.dialog.dismiss()
                    }
                }
            }

            21 -> {
                val animationControls = target as AnimationControls
                // update runs on every click. Only views with the forward or backward id also
                // start an animator, and any other view only triggers the update.
                animationControls.update()
                if (view.id == R.id.forward) {
                    animationControls.forwardAnimator.start()
                } else if (view.id == R.id.backward) {
                    animationControls.reverseAnimator.start()
                }
            }
            22 -> (target as ArticleListFragment).let {
                val recentChat = LiveChatUtil.getRecentChat()
                // The chat screen opens when either the recent chat may open offline or offline
                // chat is enabled.
                if (LiveChatUtil.canAllowOpenChatActivityInOfflineState(recentChat) || ChatFlags.isOfflineChatEnabled()) {
                    val intent = Intent(it.activity, ChatActivity::class.java)
                    // A null recent chat, or one without a chid, passes "temp_chid" instead of a
                    // real id.
                    recentChat?.let { chat ->
                        if (chat.chid != null)
                            intent.putExtra("chid", chat.chid)
                        else
                            intent.putExtra("chid", "temp_chid")
                    } ?: run {
                        intent.putExtra("chid", "temp_chid")
                    }
                    // Started from the fragment, using its activity as the intent's context.
                    it.startActivity(intent)
                } else {
                    com.zoho.livechat.android.utils.J_2.h(R.string.chat_transfer_unavailable)
                }
            }
            else -> {
                // Fallback for every unmatched actionId.
                val holder = (target as SectionHeaderViewHolder)
                // Only enabled Article items reach onHeaderClick, and they pass the expanded value
                // from before this click. The flag below flips on every click, even for disabled
                // or null items.
                if (holder.item != null && holder.item!!.enabled) {
                    when (holder.item!!.type) {
                        SectionType.Article -> holder.onHeaderClick.onHeaderClick(holder.item!!, holder.expanded, holder.adapterPosition)
                        else -> {}
                    }
                }
                holder.expanded = !holder.expanded
                // The arrow icon always shows the new state after the flip.
                if (holder.expanded)
                    holder.arrowView.setImageResource(R.drawable.ic_section_expanded)
                else
                    holder.arrowView.setImageResource(R.drawable.ic_section_collapsed)
            }
        }
    }

}
