package app.chat.launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import app.notify.ChatType
import app.lifecycle.ActivityTracker
import com.obtarix.routemap.R
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import config.LauncherMode
import app.coroutines.AppDispatchers
import app.enums.EnumOrdinals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livechat.init.InitHelper
import sdk.ChatSdkSetup
import config.ChatConfigKey
import app.chat.ChatFlags
import java.util.Hashtable
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Manages the floating chat launcher that is added through the [WindowManager] on top of the app's activities.
 */
object LauncherManager {
    /** Launcher mode, read from the preferences the first time [show] runs. */
    var launcherStore: LauncherMode? = null

    /** [WindowManager] used to add, update and remove all launcher views. */
    var windowManager: WindowManager? = null

    /** Set when a launcher is being shown; cleared when it is hidden or showing fails. */
    var isTransitioning = false

    var gestureDetector: GestureDetector? = null

    /** Screen width in px. */
    var width: Int = 0

    /** Screen height in px. */
    var height: Int = 0

    /**
     * Set from a launcher touch-down until the drag delay has passed or the finger is lifted;
     * move events do not drag the launcher meanwhile.
     */
    var isLauncherShowPending: Boolean = false

    /** True while the soft keyboard is visible. */
    var isKeyboardShown: Boolean = false

    var isDragging: Boolean = false

    var cachedIsVisibleResult: Boolean? = null

    /** Bottom padding of the dismiss bar in px. */
    val bottomPadding = ChatFlags.dpToPx(8.0f)

    val animationDuration = 250L

    /** Launcher views per activity, keyed by the activity's hash code. */
    val launchers = ConcurrentHashMap<Int, LauncherViews>()

    var isTouchEnabled: Boolean = true

    /** Whether ActivityTracker's keyboard layout listener is attached to the front activity's root view. */
    var isLayoutListenerActive: Boolean = false

    /** Application context of the SDK. */
    val app: Application
        get() {
            val application = InitHelper.resolveApplication()
            return application!!
        }

    /**
     * Removes the dismiss bar and the dismiss overlay of a launcher from the [WindowManager].
     */
    fun removeViews(FrameLayout: LauncherViews) {
        // Each removal is wrapped on its own so that a view which is not attached still lets the
        // other removal and the resets run.
        runCatching { windowManager?.removeViewImmediate(FrameLayout.bottomBar) }
        FrameLayout.bottomBar = null
        runCatching { windowManager?.removeViewImmediate(FrameLayout.overlayView) }
        FrameLayout.overlayView = null
        FrameLayout.overlayParams = null
    }

    /**
     * Removes the dismiss views of the given activity's launcher, or of all launchers when [currentActivity] is `null`.
     */
    fun removeLauncher(currentActivity: Activity?) {
        if (currentActivity == null) {
            // With no activity given, only the dismiss views of every launcher are removed; the
            // map entries stay.
            launchers.entries.forEach { removeViews(it.value) }
        } else {
            launchers[currentActivity.hashCode()]?.let {
                removeViews(it)
            }
        }
    }

    /**
     * Forgets the launcher of a destroyed [activity]: its dismiss views and its frame leave the
     * [windowManager] and its entries are dropped, so no views of a dead activity are kept.
     */
    fun detach(activity: Activity) {
        val hash = activity.hashCode()
        launchers.remove(hash)?.let { launcher ->
            removeViews(launcher)
            runCatching {
                launcher.frame?.takeIf { it.isAttachedToWindow }?.let { windowManager?.removeViewImmediate(it) }
            }.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        }
        ChatSdkSetup.launcherFrames.remove(hash)
    }

    /**
     * @return The launcher of the current activity, or `null` if none was created.
     */
    fun getCurrentLauncher(): LauncherViews? {
        val ch = ActivityTracker.currentActivity ?: return null
        return launchers[ch.hashCode()]
    }

