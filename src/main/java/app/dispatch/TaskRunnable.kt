package app.dispatch

import android.util.Log
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.chat.ui.ChatFragment
import app.chat.ui2.EmailInputHolder2
import app.chat.ui2.InputCardHolder2
import app.chat3.SendMessageThread
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.n_2
import menuhost.ActionMenuHost
import androidx.appcompat.view.menu.MenuBuilder
import sheet.SheetStateTask
import androidx.customview.widget.ViewDragHelper
import wakelock.WakeLockHolder
import widgets.StateView

/**
 * Runnable that delegates to a target with a specific action code.
 */
class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {
    /**
     * The kind code picks both how target is cast and what runs, so a target whose type does not
     * match its kind fails with ClassCastException here.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // ViewPager: go idle and repopulate
                val vp = target as ViewPager
                // setScrollState and populate are package-private in ViewPager, so they are reached
                // by reflection.
                ViewPager::class.java.getDeclaredMethod("setScrollState", Int::class.javaPrimitiveType)
                    .apply { isAccessible = true }.invoke(vp, 0)
                ViewPager::class.java.getDeclaredMethod("populate").apply { isAccessible = true }.invoke(vp)
            }
            1 -> {
                // WakeLockHolder watchdog force-release
                val wl = target as WakeLockHolder
                // Checking and releasing under the holder's lock keeps another thread from
                // acquiring or releasing between the check and the release.
                synchronized(wl.lock) {
                    if (wl.isHeld()) {
                        Log.e("WakeLock", "${wl.tag}" + " ** IS FORCE-RELEASED ON TIMEOUT **")
                        wl.forceRelease()
                        // A lock still held after the forced release has its state set to 1 and
                        // reported, so listeners learn the release did not take.
                        if (wl.isHeld()) {
                            wl.state = 1
                            wl.notifyStateChange()
                        }
                    }
                }
            }
            2 -> {
                // InputCardHolder2: focus the field and show the keyboard
                val holder = target as InputCardHolder2
                holder.inputField.requestFocus()
                LiveChatUtil.showKeyboard(holder.inputField)
            }
            3 -> {
                // EmailInputHolder2: focus the field and show the keyboard
                val holder = target as EmailInputHolder2
                holder.inputField.requestFocus()
                LiveChatUtil.showKeyboard(holder.inputField)
            }
            4 -> {
                // Rebuild the options menu through the panel callback
                val holder = target as ActionMenuHost
                val eraser = holder.menuCallback
                val builder = holder.getMenu()
                // Only a MenuBuilder stops dispatching item changes before the rebuild and resumes after it, and the
                // finally block makes v() run even when a callback throws.
                val handle = builder as? MenuBuilder
                handle?.stopDispatchingItemsChanged()
                try {
                    builder.clear()
                    // If either panel callback returns false, the menu is cleared again rather
                    // than left half built.
                    if (!eraser.onCreatePanelMenu(0, builder) || !eraser.onPreparePanel(0, null, builder)) {
                        builder.clear()
                    }
                } finally {
                    handle?.startDispatchingItemsChanged()
                }
            }
            5 -> {
                // Keep settling the sheet, or commit the target state once settling is over
                val h = target as SheetStateTask
                // Clearing the posted flag first lets continueSettlingToState() schedule this task again while the
                // sheet is still moving.
                h.isPosted = false
                val behavior = h.behavior as BottomSheetBehavior<*>
                // While the drag helper is still settling, the task runs again; only when settling is
                // over and the state is 2 (settling) is the target state committed.
                // The drag helper and setStateInternal are package-private in BottomSheetBehavior, so
                // they are reached by reflection.
                val dragHelper = BottomSheetBehavior::class.java.getDeclaredField("viewDragHelper")
                    .apply { isAccessible = true }.get(behavior) as ViewDragHelper?
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    h.continueSettlingToState(h.targetState)
                } else if (behavior.state == 2) {
                    BottomSheetBehavior::class.java.getDeclaredMethod("setStateInternal", Int::class.javaPrimitiveType)
                        .apply { isAccessible = true }.invoke(behavior, h.targetState)
                }
            }
            6 -> {
                // Resolve the current chat, then show consent, the waiting timer, the existing chat or its question
                val helper = target as SendMessageThread
                val callback = helper.chatCallback
                if (callback != null) {
                    val chat = helper.chat
                    if (chat != null) {
                        val chid = chat.chid
                        val fragment = callback as ChatFragment
                        // The lookup falls back from the chat id to "temp_chid", then to the
                        // trigger chat id or "trigger_temp_chid"; every branch below needs one of
                        // these to resolve.
                        fragment.chat = LiveChatUtil.getChat(chid)
                        if (fragment.chat == null) {
                            fragment.chat = LiveChatUtil.getChat("temp_chid")
                        }
                        if (fragment.chat == null) {
                            val triggerChatId = fragment.conversationId
                            fragment.chat = LiveChatUtil.getChat(triggerChatId ?: "trigger_temp_chid")
                        }
                        val current = fragment.chat
                        if (current != null) {
                            val department = n_2.b(current.deptid)
                            // Status 7 shows consent before any other path.
                            if (fragment.chat?.status == 7) {
                                fragment.checkChatConsent(fragment.chat, LiveChatUtil.getChatConsentConfig())
                            } else if (!department.isAvailable && LiveChatUtil.getChatWaitingTime() > 0L) {
                                fragment.startWaitingTimer(fragment.chat!!.chid)
                            } else {
                                val active = fragment.chat
                                // A real chat, meaning not the temporary one, not triggered, and
                                // with chid different from convID, opens as an existing chat and
                                // skips the question.
                                if (active?.chid != null &&
                                    !active.chid.equals("temp_chid", ignoreCase = true) &&
                                    !active.isTriggeredChat &&
                                    active.chid != active.convID
                                ) {
                                    ChatFragment.openExistingChat(fragment.chat)
                                    return
                                }
                                val questionChat = fragment.chat
                                val model = fragment.chatViewModel
                                val questionChid = fragment.chat!!.chid
                                // getQuestionBlocking runs on whatever thread runs this task.
                                fragment.sendOrRequestConsent(questionChat, model.getQuestionBlocking(questionChid), false)
                            }
                        }
                    }
                }
            }
            7 -> {
                // StateView: clear the pending value and refresh the drawable state
                val fc = target as StateView
                // Clearing the field before drawableStateChanged() makes the refresh see no
                // pending value.
                fc.highlightDrawable = null
                fc.drawableStateChanged()
            }
            else -> {
                // Toolbar deferred action
                val tb = target as Toolbar
                tb.showOverflowMenu()
            }
        }
    }
}
