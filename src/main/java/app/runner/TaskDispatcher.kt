/*
 * Runs one of many unrelated small jobs from a single Runnable. The constructor stores a target
 * object and an integer type, and run picks a branch by that type, casts the target to the class
 * that branch expects and acts on it. Branches share no state; each reads and writes only its own
 * target's fields, so a wrong pairing of type and target throws a ClassCastException when run is
 * called, not when the dispatcher is built. The splash constructor fixes type 0x11, and
 * fetchAnonymousToken and getPremiumConfig also cast the target to SplashActivity.
 */
package app.runner

import androidx.core.view.SoftwareKeyboardControllerCompat

import messaging.MessagingIntentTask

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Trace
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.compose.ui.platform.HoverExitState
import androidx.lifecycle.G_2

import com.adapty.internal.utils.LifecycleManager
import com.adapty.ui.internal.cache.CacheCleanupService
import com.google.android.material.textfield.TextInputLayout
import com.mapbox.common.module.cronet.CronetRequestDetail
import com.mapbox.maps.NativeMapImpl
import com.obtarix.routemap.ui.intro.IntroActivity
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.splash.SplashActivity
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

import app.prefs.AppPrefs
import app.prefs.PremiumRefresher
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import runtime.MultiCallback

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView

import app.integration.LayoutFinisher

import callbacks.CallbackDispatcher
import androidx.emoji2.text.MetadataRepo
import endicon.DropdownPopup
import endicon.PopupController
import com.facebook.internal.FetchedAppGateKeepersManager
import features.PendingWork
import frames.FrameCallbackTask
import keyboard.KeyboardControllerHolder
import androidx.core.graphics.TypefaceCompatUtil
import playback.PlaybackController
import rendering.SurfaceRenderer
import screens.ScreenController
import sheet.SheetStateTask
import sheet.SideSheetInternals
import taskchain.SourceContinuation
import textinput.KeyboardAction
import textinput.TextFieldFocusHandler
import app.lifecycle.ActivityTracker
import androidx.core.provider.FontsContractCompat
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils
import com.facebook.appevents.internal.AppEventUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import viewscan.ViewHierarchy
import viewscan.ViewScanTask
import viewscan.ViewTextBinder

/**
 * target is the object a branch acts on and type selects the branch. Both are fixed at
 * construction, so one instance runs the same branch every time it is posted.
 */