    /**
     * Checks from the visible frame of the root view whether the soft keyboard is open,
     * hides the launcher while it covers the launcher and shows it again once it closes.
     */
    fun detectKeyboard() {
        if (launcherStore == null) {
            return
        }
        val rootView = ActivityTracker.currentActivity?.window?.decorView?.rootView ?: return
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.height
        val keypadHeight = screenHeight - r.bottom
        // The keyboard counts as open when it takes more than 15% of the root height, e.g. 400 px
        // out of 2000 px is 20%.
        if (keypadHeight > screenHeight * 0.15) {
            // Mode 1 always hides on keyboard; mode 2 hides only when the launcher is overlapped;
            // any other mode leaves the launcher alone.
            if (launcherStore!!.mode != 1) {
                if (launcherStore!!.mode != 2) {
                    return
                }
                if (getCurrentLauncher()?.icon == null) {
                    return
                }
                val yRatio = ChatFlags.getLauncherYRatio()
                // The stored y ratio is clamped to at most 1.0, so the launcher y never exceeds
                // the screen height.
                val launcherY = (if (yRatio > 1.0f) 1.0f else yRatio) * ChatFlags.getScreenSize().y
                val icon: View = getCurrentLauncher()?.icon!!
                // Only hide when the keyboard reaches the launcher
                if (!(icon.measuredHeight.toFloat() / 2 + launcherY > r.bottom)) {
                    return
                }
            }
            hideLauncher(ActivityTracker.currentActivity)
            isKeyboardShown = true
            return
        }
        // Reached only when the keyboard is closed, so clearing the flag lets shouldShowLauncher
        // pass its keyboard check again.
        isKeyboardShown = false
        // Skipped while a show is in progress so the same launcher is not added twice.
        if (shouldShowLauncher(ActivityTracker.currentActivity) && !isTransitioning &&
            ZohoLiveChat.getApplicationManager() != null
        ) {
            update(false)
        }
    }

    /**
     * Attaches the drag touch listener to the launcher in launcher mode 2, or a click listener otherwise.
     *
     * @param currentActivity Activity used for the gesture detector.
     * @param draggableArea Inner [FrameLayout] of the launcher.
     * @param maxBubbleStartPos Largest allowed y position of the launcher.
     */
    fun setStaticLinkedTouchListener(
        currentActivity: Activity,
        draggableArea: FrameLayout,
        maxBubbleStartPos: Int,
    ) {
        // This local shadows the map; this.launchers refers to the map itself.
        val launchers = launchers[currentActivity.hashCode()]
        if (launchers?.frame != null && launcherStore?.mode == 2) {
            gestureDetector = GestureDetector(currentActivity, BubbleTapListener())
            isTouchEnabled = true
            launchers.frame!!.setOnClickListener(null)
            // The touch listener is created once per launcher and reused, so the static start
            // position is only set the first time.
            var dragableListener = launchers.touchListener
            if (dragableListener == null) {
                dragableListener = DragToDismissTouchListener(draggableArea, maxBubbleStartPos)
                // A missing layoutParams counts as a window position of 0.
                DragToDismissTouchListener.initialWindowX = (launchers.layoutParams?.x ?: 0)
                DragToDismissTouchListener.initialWindowY = (launchers.layoutParams?.y ?: 0)
                LiveChatUtil.log("Launcher new onTouch")
                launchers.touchListener = dragableListener
                this.launchers[currentActivity.hashCode()] = launchers
            }
            this.launchers[currentActivity.hashCode()] = launchers
            launchers.frame!!.setOnTouchListener(dragableListener)
            return
        }
        // Outside mode 2, or when no frame exists yet, a tap opens the chat instead of starting a
        // drag.
        launchers?.frame?.setOnClickListener { ZohoSalesIQ.Chat.show() }
    }

