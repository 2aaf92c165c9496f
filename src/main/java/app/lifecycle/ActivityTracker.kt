package app.lifecycle

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewTreeObserver
import app.chat.launcher.LauncherManager
import app.chat3.ConnectionState
import app.chat3.PexConnection
import app.notify.ChatType
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import config.OverlaySettings
import java.lang.ref.WeakReference
import java.util.Hashtable
import kotlinx.coroutines.launch

/**
 * Receives every activity lifecycle event for the app. Foreground and background are derived from
 * a started-activity count, not from any single activity.
 */
class ActivityTracker : android.app.Application.ActivityLifecycleCallbacks {
    companion object {
        @JvmField
        val instance = ActivityTracker()

        val sharedInstance: ActivityTracker get() = instance

        /**
         * isTrackingEnabled is never read in this class.
         */
        var isTrackingEnabled = true

        var isInForeground = false

        /** The activity in front: set when one is created or resumed, cleared when it pauses. */
        @JvmField
        var currentActivity: Activity? = null

        /** Hash codes of the started activities, oldest first; a hash leaves when its activity is destroyed. */
        @JvmField
        val activityHashes = ArrayList<Int>()

        /** The last lifecycle state ("Started", "Resumed", "Stopped") of each tracked activity, by hash code. */
        @JvmField
        val activityStates = HashMap<Int, String>()

        /** Per chat type, whether its window shows on an activity, keyed by the activity's canonical class name. */
        @JvmField
        val openWindows = Hashtable<ChatType, Hashtable<String, Boolean>>()

        /** Whether the chat may be embedded; cleared when the server refuses the app. */
        @JvmField
        var isActive = true

        /** Set when an activity paused while the chat could not be embedded. */
        @JvmField
        var pausedWhileInactive = false

        /** True while the open chat reloads from the server after the visitor asked to refresh it. */
        @Volatile
        @JvmField
        var refreshingChat = false

        /** The activity last resumed; the chat's start-up keeps it across a new application manager. */
        @JvmField
        var resumedActivity: Activity? = null

        /** Whether the chat's ConnectivityReceiver is registered, so a repeat start-up adds no second one. */
        @JvmField
        var isReceiverRegistered = false

        /**
         * Registers the device's visitor with the chat server (TaskInvoker 14 -> SdkDeviceTask), which
         * then tells [listener] whether the chat is set up.
         */
        @JvmStatic
        fun notifyListener(listener: com.zoho.livechat.android.listeners.InitListener?) {
            if (listener != null) app.task.TaskInvoker(listener, 14).invoke()
        }

        @JvmStatic
        fun setRefreshing(refreshing: Boolean) {
            refreshingChat = refreshing
        }

        /** Marks whether a screenshot for the chat is being taken (see [ScreenshotState]). */
        @JvmStatic
        fun setScreenshotTaking(taking: Boolean) {
            config.ScreenshotState.inProgress = taking
        }

        /** Main-thread handler that chat work posts its UI steps to. */
        @JvmField
        val handler = Handler(Looper.getMainLooper())

        /** Re-checks the soft keyboard on every layout pass of the front activity, so the launcher keeps clear of it. */
        @JvmField
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { LauncherManager.detectKeyboard() }

        /** Whether at most one activity is tracked, so no other activity's launcher must move along. */
        fun hasSingleActivity(): Boolean = activityHashes.size <= 1

        /** Starts tracking [activity] (once per hash code) and marks it "Started". */
        fun onActivityStarted(activity: Activity) {
            val hash = activity.hashCode()
            if (!activityHashes.contains(hash)) {
                activityHashes.add(hash)
            }
            activityStates[hash] = "Started"
        }

        /**
         * Makes [activity] current, marks it "Resumed" and attaches [layoutListener] to its root view
         * unless one is already attached (onActivityPaused takes it off again).
         */
        fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            resumedActivity = activity
            activityStates[activity.hashCode()] = "Resumed"
            if (!LauncherManager.isLayoutListenerActive) {
                activity.window.decorView.rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                LauncherManager.isLayoutListenerActive = true
            }
            // The launcher is shown or taken off for each activity that comes to the front.
            app.coroutines.AppDispatchers.scope.launch { app.chat.launcher.ActivityLockCoroutine(activity)() }
        }
    }
    
    /**
     * Goes up in onActivityStarted and down in onActivityStopped. The 0 to 1 step means the app
     * came to the foreground, and 1 to 0 means it went to the background.
     */
    var startedActivityCount = 0
    /**
     * Holds only ChatHostActivity instances. Weak references let a destroyed activity be collected
     * even if its entry stays in the list.
     */
    val chatActivities = mutableListOf<WeakReference<Activity>>()  // Track chat activity lifecycles
    
    // All created activities
    val activities = mutableListOf<WeakReference<Activity>>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
        LiveChatUtil.log("App onActivityCreated")
        // The newest created activity becomes current. onActivityPaused clears it back to null.
        ActivityTracker.currentActivity = activity
        if (activity is ChatActivity) {
            chatActivities.add(WeakReference(activity))
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Scans from the end and removes only the newest matching entry. A second reference to the
        // same activity would stay in the list.
        for (i in activities.indices.reversed()) {
            val reference = activities[i]
            if (reference.get() === activity) {
                activities.removeAt(i)
                break
            }
        }
        LiveChatUtil.log("App onActivityDestroyed")
        val activityHashes = ActivityTracker.activityHashes
        // Activities are matched by hashCode, so the last entry with an equal hash is removed
        // along with its state.
        val hashIndex = activityHashes.indexOfLast { it == activity.hashCode() }
        if (hashIndex > -1) {
            val hash = activityHashes[hashIndex]
            activityHashes.removeAt(hashIndex)
            ActivityTracker.activityStates.remove(hash)
        }
        try {
            LauncherManager.detach(activity)
            val windows = ActivityTracker.openWindows[ChatType.CHAT] as Hashtable<String?, Any?>?
            if (windows != null) {
                val current = ActivityTracker.currentActivity
                // The chat window entry for the destroyed activity is removed only when no
                // activity is current, or when the current activity's class still has its own
                // window entry.
                if (current == null || windows.containsKey(current.javaClass.canonicalName)) {
                    windows.remove(activity.javaClass.canonicalName)
                }
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
        removeActivityReference(activity, chatActivities)
    }

    override fun onActivityStarted(activity: Activity) {
        ActivityTracker.onActivityStarted(activity)
        // The counter must change before the check below, so only the first start reports the app
        // as foreground.
        startedActivityCount++
        if (startedActivityCount == 1) {
            //onMoveToForeground
            isInForeground = true
            if (ZohoLiveChat.getApplicationManager() != null) {
                PexConnection.resume()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        LiveChatUtil.log("App onActivityStopped")
        val hashCode = activity.hashCode()
        val activityHashes = ActivityTracker.activityHashes
        // At least two hashes must exist, because both the last and the second-to-last entries are
        // read.
        if (activityHashes.size > 1) {
            val activityStates = ActivityTracker.activityStates
            // Only the two newest tracked activities get marked Stopped. Older ones keep their
            // previous state.
            if (activityHashes[activityHashes.size - 1] == hashCode
                || activityHashes[activityHashes.size - 2] == hashCode
            ) {
                activityStates[activity.hashCode()] = "Stopped"
            }
        }
        // When this reaches 0, no activity is visible any more. Overlays are dismissed and the
        // connection is put on hold.
        startedActivityCount--
        if (startedActivityCount == 0) {
            //onMoveToBackground
            isInForeground = false
            // Background handling runs only when the chat application manager exists.
            if (ZohoLiveChat.getApplicationManager() != null) {
                LiveChatUtil.log("App onMoveToBackground")
                try {
                    LauncherManager.removeLauncher(null)
                    ue.h_2.a = false
                    LiveChatUtil.log("PEX | HOLD CALLED")
                    PexConnection.stopTimers()
                    // Hold is attempted only on a connected connection. A failure there is logged
                    // so it does not skip the outer handling.
                    if (PexConnection.connectionState == ConnectionState.CONNECTED) {
                        try {
                            PexConnection.session?.socket?.hold()
                            LiveChatUtil.log("PEX | HOLD")
                        } catch (e: Exception) {
                            Log.e("ZohoLiveDesk", e.toString())
                        }
                    }
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityTracker.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        LiveChatUtil.log("App onActivityPaused")
        // The current activity is cleared on every pause. onActivityCreated sets it again, and
        // ActivityTracker.onActivityResumed may as well.
        ActivityTracker.currentActivity = null
        try {
            // The shared layout listener is removed from the pausing activity's root view. A
            // failure is only logged, and the listener is then not marked inactive.
            activity.window.decorView.rootView.viewTreeObserver
                .removeOnGlobalLayoutListener(ActivityTracker.layoutListener)
            LauncherManager.isLayoutListenerActive = false
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
        if (!ActivityTracker.isActive) {
            ActivityTracker.pausedWhileInactive = true
        }
        try {
            // Per-activity mode hides only this activity's overlays. Otherwise every overlay is
            // dismissed.
            if (OverlaySettings.isPerActivity) {
                LauncherManager.removeLauncher(activity)
            } else {
                LauncherManager.removeLauncher(null)
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    private fun removeActivityReference(activity: Activity, activityList: MutableList<WeakReference<Activity>>) {
        // Removes only the last matching reference. Comparison is by identity, not by equals.
        val lastIndex = activityList.indexOfLast { it.get() === activity }
        if (lastIndex > -1) {
            activityList.removeAt(lastIndex)
        }
    }
}
