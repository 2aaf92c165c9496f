/*
 * Handles touches on the floating chat launcher bubble: a tap opens the chat, a drag moves the
 * bubble's window, and, when drag-to-dismiss is on, dragging to the bottom centre snaps the bubble
 * onto a dismiss target. ACTION_DOWN saves the window position and raw touch point and starts
 * touchDelayTask. ACTION_MOVE computes the new position from those saved values and calls
 * handleDrag once isLauncherShowPending is cleared. ACTION_UP opens the chat, slides a dismissed
 * bubble off screen, or flings a dragged one to the nearer side edge. isDragging, inDismissZone,
 * the cached inner view and the one running position animator are shared across these calls, so a
 * DOWN must come before the MOVE and UP it pairs with.
 */
package app.chat.launcher

import android.Manifest
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Outline
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.chat.ChatFlags
import app.coroutines.AppDispatchers
import app.lifecycle.ActivityTracker
import com.airbnb.lottie.LottieAnimationView
import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DragToDismissTouchListener(
    val parentLayout: FrameLayout,
    val screenHeight: Int
) : View.OnTouchListener {

    var touchStartRawX = 0f
    var touchStartRawY = 0f
    /**
     * True while the bubble sits snapped on the dismiss target; while set, handleDrag stops moving
     * the window and ACTION_UP dismisses instead of flinging.
     */
    var inDismissZone = false
    /**
     * Set by the first handleDrag call that lands on the launcher, and cleared at the end of every
     * UP or CANCEL.
     */
    var isDragging = false
    /**
     * Last computed window position from ACTION_MOVE, recorded even while the drag has not started
     * yet.
     */
    var currentX = 0
    var currentY = 0
    /**
     * Kept so that UP and CANCEL can cancel the delayed drag start if it has not run yet.
     */
    var dragJob: Job? = null
    private var innerView: View? = null

    /**
     * The only position animator this listener tracks; animateTo and the release paths cancel it
     * before starting another.
     */
    var animatorUpdate: ValueAnimator? = null

    fun cancelAnimation() {
        // Cancels only an animator that is started or running, so calling it with nothing in
        // flight is a no-op.
        animatorUpdate?.takeIf { it.isRunning || it.isStarted }?.apply { cancel() }
    }

    fun getInnerView(): View? {
        // Looked up from the current launcher's frame on first use and cached. A null result is
        // not cached, so the next call looks again.
        return innerView ?: LauncherManager.getCurrentLauncher()?.frame?.findViewById<View>(
            R.id.inner_animated_view
        ).also { innerView = it }
    }


    /**
     * The screen location is read only for the log line. The result comes from ChatFlags sizes
     * alone, e.g. height 2400 minus status bar 80 and navigation bar 120 minus 68dp at density 3
     * (204) gives 1996.
     */
    fun getDismissThresholdY(): Int {
        val location = IntArray(2)
        val dismissView = getInnerView()
        dismissView?.getLocationOnScreen(location)
        LiveChatUtil.log(
            "Launcher dragToDismissViewY " + location[1] + " " + LauncherManager.getCurrentLauncher() + " " + LauncherManager.getCurrentLauncher()?.frame
        )
        val screenHeight = ChatFlags.getScreenSize().y
        val toolbarHeight = ChatFlags.getStatusBarHeight()
        val actionBarHeight: Int = toolbarHeight + ChatFlags.getNavigationBarHeight()
        val hiddenBubbleY: Int = ChatFlags.dpToPx(68f)
        return screenHeight - actionBarHeight - hiddenBubbleY
    }

    fun handleDrag(event: MotionEvent) {
        val currentBubble = LauncherManager.getCurrentLauncher() ?: return
        val frameLayoutView = currentBubble.frame!!
        val dragHeight = frameLayoutView.measuredHeight
        // Position follows the finger's raw delta from the DOWN point, e.g. initialWindowX 900,
        // start rawX 1000 and rawX 700 give newX 600.
        var newX = initialWindowX + (event.rawX - touchStartRawX).toInt()
        var newY = initialWindowY + (event.rawY - touchStartRawY).toInt()

        // The drag starts only once, and only if the finger is inside the launcher's hit box. At
        // that point the bubble gets an 8dp elevation with an oval outline so it casts a round
        // shadow.
        if (!isDragging && isTouchOnLauncher(event)) {
            isDragging = true
            parentLayout.elevation = ChatFlags.dpToPx(8f).toFloat()
            parentLayout.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    outline?.setOval(0, 0, view?.width ?: 0, view?.height ?: 0)
                }
            }

            val hapticEnabled = frameLayoutView.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )

            // performHapticFeedback returns false when no feedback was played, so that case is
            // logged with the API level and whether VIBRATE is granted.
            if (!hapticEnabled) {
                LiveChatUtil.log("Haptic feedback failed, API: ${Build.VERSION.SDK_INT}, vibration permission status: ${ContextCompat.checkSelfPermission(LauncherManager.app, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED}")
            }
        }

        if (isDragging) {
            if (!inDismissZone) {
                // The window follows the finger only outside the dismiss zone, so the bubble stays
                // pinned on the target while the finger moves within it.
                val originalParams = currentBubble.layoutParams
                if (originalParams != null) {
                    originalParams.y = minOf(newY, screenHeight) // prevent Y from exceeding screenHeight
                    originalParams.x = newX
                    LauncherManager.updateLayout(currentBubble.frame, currentBubble.layoutParams)
                }
            }

            if (LauncherManager.isDragDismissEnabled()) {
                getInnerView()?.let { view ->
                    val innerWidth = view.measuredWidth
                    val launcherWidth = ChatFlags.dpToPx(56f)

                    // Defines the horizontal band that counts as the dismiss target, e.g. at
                    // density 3 on a 1080px screen: midX 456, dragWidth 168, 4dp = 12, so
                    // isLeftZone needs newX >= 300 and, with innerWidth 150, isRightZone needs
                    // newX <= 594.
                    val midX = ChatFlags.getScreenWidth() / 2 - launcherWidth / 2
                    val threshold = getDismissThresholdY()
                    val dragWidth = frameLayoutView.measuredWidth
                    val pxRmInDismissArea = ChatFlags.dpToPx(4f)

                    val isLeftZone = newX >= midX - dragWidth + pxRmInDismissArea
                    val isRightZone = newX <= innerWidth + (midX - dragWidth + pxRmInDismissArea) + dragWidth - (pxRmInDismissArea * 2)
                    val dragBottom = newY + dragHeight

                    // Every drag move while dismiss is enabled keeps the dismiss views shown,
                    // without animation.
                    AppDispatchers.scope.launch {
                        LauncherManager.updateDismissViews(
                            animate = false,
                            visible = true,
                            dismissed = false
                        )
                    }

                    // The bubble enters the zone when its bottom edge reaches the threshold and
                    // its x lies inside the band. The snap runs only on the first entry: the
                    // shadow is dropped, the overlay hidden, and the bubble centred at threshold
                    // minus 12dp before the cross animation starts.
                    if (dragBottom >= threshold && isRightZone && isLeftZone) {
                        if (!inDismissZone) {
                            parentLayout.elevation = 0f
                            parentLayout.outlineProvider = ViewOutlineProvider.BACKGROUND
                            inDismissZone = true
                            currentBubble.overlayView?.alpha = 0f
                            val animTargetX = ChatFlags.getScreenWidth() / 2 - frameLayoutView.measuredWidth / 2
                            animateTo(
                                currentBubble.frame,
                                startX = currentBubble.layoutParams!!.x,
                                endX = animTargetX,
                                startY = currentBubble.layoutParams!!.y,
                                endY = threshold - ChatFlags.dpToPx(12f)
                            ) {
                                (parentLayout.findViewById<LottieAnimationView>(R.id.anim_circle_cross))?.apply {
                                    TouchUtils.setLottieAnim(this.context, this)
                                }
                            }
                        }
                    } else {
                        // The bubble leaves the zone only if it was inside. The shadow and overlay
                        // are restored, the inner view gets 4dp margins on all four sides, and the
                        // bubble animates back under the finger, after which the cross animation
                        // is cleared.
                        if (inDismissZone) {
                            parentLayout.elevation = ChatFlags.dpToPx(8f).toFloat()
                            parentLayout.outlineProvider = object : ViewOutlineProvider() {
                                override fun getOutline(view: View?, outline: Outline?) {
                                    outline?.setOval(0, 0, view?.width ?: 0, view?.height ?: 0)
                                }
                            }
                            currentBubble.overlayView?.alpha = 1f
                            val horMargin = ChatFlags.dpToPx(4f)
                            val innerParams = getInnerView()!!.layoutParams as? ViewGroup.MarginLayoutParams
                            currentBubble.frame?.resources?.let { res ->
                                // The dimension is only resolved, not applied
                                res.getDimension(R.dimen.launcher_inner_margin_dragged)
                                innerParams?.marginStart = horMargin
                                innerParams?.marginEnd = horMargin
                                innerParams?.topMargin = horMargin
                                innerParams?.bottomMargin = horMargin
                            }
                            // Reassigning layoutParams makes the view lay out again with the
                            // changed margins.
                            getInnerView()!!.layoutParams = innerParams
                            animateTo(
                                currentBubble.frame,
                                startX = currentBubble.layoutParams!!.x,
                                endX = newX,
                                startY = currentBubble.layoutParams!!.y,
                                endY = newY
                            ) {
                                (currentBubble.frame?.findViewById<LottieAnimationView>(R.id.anim_circle_cross))?.apply {
                                    TouchUtils.clearLottieView(this)
                                }
                            }
                        }

                        // Cleared on every out-of-zone move, whether or not the bubble had been
                        // inside.
                        inDismissZone = false
                    }
                }
            }
        }
    }

    fun animateTo(
        layout: FrameLayout?,
        startX: Int,
        endX: Int,
        startY: Int,
        endY: Int,
        onEnd: () -> Unit,
    ) {
        val combined = arrayOf(
            PropertyValuesHolder.ofInt("x", startX, endX),
            PropertyValuesHolder.ofInt("y", startY, endY)
        )

        // Stops any earlier snap, so the two position animations never fight over the window.
        cancelAnimation()

        // The animation runs for 150 ms with acceleration. The update listener receives the end
        // coordinates and the onEnd callback passed in here.
        val animator = ValueAnimator.ofPropertyValuesHolder(*combined).apply {
            interpolator = AccelerateInterpolator()
            addUpdateListener(PositionAnimationListener(layout, endY, endX, onEnd))
            duration = 150
        }

        animatorUpdate = animator
        animator.start()
    }

    /**
     * Sets all four inner margins back to zero, and does so only when the inner view's params are
     * MarginLayoutParams. If hapticFeedback is true, it also plays a key-press haptic on the
     * launcher frame.
     */
    fun resetInnerMargins(hapticFeedback: Boolean) {
        val s = getInnerView()!!.layoutParams
        val params = (s as? ViewGroup.MarginLayoutParams)

        if (params != null) {
            LauncherManager.getCurrentLauncher()?.frame?.resources?.let { res ->
                // The dimension is only resolved, not applied
                res.getDimension(R.dimen.launcher_inner_margin)
                params.marginStart = 0
                params.marginEnd = 0
                params.topMargin = 0
                params.bottomMargin = 0
            }
            getInnerView()!!.layoutParams = params
        }

        if (hapticFeedback) {
            LauncherManager.getCurrentLauncher()?.frame?.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        LiveChatUtil.log("Launcher event ${event.action}")
        // Check if the gesture detector consumed the event
        if (LauncherManager.gestureDetector?.onTouchEvent(event) == true) {
            if (!isDragging) {
                LauncherManager.isTouchEnabled = true

                LiveChatUtil.log("Launcher released onTouchEvent")
                kotlin.runCatching {
                    LiveChatUtil.openChat(
                        ActivityTracker.currentActivity,
                        false,
                        true,
                        UTSUtil.shouldWaitForWidgetInteractionTrigger(),
                        true
                    )
                }.onFailure { LiveChatUtil.log(it) }
                return true
            }
        }

        // With no launcher showing, the event is not consumed.
        if (LauncherManager.getCurrentLauncher() == null) return false

        LiveChatUtil.log("Launcher ${event.action}")

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LiveChatUtil.log("Launcher action down")

                // isLauncherShowPending blocks handleDrag until touchDelayTask runs. A touch that ends
                // before that task is treated as a tap.
                LauncherManager.isTouchEnabled = false
                LauncherManager.isLauncherShowPending = true
                dragJob = AppDispatchers.scope.launch {
                    touchDelayTask(this@DragToDismissTouchListener, event)
                }
                // If the launcher has no layoutParams, the previous initialWindowX/Y are kept and
                // moves are measured from them.
                val launcherParams = LauncherManager.getCurrentLauncher()!!.layoutParams
                if (launcherParams != null) {
                    initialWindowX = launcherParams.x
                    initialWindowY = launcherParams.y
                }
                touchStartRawX = event.rawX
                touchStartRawY = event.rawY
                return true
            }

            MotionEvent.ACTION_UP -> {
                //To clear if there is a pending job after touch up
                dragJob?.cancel()
                LauncherManager.isLauncherShowPending = false
                LiveChatUtil.log("Launcher released")
                LauncherManager.isTouchEnabled = true
                // Read once so that the dismiss cleanup and the elevation branch below act on the
                // same setting.
                val currentDismissEnabled = LauncherManager.isDragDismissEnabled()
                LauncherManager.getCurrentLauncher()?.apply {
                    // A release inside the hit box with no drag started is a tap and opens the
                    // chat.
                    if (isTouchOnLauncher(event) && !isDragging) {
                        kotlin.runCatching {
                            LiveChatUtil.openChat(
                                ActivityTracker.currentActivity,
                                false,
                                true,
                                UTSUtil.shouldWaitForWidgetInteractionTrigger(),
                                true
                            )
                        }.onFailure { LiveChatUtil.log(it) }
                    } else {
                        if (currentDismissEnabled) {
                            // On release inside the zone, the bubble is placed exactly on the
                            // target position used when snapping, so it ends there even if the
                            // snap animation was cancelled.
                            if (layoutParams != null && inDismissZone) {
                                resetInnerMargins(hapticFeedback = false)
                                layoutParams?.x = ChatFlags.getScreenWidth() / 2 - frame!!.measuredWidth / 2
                                layoutParams?.y = getDismissThresholdY() - ChatFlags.dpToPx(12f)
                                LauncherManager.updateLayout(frame, layoutParams)
                            }
                            LauncherManager.isDragging = false
                            cancelAnimation()
                            // Captured before the coroutine runs, because inDismissZone is reset
                            // further down in this same call.
                            val wasInDismissZone = inDismissZone
                            AppDispatchers.scope.launch {
                                LauncherManager.updateDismissViews(
                                    animate = true,
                                    visible = false,
                                    dismissed = wasInDismissZone
                                )
                            }
                        }
                        layoutParams?.run {
                            parentLayout.elevation = 0f
                            parentLayout.outlineProvider = ViewOutlineProvider.BACKGROUND
                            // The bubble is dismissed: it slides straight down by its own height
                            // plus bottomPadding, e.g. y 1984, height 168 and bottomPadding 48
                            // give endY 2200. The cached inner view is dropped so it is looked up
                            // again next time.
                            if (currentDismissEnabled && inDismissZone) {
                                innerView = null
                                inDismissZone = false
                                L_2.B.c = true
                                val endY = y + frame!!.measuredHeight + LauncherManager.bottomPadding
                                animateToPosition(frame, x, x, y, endY)
                                // Once it has slid off, the launcher leaves the window: the update finds it dismissed.
                                AppDispatchers.scope.launch {
                                    kotlinx.coroutines.delay(200L)
                                    LauncherManager.update(false)
                                }
                            } else if (isDragging) {

                                val parent = frame
                                val yPos = y
                                if (event.rawX.toInt() > LauncherManager.width / 2) {
                                    animateToPosition(
                                        parent,
                                        event.rawX.toInt(),
                                        LauncherManager.width,
                                        yPos,
                                        yPos
                                    )
                                } else {
                                    animateToPosition(
                                        parent,
                                        event.rawX.toInt() - frame!!.width,
                                        0,
                                        yPos,
                                        yPos
                                    )
                                }
                                // Hands the launcher and its layoutParams to syncLayouts once the
                                // fling is started.
                                AppDispatchers.scope.launch {
                                    syncLayouts(
                                        this@apply,
                                        this@run
                                    )
                                }
                            }
                        }
                    }
                }
                // Reset after every UP branch, so the next DOWN starts a fresh drag.
                isDragging = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val newX = initialWindowX + (event.rawX - touchStartRawX).toInt()
                val newY = initialWindowY + (event.rawY - touchStartRawY).toInt()
                currentX = newX
                currentY = newY

                // Until the delayed drag start clears isLauncherShowPending, move events only record the
                // position.
                if (!LauncherManager.isLauncherShowPending) {
                    handleDrag(event)
                }

                return true
            }
            // Consumed without changing any state.
            MotionEvent.ACTION_OUTSIDE ->{
                return true
            }
            // Performs the same cleanup as UP but never opens the chat. It always reports
            // dismissed as false, so a cancelled gesture cannot dismiss the launcher.
            MotionEvent.ACTION_CANCEL -> {
                dragJob?.cancel()
                LauncherManager.isLauncherShowPending = false
                LauncherManager.isTouchEnabled = true
                cancelAnimation()
                if (LauncherManager.isDragDismissEnabled()) {
                    LauncherManager.isDragging = false
                    AppDispatchers.scope.launch {
                        LauncherManager.updateDismissViews(
                            animate = true,
                            visible = false,
                            dismissed = false
                        )
                    }
                }
                inDismissZone = false
                parentLayout.elevation = 0f
                parentLayout.outlineProvider = ViewOutlineProvider.BACKGROUND
                isDragging = false
                return true
            }
            else -> return false
        }
    }

    companion object {

        /**
         * Kept in the companion, so every instance of this listener shares one DOWN position.
         */
        var initialWindowX = 0
        var initialWindowY = 0

        fun animateToPosition(
            layout: FrameLayout?,
            startX: Int,
            endX: Int,
            startY: Int,
            endY: Int
        ) {
            // A null layout makes this a no-op.
            if (layout == null) {
                return
            }
            val res = layout.resources
            val yBuffer = res.getDimension(R.dimen.bottom_padding)
                .toInt()
            val layoutHeight = layout.findViewById<View>(R.id.inner_holder).measuredHeight

            val combined = PropertyValuesHolder.ofInt("x", startX, endX)
            val combined2 = PropertyValuesHolder.ofInt(
                "y", startY, endY
            )
            // Runs a 160 ms linear move. The update listener gets the layout and 0, and the end
            // listener gets the inner_holder's measured height, the bottom_padding dimension and
            // the layout.
            val animator = ValueAnimator.ofPropertyValuesHolder(combined, combined2).apply {
                interpolator = LinearInterpolator()
                addUpdateListener(
                    MultiAnimatorUpdateListener(
                        layout,
                        0
                    )
                )
                addListener(
                    DragEndListener(
                        layoutHeight,
                        yBuffer,
                        layout
                    )
                )
                duration = 160
            }
            animator.start()
        }

        /**
         * Checks if the touch event occurred on the launcher view.
         *
         * This function compares the raw X and Y coordinates of the [MotionEvent] against the
         * bounds of the current launcher. It verifies whether the touch point falls within
         * the launcher's layout boundaries.
         *
         * @param event The MotionEvent to evaluate.
         * @return `true` if the touch is inside the launcher's bounds, `false` otherwise.
         */
        fun isTouchOnLauncher(event: MotionEvent): Boolean {
            // The status bar height is subtracted so that the raw screen y is compared in the same
            // space as the window's y.
            val touchY = event.rawY - ChatFlags.getStatusBarHeight()
            val touchX = event.rawX

            // Needs a current launcher with a frame, because both are dereferenced before the
            // params null check.
            val launcher = LauncherManager.getCurrentLauncher()!!
            val params = launcher.layoutParams
            val margin = LauncherManager.app.resources
                .getDimension(R.dimen.small_margin)
                .toInt()
            val sideMargin = LauncherManager.app.resources
                .getDimension(R.dimen.bottom_padding)
                .toInt()

            val measuredLayoutWidth = launcher.frame!!.measuredWidth
            val measuredLayoutHeight = launcher.frame!!.measuredHeight

            if (params == null) {
                return false
            }

            val x = params.x
            val y = params.y

            // The hit box is the frame shrunk by bottom_padding on the left and right and by
            // small_margin on the top and bottom, e.g. x 900, width 168 and a 12px inset accept
            // touchX from 912 to 1056.
            return (touchX >= x + sideMargin && touchX <= x + measuredLayoutWidth - sideMargin) &&
                    (touchY >= y + margin && touchY <= y + measuredLayoutHeight - margin)
        }
    }
}