    /**
     * Determines whether the launcher should be displayed for the given [currentActivity].
     *
     * @param currentActivity The activity to check, or `null`.
     * @return `true` if the launcher should be shown; `false` otherwise.
     */
    fun shouldShowLauncher(currentActivity: Activity?): Boolean {
        if (!ActivityTracker.isInForeground) {
            return false
        }
        val canLaunch = when {
            !L_2.m -> {
                if (ChatFlags.getPreferences() != null) {
                    val preferences = ChatFlags.getPreferences()
                    // A stored "showLaucher" of false hides the launcher; a missing key or missing
                    // preferences leave it visible.
                    val showLauncher = (preferences?.getBoolean("showLaucher", false) ?: false)
                    val embedShouldBeHiddenSilently =
                        F_2.a().getStringOrDefault(ChatConfigKey.LauncherVisibilityMode, "NEVER") == "NEVER"
                    val savedPreferences = ChatFlags.getPreferences()
                    (savedPreferences == null || !savedPreferences.contains("showLaucher") || showLauncher) &&
                        (F_2.a().getPreference(ChatConfigKey.LauncherVisibilityMode).value != true ||
                            !embedShouldBeHiddenSilently) &&
                        currentActivity !is ChatActivity &&
                        !isKeyboardShown &&
                        LiveChatUtil.canShowLauncher() &&
                        LiveChatUtil.isEmbedAllowed() &&
                        !LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline()
                } else {
                    false
                }
            }
            !LiveChatUtil.isSupportedVersion() || !LiveChatUtil.isEmbedAllowed() || !LiveChatUtil.isAppEnabled() -> false
            // Reached only when the flag checked above is set and the version, embed and app
            // checks pass; a listed activity uses its stored Boolean (null counts as false), an
            // unlisted one shows the launcher.
            currentActivity !is ChatActivity && !isKeyboardShown &&
                !LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline() && LiveChatUtil.isChatEnabled() &&
                !J_2.e() && !L_2.f -> {
                // Per-activity visibility set for chat; activities not listed show the launcher
                @Suppress("UNCHECKED_CAST")
                val activityVisibilityMap: Map<String?, Any?> =
                    (if (ZohoLiveChat.getApplicationManager() != null) {
                        ActivityTracker.openWindows?.get(ChatType.CHAT) as Hashtable<String?, Any?>?
                    } else null) ?: emptyMap()
                if (activityVisibilityMap.containsKey(currentActivity?.javaClass?.canonicalName)) {
                    (activityVisibilityMap[currentActivity?.javaClass?.canonicalName] as Boolean? ?: false)
                } else {
                    true
                }
            }
            else -> false
        }
        // Every check after this point can only turn a positive result negative; a negative result
        // is returned unchanged.
        if (!canLaunch) {
            return canLaunch
        }
        // When this flag is set, no visibility mode applies and the launcher is never shown, even
        // if every earlier check passed.
        if (!L_2.B.c) {
            val visibilityModes = EnumOrdinals.values(3)
            val matchedMode = visibilityModes.firstOrNull {
                ZohoSalesIQ.Launcher.VisibilityMode.entries[EnumOrdinals.ordinalOf(it)].name ==
                    F_2.a().getStringOrDefault(ChatConfigKey.LauncherVisibilityMode, "NEVER")
            } ?: 0
            // No visibility mode matches the configured string when matchedMode is 0, so the third
            // value is used in its place; any ordinal outside 0..2 throws.
            when (EnumOrdinals.ordinalOf(if (matchedMode == 0) 2 else matchedMode)) {
                0 -> return true
                1 -> return LiveChatUtil.canShowLauncher() && LiveChatUtil.isEmbedAllowed() &&
                    !LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline()
                2 -> {
                    val allOpenChatIds = LiveChatUtil.getAllOpenChatIds()
                    if (allOpenChatIds.isEmpty()) {
                        return false
                    }
                    return true
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        return false
    }

    /**
     * Whether drag-to-dismiss is enabled (`ChatConfigKey.EnableDragDismissing`, default `false`).
     */
    fun isDragDismissEnabled(): Boolean =
        (F_2.a().getPreferenceOrDefault(ChatConfigKey.EnableDragDismissing, false).value as Boolean? ?: false)

    /**
     * Shows or hides the launcher of the current activity on the app's coroutine scope.
     */
    fun update(anim: Boolean) {
        val currentActivity = ActivityTracker.currentActivity
        // With more than one tracked activity, existing launchers are only moved and not added
        // again.
        val isCollapse = !ActivityTracker.hasSingleActivity()
        AppDispatchers.scope.launch {
            if (shouldShowLauncher(currentActivity)) {
                show(currentActivity, anim, isCollapse)
            } else {
                hideLauncher(currentActivity)
            }
        }
    }

    /**
     * Shows the launcher of [activity] when [shouldShow], otherwise takes it off; called under the
     * launcher mutex by [ActivityLockCoroutine] each time an activity comes to the front.
     */
    suspend fun showLauncher(activity: Activity, anim: Boolean, shouldShow: Boolean) {
        if (shouldShow) {
            show(activity, anim, !ActivityTracker.hasSingleActivity())
        } else {
            hideLauncher(activity)
        }
    }

    /**
     * Calls [update] with `false`.
     */
    fun refreshIfNeeded() {
        update(false)
    }

    /**
     * Removes the launcher of [currentActivity] from the [WindowManager] and clears its cached views.
     *
     * @param currentActivity The activity whose launcher is hidden (may be `null`).
     */
    fun hideLauncher(currentActivity: Activity?) {
        runCatching {
            val launcherState = ChatSdkSetup.launcherState
            if (launcherState.value != null) {
                val state = launcherState.value!!
                // A state of false, together with a non-null activity, is the only case where the
                // window view is removed.
                if (!state && currentActivity != null) {
                    val launcherBaseView = ChatSdkSetup.getLauncherContainer(currentActivity)
                    if (launcherBaseView != null) {
                        LiveChatUtil.log("removeChatView | remove launcher from windowManager: " +
                            currentActivity.javaClass.canonicalName)
                        // The dismiss views are updated on the scope, so this may run after the
                        // launcher is removed below.
                        AppDispatchers.scope.launch { updateDismissViews(false, false, false) }
                        windowManager?.removeViewImmediate(launcherBaseView)
                        removeLauncher(currentActivity)
                    }
                    // The activity's entry is dropped even when no container was found.
                    launchers.remove(currentActivity.hashCode())
                }
            }
        }.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        if (currentActivity != null) {
            ChatSdkSetup.launcherFrames.remove(currentActivity.hashCode())
        }
        // Always cleared, even if the removal above failed, so a later show is not blocked.
        isTransitioning = false
    }

    /**
     * Creates or reuses the launcher views of [currentActivity] and adds them to the [windowManager],
     * or only moves them when the launcher already exists.
     *
     * @param currentActivity The activity context.
     * @param refresh Forces a new layout to be inflated.
     * @param isCollapse Keeps an existing launcher and only updates its position.
     */
    suspend fun show(currentActivity: Activity?, refresh: Boolean, isCollapse: Boolean) {
        // A null activity uses key 0; the !! further down then throws inside runCatching and
        // clears isTransitioning.
        val existingLauncher = launchers[currentActivity?.hashCode() ?: 0]
        val isExisting = existingLauncher != null
        var inflated = false
        // The new entry is stored before any view exists, so a failed show leaves an empty
        // LauncherViews in the map.
        val chatCrumbs: LauncherViews = existingLauncher ?: LauncherViews().also {
            launchers[currentActivity?.hashCode() ?: 0] = it
        }
        isTransitioning = true
        runCatching {
            LiveChatUtil.log("showChatBubble | creating launcher : " + currentActivity?.javaClass?.canonicalName)
            if (launcherStore == null) {
                launcherStore = LauncherMode(ChatFlags.getPreferences()?.getInt("launcher_mode", 2) ?: 2)
            }
            windowManager = currentActivity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            chatCrumbs.layoutParams = WindowManager.LayoutParams()
            val displayMetrics = Resources.getSystem().displayMetrics
            width = displayMetrics.widthPixels
            height = displayMetrics.heightPixels
            val chatTheme = ZohoSalesIQ.getStyleForCurrentThemeMode()
            var middleware: Context = ContextThemeWrapper(currentActivity, chatTheme)
            // The inflated frame is reused only when the theme is unchanged and no refresh is
            // requested.
            val reusableFrame = if (chatCrumbs.lastStyle == chatTheme && !refresh) chatCrumbs.frame else null
            val canCollapse: View
            if (reusableFrame == null) {
                inflated = true
                canCollapse = View.inflate(middleware, R.layout.siq_launcher, null)
            } else {
                canCollapse = reusableFrame
            }
            chatCrumbs.lastStyle = chatTheme
            chatCrumbs.frame = canCollapse.findViewById(R.id.launcher_frame)
            // The launcher's y never goes beyond 88 dp above the bottom of the screen.
            val maxBubbleStartPos = height - ChatFlags.dpToPx(88.0f)
            val draggableArea: FrameLayout = canCollapse.findViewById<FrameLayout>(R.id.launcher_draggable).apply {
                elevation = 0.0f
                outlineProvider = ViewOutlineProvider.BACKGROUND
            }
            chatCrumbs.icon = canCollapse.findViewById(R.id.launcher_icon)
            val margin = app.resources.getDimension(R.dimen.launcher_margin_horizontal).toInt()
            val dimen = app.resources.getDimension(R.dimen.launcher_margin_vertical).toInt()
            val iconView: TextView = canCollapse.findViewById(R.id.launcher_badge)
            iconView.typeface = ChatFlags.typeface
            val icon: View = chatCrumbs.icon!!
            val iconShape = GradientDrawable()
            iconShape.setShape(1)
            iconShape.setColor(com.zoho.livechat.android.utils.m.g(middleware, R.attr.chat_launcher_dot))
            iconShape.setSize(ChatFlags.dpToPx(2.0f), ChatFlags.dpToPx(2.0f))
            icon.background = iconShape
            val shape = GradientDrawable()
            shape.setShape(1)
            shape.setColor(com.zoho.livechat.android.utils.m.g(middleware, R.attr.chat_launcher_badge_bg))
            iconView.background = shape
            val fLayoutParams = draggableArea.layoutParams as? FrameLayout.LayoutParams
            fLayoutParams?.setMargins(margin, dimen, margin, dimen)
            draggableArea.layoutParams = fLayoutParams
            // The unread badge is updated on the IO dispatcher while show is suspended.
            withContext(Dispatchers.IO) {
                updateUnreadBadge(iconView)
            }
            if (ChatSdkSetup.getLauncherContainer(currentActivity) == null) {
                removeLauncher(currentActivity)
            }
            val showDismissOverlayView = showDismissOverlay(chatCrumbs)
            // An existing layout counts as ready; a newly inflated one counts only if a dismiss
            // view was also added.
            val isViewReady = !inflated || showDismissOverlayView
            val updateOnly = !refresh && isCollapse && isExisting
            val hasVisaFlow: ViewGroup?
            if (!refresh && (!isCollapse || !isViewReady)) {
                if (!isCollapse) {
                    hideLauncher(currentActivity)
                }
                hasVisaFlow = null
            } else {
                hasVisaFlow = ChatSdkSetup.getLauncherContainer(currentActivity)
                runCatching {
                    val lang = LiveChatUtil.getLanguage() ?: Locale.getDefault().language
                    val context = middleware
                    val locale = Locale(lang)
                    // Only the context used for the bottom text gets this locale.
                    val config = Configuration(context.resources.configuration)
                    config.setLocale(locale)
                    middleware = context.createConfigurationContext(config)
                }.exceptionOrNull()?.let { LiveChatUtil.log(it) }
                chatCrumbs.bottomText?.setText(middleware.getString(R.string.launcher_dismiss_text))
            }
            val wp = chatCrumbs.layoutParams!!
            wp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            wp.type = 2
            wp.flags = 40
            wp.format = -3
            wp.gravity = Gravity.TOP or Gravity.START
            val savedWidthXBubble = ChatFlags.getPreferences()?.getInt("launcher_x", -1) ?: -1
            // A failed read falls back to a ratio of 1.0, the lowest position, and the stored
            // launcher_y is written back.
            val savedYRatio = runCatching { ChatFlags.getLauncherYRatio().toFloat() }
            val savedWidthYBubble = savedYRatio.getOrDefault(1.0f)
            if (savedYRatio.exceptionOrNull() != null && ChatFlags.getPreferences() != null) {
                val preferences = ChatFlags.getPreferences()!!
                ChatFlags.setLauncherY(preferences.getInt("launcher_y", -1).toFloat())
            }
            val launcherWillShowInRight = ChatFlags.getPreferences()?.getBoolean("launcher_in_right_side", true) ?: true
            val currentOrientation = app.resources.configuration.orientation
            val maxWidthOverlay = ChatFlags.getScreenWidth() -
                (margin * 2 + middleware.resources.getDimension(R.dimen.launcher_size).toInt())
            if (launcherStore?.mode == 2) {
                val leftAlignedOnLeft: Int = if (launcherWillShowInRight) {
                    width - (fLayoutParams?.width ?: 0)
                } else 0
                // In landscape (orientation 2), the status bar height is taken off the usable
                // height before the ratio is applied.
                val encodedYbubble = (savedWidthYBubble * if (currentOrientation == 2) {
                    maxBubbleStartPos - ChatFlags.getStatusBarHeight()
                } else maxBubbleStartPos).toInt()
                val windowParams = chatCrumbs.layoutParams
                // x is limited so the launcher plus twice its margin stays within the screen
                // width.
                windowParams?.x = if (leftAlignedOnLeft <= maxWidthOverlay) leftAlignedOnLeft else maxWidthOverlay
                windowParams?.y = if (encodedYbubble > maxBubbleStartPos) maxBubbleStartPos else encodedYbubble
            } else {
                // On first use (-1), the stored position is set to the bottom-right screen corner.
                if (savedWidthXBubble == -1) {
                    ChatFlags.setLauncherX(width)
                    ChatFlags.setLauncherY(height.toFloat())
                }
                val windowParams = chatCrumbs.layoutParams
                windowParams?.x = if (width <= maxWidthOverlay) width else maxWidthOverlay
                windowParams?.y = if (height > maxBubbleStartPos) maxBubbleStartPos else height
            }
            // Set again because hideLauncher, called above, clears it.
            isTransitioning = true
            if (updateOnly) {
                updateLayout(chatCrumbs.frame, chatCrumbs.layoutParams)
            } else {
                AppDispatchers.scope.launch {
                    updateDismissViews(false, false, false)
                }
                // addView throws if the frame is already attached; that is caught and logged, and
                // isTransitioning is cleared.
                windowManager?.addView(chatCrumbs.frame, chatCrumbs.layoutParams)
                if (hasVisaFlow != null) {
                    AppDispatchers.scope.launch { removeLauncherGroup(hasVisaFlow) }
                }
                val frame = chatCrumbs.frame
                ChatSdkSetup.launcherFrames.put(currentActivity.hashCode(), frame)
                launchers[currentActivity.hashCode()] = chatCrumbs
                setStaticLinkedTouchListener(currentActivity, draggableArea, maxBubbleStartPos)
            }
        }.exceptionOrNull()?.let {
            isTransitioning = false
            LiveChatUtil.log(it)
        }
    }

    /**
     * Updates the window position of the launcher, or of the launchers of up to three tracked activities.
     */
    fun updateLayout(frame: View?, params: WindowManager.LayoutParams?) {
        runCatching {
            if (ActivityTracker.hasSingleActivity()) {
                windowManager?.updateViewLayout(frame, params)
            } else {
                val visibleActivityIds = ActivityTracker.activityHashes
                val count = visibleActivityIds.size
                // Moves the launchers of at most the three most recently tracked activities, e.g.
                // 5 ids move the last 3.
                visibleActivityIds.reversed().subList(0, if (3 <= count) 3 else count).forEach { visibleActivityId ->
                    launchers[visibleActivityId]?.let { launcher ->
                        launcher.frame?.let { launcherFrame ->
                            windowManager?.updateViewLayout(
                                launcherFrame, launcher.layoutParams?.apply {
                                    // The given coordinates are written into each launcher's own
                                    // layout params, so they all share one position.
                                    x = (params?.x ?: 0)
                                    y = (params?.y ?: 0)
                                })
                        }
                    }
                }
            }
        }.exceptionOrNull()?.let { LiveChatUtil.log(it) }
    }

    /**
     * Shows the unread message count on the launcher's badge, or hides the badge (keeping its space,
     * so the icon does not shift) when nothing is unread. The view is set on the main thread.
     */
    suspend fun updateUnreadBadge(badge: TextView) {
        val count = ZohoSalesIQ.Notification.getBadgeCount()
        withContext(Dispatchers.Main) {
            if (count > 0) {
                badge.text = count.toString()
                badge.visibility = View.VISIBLE
            } else {
                badge.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Removes a launcher container that a newly added one replaced, 10 ms later so the two window
     * changes do not happen back to back. A container that is no longer attached is only logged.
     */
    suspend fun removeLauncherGroup(container: ViewGroup) {
        delay(10L)
        runCatching { windowManager?.removeViewImmediate(container) }.exceptionOrNull()?.let { LiveChatUtil.log(it) }
    }

    /**
     * Shows the dismiss overlay and bar of the current launcher while it is dragged and hides them
     * otherwise. [ChatSdkSetup.launcherState] follows [visible], so [hideLauncher] leaves a launcher
     * that is being dragged on screen.
     *
     * @param animate Fades the overlay in (after 100 ms, over 150 ms) instead of showing it at once.
     * @param visible Whether the dismiss views show.
     * @param dismissed The launcher was dropped on the dismiss bar: its dismiss views are removed
     * instead of only hidden.
     */
    suspend fun updateDismissViews(animate: Boolean, visible: Boolean, dismissed: Boolean) {
        ChatSdkSetup.launcherState.value = visible
        val launcher = getCurrentLauncher() ?: return
        withContext(Dispatchers.Main) {
            if (dismissed) {
                removeViews(launcher)
                return@withContext
            }
            val visibility = if (visible) View.VISIBLE else View.GONE
            launcher.bottomBar?.visibility = visibility
            val overlay = launcher.overlayView ?: return@withContext
            overlay.visibility = visibility
            if (visible && animate) {
                overlay.alpha = 0f
                delay(100L)
                overlay.animate().alpha(1f).setDuration(150L).start()
            } else {
                overlay.alpha = 1f
            }
        }
    }

    fun poll() {
        if (!LiveChatUtil.isSupportedVersion() || !LiveChatUtil.isEmbedAllowed() || !LiveChatUtil.isAppEnabled()) {
            return
        }
        if (!LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline()) {
            if (!LiveChatUtil.isChatEnabled()) {
                return
            }
            if (!J_2.e()) {
                val enabled = L_2.e
            }
        }
    }

    /**
     * Adds the dismiss gradient overlay and, after a 10 ms delay, the dismiss bar to the [windowManager]
     * when drag-to-dismiss is enabled and they were not added yet.
     *
     * @param activityLauncher The launcher that owns the views.
     * @return `true` if a view was added.
     */
    suspend fun showDismissOverlay(activityLauncher: LauncherViews?): Boolean {
        var hide = false
        // Nothing is added while drag-dismiss is off, when the flag is set, or when no launcher is
        // given.
        if (!isDragDismissEnabled() || L_2.B.c || activityLauncher == null) {
            return hide
        }
        val middleware = ContextThemeWrapper(app, ZohoSalesIQ.getStyleForCurrentThemeMode())
        if (activityLauncher.overlayView == null) {
            // The overlay and the bar are each added only once; a later call with both present
            // returns false.
            hide = true
            activityLauncher.overlayParams = WindowManager.LayoutParams()
            val overlayView = LayoutInflater.from(middleware).inflate(R.layout.siq_launcher_dismiss_overlay, null)
            activityLauncher.overlayView = overlayView
            val colors = IntArray(2)
            val context = app
            colors[0] = ResourcesCompat.getColor(context.resources, R.color.launcher_dismiss_shade_start, context.theme)
            val context1 = app
            colors[1] = ResourcesCompat.getColor(context1.resources, R.color.launcher_dismiss_shade_end, context1.theme)
            overlayView!!.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)
            val overlayParams = activityLauncher.overlayParams
            overlayParams?.type = 2
            overlayParams?.flags = 40
            overlayParams?.format = -3
            overlayParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            overlayParams?.height = app.resources.getDimension(R.dimen.launcher_dismiss_overlay_height).toInt()
            val params = activityLauncher.overlayParams
            params?.gravity = Gravity.BOTTOM
            windowManager?.addView(activityLauncher.overlayView, params)
        }
        // Separates adding the overlay from adding the bar so the two window additions do not
        // happen back to back.
        delay(10L)
        if (activityLauncher.bottomBar == null) {
            hide = true
            val bottomBar = LayoutInflater.from(middleware).inflate(R.layout.siq_launcher_dismiss_bar, null)
            activityLauncher.bottomBar = bottomBar
            activityLauncher.bottomText = bottomBar!!.findViewById(R.id.launcher_dismiss_text)
            val wm = WindowManager.LayoutParams()
            wm.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            wm.type = 2
            wm.flags = 40
            wm.format = -3
            wm.width = ViewGroup.LayoutParams.WRAP_CONTENT
            wm.height = ViewGroup.LayoutParams.WRAP_CONTENT
            windowManager?.addView(activityLauncher.bottomBar, wm)
            // Padding is set after addView; the bar sits 8 dp above the bottom center (gravity
            // 81).
            activityLauncher.bottomBar?.setPadding(0, 0, 0, bottomPadding)
        }
        return hide
    }
}