class TaskDispatcher(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    /** The splash's router: [run] with type 0x11 opens the intro or the main screen. */
    constructor(splash: SplashActivity) : this(splash, 0x00000011)

    /**
     * Starts the fetch of the anonymous install id; its completion (MultiCallback variant 13 on
     * the application) stores it as the user id and activates billing with it.
     */
    fun fetchAnonymousToken() {
        // The cast comes first, so a dispatcher built with any other target throws before the id
        // fetch starts.
        val splash = target as SplashActivity
        // The unchecked cast only changes the task's static result type so the MultiCallback can
        // be attached; generics are erased, so nothing is checked at run time.
        @Suppress("UNCHECKED_CAST")
        (FirebaseInstallations.getInstance().id as Task<Any?>)
            .addOnCompleteListener(MultiCallback(splash.application, 13))
    }

    /** Refreshes the premium status first, then routes on. */
    fun getPremiumConfig() {
        // The callback calls run on this same instance, so routing happens only when type is 0x11,
        // as the splash constructor sets it. Any other type would run a different branch with the
        // splash as its target.
        PremiumRefresher.refreshPremiumStatus(target as SplashActivity) { run() }
    }

    override fun run() {
        // Types are matched by value. A type with no branch, including negative values and 0x1D
        // and above, falls to else.
        when (type) {
            0x00000000 -> {
                val typedHolder = target as LayoutFinisher<*>;
                typedHolder.finishLayout();
            }
            0x00000001 -> {
                // Counts one arrival down under the counter's lock. When the count reaches 0,
                // finish runs; when it drops below 0, an IllegalStateException is stored instead.
                // For example, a count of 1 becomes 0 and finish runs, and a further call on a
                // still-unfinished counter makes it -1 and records the exception. A finished
                // counter ignores the call.
                val counter = target as concurrent.CountingLock;
                synchronized(counter.lock, {
                    if (!counter.isFinished) {
                        if (--counter.pendingCount <= 0L) {
                            if (counter.pendingCount < 0L) {
                                val e = IllegalStateException();
                                // This re-enters the monitor the thread already holds, which JVM
                                // monitors allow, so it does not block.
                                synchronized(counter.lock, {
                                    counter.exception = e;
                                });
                            } else {
                                counter.finish();
                            }
                        }
                    }
                });
            }
            0x00000002 -> {
                // Rewrites the whole queue as one string while holding the queue's lock, so the
                // stored value matches a single state of the queue. Every element is followed by
                // the separator, the last one included: a queue of a and b with separator "," is
                // stored as "a,b,".
                val writer = target as storage.PrefsStringWriter;
                synchronized(writer.queue as ArrayDeque<*>, {
                    val edit = ((writer.preferences) as SharedPreferences).edit();
                    val key = writer.key as String?;
                    val sb = StringBuilder();
                    for (s in writer.queue as ArrayDeque<String>) {
                        sb.append(s).append(writer.separator as String?);
                    }
                    // commit writes synchronously and its boolean result is not checked, so a
                    // failed write goes unreported here.
                    edit.putString(key, sb.toString()).commit();
                });
            }
            0x00000003 -> {
                // On the timeout path it logs the intent's action and completes the task's source
                // with null. trySetResult does nothing if the source is already complete, so a
                // timeout after normal completion changes nothing.
                val task = target as MessagingIntentTask;
                Log.w("FirebaseMessaging",
                    "Service took too long to process intent: " + task.intent.action + " finishing.");
                task.completionSource.trySetResult(null);
            }
            0x00000004 -> {
                // The whole scan is skipped while CrashShieldHandler flags ViewScanTask. Any
                // Throwable that escapes the inner block is handed to handleThrowable.
                val holder = target as ViewScanTask;
                if (!CrashShieldHandler.isObjectCrashing(ViewScanTask::class.java)) {
                    try {
                        val reference = holder.activityReference;
                        try {
                            // The reference is read twice, once for the root view and once for the
                            // activity. If either read is null nothing is bound, and any Exception
                            // thrown inside this block is dropped without a log.
                            val rootView = AppEventUtility.getRootView(reference.get() as Activity?);
                            val activity = reference.get() as Activity?;
                            if (rootView != null && activity != null) {
                                for (view in ViewHierarchy.getChildViews(rootView) as ArrayList<View>) {
                                    // Views flagged as sensitive user data are skipped before
                                    // their text is read.
                                    if (SensitiveUserDataUtils.isSensitiveUserData(view)) continue;
                                    val text = ViewHierarchy.getTextOfView(view);
                                    // Only text of 1 to 0x12c (300) characters is bound. Empty
                                    // text is skipped, and so is a 301-character label.
                                    if (text.length > 0 && text.length <= 0x12c) {
                                        ViewTextBinder.bind(view, rootView, activity.localClassName);
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, ViewScanTask::class.java);
                    }
                }
            }
            0x00000005 -> {
                val state = target as SheetStateTask;
                // isPosted is cleared before anything else, including in the case where settling
                // continues below.
                state.isPosted = false;
                val behavior = state.sheetBehavior as SideSheetInternals;
                val animator = behavior.viewDragHelper;
                // While the animator is still settling, the check is rescheduled; once it stops,
                // the state is set only if the sheet's state is still 2 (settling).
                if (animator != null && animator.continueSettling(true)) {
                    state.continueSettlingToState(state.targetState);
                } else if (behavior.state == 0x00000002) {
                    behavior.setStateInternal(state.targetState);
                }
            }
            0x00000006 -> {
                // The dialog opens on whatever activity ActivityTracker reports as current when
                // this runs, which may not be the one that was current when the task was posted.
                LiveChatUtil.showFeedbackDialog(
                    ActivityTracker.currentActivity,
                    target as SalesIQChat
                );
            }
            0x00000007 -> {
                val work = target as PendingWork;
                PendingWork.execute(work);
            }
            0x00000008 -> {
                // The gatekeeper callback reports whether its feature is enabled to its listener.
                (target as FetchedAppGateKeepersManager.Callback).onCompleted();
            }
            0x00000009 -> {
                // Listeners hear of the destruction before the surface is released, so none of
                // them receives an already released surface. The texture and surface fields are
                // nulled in every case, and release is skipped for whichever of them is null. The
                // CopyOnWriteArrayList is iterated over a snapshot, so listeners added or removed
                // during the loop do not disturb it.
                val renderer = target as SurfaceRenderer;
                val first: Surface? = renderer.surface;
                if (first != null) {
                    for (element in renderer.listeners as CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>) {
                        element.onVideoSurfaceDestroyed(first);
                    }
                }
                renderer.surfaceTexture?.release();
                first?.release();
                renderer.surfaceTexture = null;
                renderer.surface = null;
            }
            0x0000000A -> {
                val controller = target as PopupController;
                controller.animateIcon(true);
            }
            0x0000000B -> {
                val popup = target as DropdownPopup;
                // The popup state is read once and used for both the end icon and the stored flag,
                // so the two always agree.
                val isShowing = popup.autoCompleteTextView.isPopupShowing;
                popup.setEndIconChecked(isShowing);
                popup.popupShowing = isShowing;
            }
            0x0000000C -> {
                val layout = target as TextInputLayout;
                // Asks the edit text for a new layout pass; if the layout has no edit text,
                // nothing happens.
                layout.editText?.requestLayout();
            }
            0x0000000D -> {
                // Chains the owner's source fetch into SourceContinuation on the owner's executor.
                // A failure in either the fetch or the continuation fails the chained task, and
                // that failure reaches CallbackDispatcher variant 0x10 on this runnable's
                // executor.
                val cia = target as taskchain.TaskChainRunnable;
                cia.owner.taskSource.fetch().onSuccessTask(cia.owner.executor, SourceContinuation(cia.owner))
                    .addOnFailureListener(cia.executor, CallbackDispatcher(cia, 0x10));
            }
            0x0000000E -> {
                val controller = target as ScreenController;
                controller.reload();
            }
            0x0000000F -> {
                val controller = target as PlaybackController;
                // Queued handler callbacks and pending items are dropped before the two sources
                // are released, so nothing still waiting on this handler runs against a released
                // source.
                controller.handler.removeCallbacksAndMessages(null);
                controller.pendingItems.clear();
                controller.release(controller.primarySource);
                controller.release(controller.secondarySource);
            }
            0x00000010 -> {
                val task = target as FrameCallbackTask;
                FrameCallbackTask.dispatch(task);
            }
            0x00000011 -> {
                val temp = target as SplashActivity;
                val splashActivity = temp;

                // Whether the intro is completed decides the next screen; only the intro path
                // calls finish here.
                if (AppPrefs.isIntroCompleted()) {
                    val intent = Intent(splashActivity, MainActivity::class.java);
                    splashActivity.startActivity(intent);
                } else {
                    val intent2 = Intent(splashActivity, IntroActivity::class.java);
                    splashActivity.startActivity(intent2);
                    splashActivity.finish();
                }
            }
            0x00000012 -> {
                val textFieldFocusHandler = target as TextFieldFocusHandler;
                // pendingRunnable is cleared at the start, so a new batch can be scheduled even if
                // this run returns early.
                textFieldFocusHandler.pendingRunnable = null;
                val inputSessionAdapter = textFieldFocusHandler.inputSession;
                val view = textFieldFocusHandler.view;
                // If focus has moved to another text editor, the queued actions are discarded and
                // the keyboard is left to that editor.
                if (!view.isFocused()) {
                    val focusedChild = view.getRootView().findFocus();
                    if (focusedChild != null && focusedChild.onCheckIsTextEditor()) {
                        textFieldFocusHandler.pendingActions.clear();
                        return;
                    }
                }
                val pendingQueue = textFieldFocusHandler.pendingActions;
                val actions = pendingQueue.asMutableList();
                // null: no restart; true: restart input before the keyboard change; false: restart after it
                var restartInputFirst: Boolean? = null;
                var showKeyboard: Boolean? = null;
                val size = pendingQueue.size;
                // Later actions override earlier ones. Ordinal 0 sets restart-first and show;
                // ordinal 1 sets restart-after and hide; ordinals 2 and 3 only set show or hide,
                // and are ignored once ordinal 1 has set restart-after. Example: ordinal 0 then
                // ordinal 1 ends as restart false and show false, so the keyboard hides and input
                // restarts afterward. Ordinal 1 then a ShowKeyboard action still hides, because
                // the second action is skipped.
                for (index in 0 until size) {
                    val obj = actions[index] as KeyboardAction;
                    val ordinal = obj.ordinal;
                    if (ordinal != 0x00000000) {
                        if (ordinal != 0x00000001) {
                            if (ordinal != 0x00000002 && ordinal != 0x00000003 || restartInputFirst == false) {
                                continue;
                            }
                            showKeyboard = obj == KeyboardAction.ShowKeyboard;
                            continue;
                        }
                        restartInputFirst = false;
                    } else {
                        restartInputFirst = true;
                    }
                    showKeyboard = restartInputFirst;
                }
                // The queue is cleared before the keyboard calls, so any action added during them
                // stays queued for a later run.
                pendingQueue.clear();
                // Restarting input before showing or hiding the keyboard is what separates
                // restart-first from the restart-after branch further down.
                if (restartInputFirst == true) {
                    val inputMethodManager =
                        (inputSessionAdapter.inputMethodManager as Lazy<*>).value as InputMethodManager;
                    inputMethodManager.restartInput(inputSessionAdapter.view as View?);
                }
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((inputSessionAdapter.keyboardHolder as KeyboardControllerHolder).controller
                                as SoftwareKeyboardControllerCompat).show();
                    } else {
                        ((inputSessionAdapter.keyboardHolder as KeyboardControllerHolder).controller
                                as SoftwareKeyboardControllerCompat).hide();
                    }
                }
                if (restartInputFirst == false) {
                    val inputMethodManager2 =
                        (inputSessionAdapter.inputMethodManager as Lazy<*>).value as InputMethodManager;
                    inputMethodManager2.restartInput(inputSessionAdapter.view as View?);
                }
            }
            0x00000013 -> {
                // Runs the stored runnable b at most once and then clears it. If it throws, b is
                // left set.
                val executor = target as androidx.activity.k_2;
                val runnable = executor.b;
                if (runnable != null) {
                    runnable.run();
                    executor.b = null;
                }
            }
            0x00000014 -> {
                val componentActivity = target as androidx.activity.ComponentActivity;
                // The activity's options menu is invalidated so it is rebuilt the next time it is
                // needed.
                componentActivity.invalidateMenu();
            }
            0x00000015 -> {
                val androidComposeView = target as HoverExitState;
                // The flag is cleared before the event is checked, so it stays cleared even when
                // the check below throws.
                androidComposeView.hoverExitReceived = false;
                // The !! throws a NullPointerException if no previous event was stored.
                val motionEvent = androidComposeView.previousMotionEvent!!;
                // Only a pending ACTION_HOVER_EXIT event is dispatched; any other
                // action means the stored event was not cleared, and this fails fast.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {
                    androidComposeView.sendMotionEvent(motionEvent);
                } else {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.".toString());
                }
            }
            0x00000016 -> {
                val ownerImpl = target as androidx.compose.ui.platform.B_2;
                // Two steps each run inside their own trace section, and each section is closed
                // even if its step throws. L is cleared only after both steps return, so an
                // exception in either one leaves L set.
                Trace.beginSection("measureAndLayout");
                try {
                    ownerImpl.d.s(true);
                } finally {
                    Trace.endSection();
                }
                Trace.beginSection("checkForSemanticsChanges");
                try {
                    ownerImpl.n();
                } finally {
                    Trace.endSection();
                }
                ownerImpl.L = false;
            }
            0x00000017 -> {
                loadEmojiFonts();
            }
            0x00000018 -> {
                val registryOwner = target as G_2;
                // When b is 0, c is set and f receives ON_PAUSE. Then, when a is 0 and c is set, f
                // receives ON_STOP and d is set. Example: a and b both 0 give ON_PAUSE and then
                // ON_STOP; b nonzero with c still false gives neither event.
                val last : Int = registryOwner.b;
                val owner = registryOwner.f;
                if (last == 0x00000000) {
                    registryOwner.c = true;
                    owner.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (registryOwner.a == 0x00000000 && registryOwner.c) {
                    owner.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    registryOwner.d = true;
                }
            }
            0x00000019 -> {
                val lifecycleManager = target as LifecycleManager;
                LifecycleManager.a(lifecycleManager);
            }
            0x0000001A -> {
                val cacheCleanupService = target as CacheCleanupService;
                CacheCleanupService.a(cacheCleanupService);
            }
            0x0000001B -> {
                val timePickerView = target as com.google.android.material.timepicker.e_2;
                timePickerView.l();
            }
            0x0000001C -> {
                val requestDetail = target as CronetRequestDetail;
                CronetRequestDetail.a(requestDetail);
            }
            else -> {
                // Every unmatched type ends here, so it must carry a NativeMapImpl target or the
                // cast throws.
                val mapImpl = target as NativeMapImpl;
                NativeMapImpl.a(mapImpl);
            }
        }
    }

    /**
     * Returns at once when h is null under lock d. Otherwise it takes font info from c, builds a
     * typeface and a memory-mapped buffer from it, creates a MetadataRepo and passes it to h. b is
     * called afterward on both success and failure.
     */
    private fun loadEmojiFonts() {
        val emojiCompat = target as androidx.emoji2.text.m;
        synchronized(emojiCompat.d, {
            // The return inside the inline synchronized lambda leaves loadEmojiFonts itself, and
            // the lock is released on the way out.
            if (emojiCompat.h == null) {
                return;
            }
        });
        try {
            val fontInfo = emojiCompat.c();
            val resultCode = fontInfo.resultCode;
            if (resultCode == 0x00000002) {
                // only takes and releases the lock for this result code
                synchronized(emojiCompat.d, {});
            }
            // Any result code other than 0 throws, and the catch below passes it to h as a
            // failure. For example, code 1 produces the message "fetchFonts result is not OK.
            // (1)".
            if (resultCode != 0x00000000) {
                throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            val metadataRepo = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                val context = emojiCompat.a;
                val typeface = FontsContractCompat.buildTypeface(context, null, arrayOf(fontInfo));
                val buffer = TypefaceCompatUtil.mmap(emojiCompat.a, null, fontInfo.uri);
                // Both the typeface and the buffer must be present; if either is missing, this
                // throws before MetadataRepo.create, and the outer trace section still closes in
                // its finally block.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    MetadataRepo.create(typeface, buffer)
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // h is read again under the lock, so if it became null after the first check, the
            // loaded repo is dropped instead of delivered.
            synchronized(emojiCompat.d, {
                emojiCompat.h?.onLoaded(metadataRepo);
            });
            emojiCompat.b();
        } catch (e: Throwable) {
            // The failure path mirrors the success path: h receives the Throwable under the same
            // lock, and b still runs.
            synchronized(emojiCompat.d, {
                emojiCompat.h?.onFailed(e);
            });
            emojiCompat.b();
        }
    }
}
