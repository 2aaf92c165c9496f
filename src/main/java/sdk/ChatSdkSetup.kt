/*
 * Process-wide chat state: the launcher frames and drag flag, a pending proactive question, and
 * time-based ids and stamps, all read from the device clock. View code reads and writes the
 * launcher map and the state flow. nextLocalId keeps the last id in an atomic counter. If the last
 * id was 5000 and the clock reads 4999 or 5000, the next id is 5001; if the clock reads 6000, the
 * next id is 6000. prepare only forwards to start.
 */
package sdk

import android.app.Activity
import android.view.ViewGroup
import com.onesignal.b_2
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Chat set-up state shared by the chat code (the decompiled code spells this class under several
 * package names; this is its one home).
 */
object ChatSdkSetup {
    /** Holds the status callback that waits for the next PEX connection result. */
    @JvmField
    val callbackHolder = b_2()

    /** True while the launcher is being dragged; the launcher is only taken off the window while it is false. */
    val launcherState = MutableStateFlow(false)

    /** The launcher frame on each activity's window, keyed by the activity's hash code. */
    val launcherFrames = HashMap<Int, ViewGroup?>()

    /** The last id handed out by [nextLocalId]. */
    private val lastLocalId = java.util.concurrent.atomic.AtomicLong()

    /**
     * A local message id from the clock, always above the one handed out before, so two messages
     * made in the same millisecond still get different ids.
     */
    fun nextLocalId(): Long = lastLocalId.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) }

    /** The launcher frame on [activity]'s window, or null when none was added. */
    fun getLauncherContainer(activity: Activity): ViewGroup? = launcherFrames[activity.hashCode()]

    /** The time the chat code stamps on messages and chats, in milliseconds since the epoch. */
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    /** Same clock as [currentTime]; the decompiled callers use several names. */
    @JvmStatic
    fun getTimeNow(): Long = currentTime()

    /** Same clock as [currentTime]; the decompiled callers use several names. */
    @JvmStatic
    fun getCurrentTime(): Long = currentTime()

    /** Same clock as [currentTime]; the decompiled callers use several names. */
    @JvmStatic
    fun currentTimeMillis(): Long = currentTime()

    /** Same clock as [currentTime]; the decompiled callers use several names. */
    @JvmStatic
    fun now(): Long = currentTime()

    /** Same clock as [currentTime]; no server clock offset is kept, so this is the device clock. */
    @JvmStatic
    fun serverTime(): Long = currentTime()

    /** Starts the chat connection (PEX) unless it is already up. */
    @JvmStatic
    fun start() {
        // Connects only when PexConnection reports no connection, so a call to start or prepare
        // while it reports connected does nothing.
        if (!app.chat3.PexConnection.isConnected()) app.chat3.PexConnection.connect()
    }

    /** A proactive question asked while the chat connection was down, kept for when it is up. */
    @JvmField
    var pendingQuestion: app.livechat.formconfig.ProactiveQuestionTask? = null

    /** Gets the chat connection going before a question is queued for it. */
    @JvmStatic
    fun prepare() = start()

    /** A new time-based id; the chat code also uses it as the message time. */
    @JvmStatic
    fun generateId(): Long = currentTime()
}
