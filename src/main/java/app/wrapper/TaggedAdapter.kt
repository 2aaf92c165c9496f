/*
 * Implements many unrelated callback, visitor and factory interfaces in one class; the integer
 * kind and the untyped target decide what each instance does. Each constructor fixes kind and
 * either stores a given target or builds one, such as an audio attributes object, a list of
 * constraint controllers or a preloaded long list. Interface methods later cast target to the type
 * their behaviour needs, so an instance must only be handed to callers whose methods match how it
 * was built. Some methods branch on kind (1 for Retrofit callbacks, 12 for visitor registration),
 * while others ignore kind and rely on target alone.
 */
package app.wrapper

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.ViewUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import androidx.media3.common.AudioAttributes as AudioSettings
import androidx.media3.common.util.Util
import androidx.work.impl.constraints.NetworkRequestConstraintController
import androidx.work.impl.constraints.controllers.BatteryChargingController
import androidx.work.impl.constraints.controllers.BatteryNotLowController
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.controllers.NetworkConnectedController
import androidx.work.impl.constraints.controllers.NetworkMeteredController
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController
import androidx.work.impl.constraints.controllers.StorageNotLowController
import androidx.work.impl.constraints.trackers.Trackers
import app.chat.ChatFlags
import app.chat.ui2.ResourceMessageView
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.measurement.MeasurementWorker
import app.measurement.NetworkResultCallback
import app.measurement.ServiceMarker
import app.network.ResultCallback2
import appcheck.TokenResult
import barcode.Ean13Writer
import binary.ArgumentVisitor
import binary.ArrayVisitor
import collection.LongArrayList
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.api.internal.ListenerHolders
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.api.internal.B_2
import com.google.android.gms.common.api.internal.c0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.threeD.ModelViewModel
import com.zoho.livechat.android.listeners.RegisterListener
import com.zoho.livechat.android.modules.common.ui.models.SalesIQUser
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import compat.AudioApi32
import constants.ClassLiteral
import delegate.ToolbarBar
import delegate.WindowDelegate
import dispatch.EventDispatcher
import emoji.FixedState
import emoji.LoadStateCallback
import errors.Errors
import events.VisitorIdEvent
import header.CollectingArrayVisitor
import header.HeaderData
import inject.ContextProvider
import java.io.IOException
import java.util.Collections
import java.util.EnumMap
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.Executor
import keys.PreferenceKey
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import load.FormatNames
import matrix.BitGrid
import names.ClassRef
import names.SymbolName
import props.AndroidProps
import provider.InstanceProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import screens.MessageScreen
import time.UptimeClockSource
import time.WallClockSource
import transport.CreationContext
import writer.BarcodeEncoder
import text.StringSink

class TaggedAdapter : Continuation<Any?, Any?>, Callback<Any?>, ResultCallback2, InstanceProvider,
        NetworkResultCallback, ResourceTranscoder<Bitmap, BitmapDrawable>, c0_2, RegisterListener, OpenResourceListener, StringSink,
        OnApplyWindowInsetsListener, Toolbar.OnMenuItemClickListener, ArgumentVisitor, BarcodeEncoder, ActionMenuView.OnMenuItemClickListener {

    // Selects which of the combined behaviours this instance performs.
    @JvmField
    val kind: Int

    /**
     * Each method casts this to its own expected type, so calling a method that does not match the
     * constructor used fails with ClassCastException.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null; it is a public field, so a caller must assign it before any method that
     * casts it runs.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        // Kind 1 ignores failures; every other kind expects target to be a CompletableDeferred and
        // fails it with the Retrofit throwable, so awaiting code sees the same exception.
        when (kind) {
            1 -> return
            else -> {
                (target as CompletableDeferred<Any?>).completeExceptionally(t)
                return
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val model = target as ModelViewModel
        // Runs onModelLoaded on the main dispatcher inside the model's own scope, so the update is
        // cancelled with that scope and does not run on the callback thread.
        model.scope.launch(Dispatchers.Main) {
            model.onModelLoaded(result)
        }
    }

    // A failed referral-count call leaves the model picker's count unset.
    override fun onError(str: String?) {}

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 15 gets the barcode writer that encode relies on; any other kind gets a set backed by a
     * WeakHashMap, whose entries disappear once their elements are no longer strongly referenced
     * elsewhere.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> target = Ean13Writer(0)
            else -> target = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
        }
    }

    override fun onFailure(code: Int, message: String?) {
        // Kind 12 ignores the failure; otherwise target must be a ResourceMessageView, and its
        // view context is used to look up the message string passed to J_2.i together with 0.
        when (kind) {
            12 -> {}
            else -> {
                val toastText = (target as ResourceMessageView).itemView.context.getString(R.string.chat_error_invalid_resource)
                J_2.i(0, toastText)
            }
        }
    }

    override fun onSuccess() {
        when (kind) {
            12 -> {
                // Publishes the registered user's visitor id before touching preferences, so
                // listeners get the event even if the preference work below throws.
                EventDispatcher.dispatch(VisitorIdEvent((target as SalesIQUser).uniqueVisitorId))
                LiveChatUtil.log("MobilistenEncryptedSharedPreferences- re-registering visitor success")
                // The getBoolean default of true is never used, because the contains check on the
                // same key must pass first; a missing key or a stored false both take the removal
                // path.
                if (ChatFlags.getPreferences().contains("are_new_encrypted_keys_present_in_default_preferences")
                        && ChatFlags.getPreferences().getBoolean("are_new_encrypted_keys_present_in_default_preferences", true)) {
                    F_2.b().a(PreferenceKey.IsEncryptedSharedPreferenceFailureAcknowledged, true)
                } else {
                    // commit writes synchronously, so the key is gone before this method returns.
                    ChatFlags.getPreferences().edit().remove("is_encrypted_shared_preference_failure_acknowledged").commit()
                }
                return
            }
            else -> return
        }
    }

    /**
     * marker is not stored; only the props object becomes the target.
     */
    constructor(props: AndroidProps, marker: ServiceMarker?) {
        kind = 18
        target = props
    }

    constructor(settings: AudioSettings) {
        kind = 25
        // Builds a platform AudioAttributes with fixed content type, flags and usage; the settings
        // argument does not affect the result.
        val builder = AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1)
        val sdkInt = Util.SDK_INT
        // setAllowedCapturePolicy exists only from API 29, so older devices skip it; Util.SDK_INT
        // supplies the running API level.
        if (sdkInt >= 29) {
            builder.setAllowedCapturePolicy(1)
        }
        if (sdkInt >= 32) {
            AudioApi32.configure(builder)
        }
        target = builder.build()
    }

    /**
     * Stores eight constraint controllers in a fixed order: charging, battery, storage, then four
     * that share the single network state tracker, and last one built from the system
     * ConnectivityManager.
     */
    constructor(trackers: Trackers) {
        kind = 22
        val chargingController = BatteryChargingController(trackers.batteryChargingTracker)
        val batteryController = BatteryNotLowController(trackers.batteryNotLowTracker)
        val storageController = StorageNotLowController(trackers.storageNotLowTracker)
        val networkTracker = trackers.networkStateTracker
        val connectedController = NetworkConnectedController(networkTracker)
        val unmeteredController = NetworkUnmeteredController(networkTracker)
        val flagController = NetworkNotRoamingController(networkTracker)
        val typeController = NetworkMeteredController(networkTracker)
        val context = trackers.context
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        target = listOf<ConstraintController>(
            chargingController, batteryController, storageController, connectedController,
            unmeteredController, flagController, typeController, NetworkRequestConstraintController(manager)
        )
    }

    constructor(text: EditText) {
        kind = 3
        target = EmojiEditTextHelper(text)
    }

    /**
     * Builds a LongArrayList holding a copy of values, so later changes to the caller's array do
     * not reach the list; a null array gives an empty list with capacity 16.
     */
    constructor(values: LongArray?) {
        kind = 21
        val list: LongArrayList
        if (values != null) {
            val elements = values.copyOf()
            list = LongArrayList(elements.size)
            // Appends the elements at the current end of the list.
            val index = list.size
            if (index < 0) {
                Errors.throwIllegalArgument("")
            }
            if (elements.size != 0) {
                val required = elements.size + index
                val current = list.content
                // Growth takes the larger of the required size and one and a half times the
                // current length; for example current 8 and required 10 gives 12, while current 4
                // and required 10 gives 10.
                if (current.size < required) {
                    list.content = current.copyOf(Math.max(required, current.size * 3 / 2))
                }
                val grown = list.content
                val size = list.size
                if (index != size) {
                    grown.copyInto(grown, elements.size + index, index, size)
                }
                // Copies the elements into the gap starting at index, then advances size by their
                // count; with a fresh list index is 0, so five values occupy slots 0 to 4 and size
                // becomes 5.
                elements.copyInto(grown, index, 0, elements.size)
                list.size += elements.size
            }
        } else {
            list = LongArrayList(16)
        }
        target = list
    }

    private fun noOpFailure(code: Int, message: String?) {}

    private fun noOpSuccess() {}

    override fun F(cause: Int, flag: Boolean) {
        val client = target as B_2
        // The whole body runs while holding client.m, and the finally block releases it on every
        // path, including the early return.
        client.m.lock()
        try {
            // This branch needs l false and sets it true, so a second call before l is cleared
            // takes the other path, which clears l and calls B_2.l instead.
            if (!client.l) {
                val result = client.k
                // A null k, or one whose isSuccess is false, also falls through to the B_2.l path.
                if (result != null && result.isSuccess) {
                    client.l = true
                    client.e.a(cause)
                    return
                }
            }
            client.l = false
            B_2.l(client, cause, flag)
        } finally {
            client.m.unlock()
        }
    }

    override fun I(result: ConnectionResult) {
        val client = target as B_2
        client.m.lock()
        try {
            // Stores the result under the lock before calling B_2.m, the same order that p uses
            // after it sets RESULT_SUCCESS.
            client.j = result
            B_2.m(client)
        } finally {
            client.m.unlock()
        }
    }

    override fun onNetworkResult(url: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        (target as MeasurementWorker).handleResponse(url, status, error, body, headers)
    }

    override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<BitmapDrawable>? {
        // Guards against null from Java callers, even though the Kotlin parameter type is
        // non-null.
        if (resource == null) {
            return null
        }
        // Wraps the bitmap lazily using the Resources held in target; no drawable is created until
        // the returned resource is read.
        return LazyBitmapDrawableResource.obtain(target as Resources, resource)
    }

    /**
     * Adjusts the action mode view's margins to the system window insets and keeps an optional
     * status guard view the same size as the top margin. When the guard shows and overlay action
     * mode is off, the top inset is consumed before it passes on to the view.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.systemWindowInsetTop
        val delegate = target as WindowDelegate
        var newTop = insets.systemWindowInsetTop
        val modeView = delegate.modeView
        val guardVisible: Boolean
        // With no mode view, or one without margin layout params, nothing is adjusted and any
        // existing guard is hidden further down.
        if (modeView != null && modeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.modeView.layoutParams as ViewGroup.MarginLayoutParams
            var changed = true
            if (delegate.modeView.isShown) {
                // The two rects are allocated together on first use and reused on later inset
                // passes, avoiding allocation on each dispatch.
                if (delegate.insetsRect == null) {
                    delegate.insetsRect = Rect()
                    delegate.localRect = Rect()
                }
                val insetsRect = delegate.insetsRect
                val localRect = delegate.localRect
                insetsRect.set(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
                // insetsRect goes in holding the raw insets and is read back afterwards, so the
                // margins use the values computeFitSystemWindows leaves in it.
                ViewUtils.computeFitSystemWindows(delegate.decorContent, insetsRect, localRect)
                val rectTop = insetsRect.top
                val rectLeft = insetsRect.left
                val rectRight = insetsRect.right
                val rootInsets = ViewCompat.getRootWindowInsets(delegate.decorContent)
                val leftInset = if (rootInsets == null) 0 else rootInsets.systemWindowInsetLeft
                val rightInset = if (rootInsets == null) 0 else rootInsets.systemWindowInsetRight
                val marginsChanged: Boolean
                // Margins are written only when one of them differs, and marginsChanged records
                // this so layout params are reassigned only when something changed.
                if (layoutParams.topMargin == rectTop && layoutParams.leftMargin == rectLeft
                        && layoutParams.rightMargin == rectRight) {
                    marginsChanged = false
                } else {
                    layoutParams.topMargin = rectTop
                    layoutParams.leftMargin = rectLeft
                    layoutParams.rightMargin = rectRight
                    marginsChanged = true
                }
                val context = delegate.context
                // The guard is created once, when a positive top inset first appears. It starts
                // GONE, has the top margin's height and the root's side insets, and is appended as
                // the last child of decorContent.
                if (rectTop > 0 && delegate.statusGuard == null) {
                    delegate.statusGuard = View(context)
                    delegate.statusGuard.visibility = View.GONE
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutParams.topMargin, Gravity.TOP or Gravity.LEFT)
                    params.leftMargin = leftInset
                    params.rightMargin = rightInset
                    delegate.decorContent.addView(delegate.statusGuard, -1, params)
                } else {
                    val guard = delegate.statusGuard
                    if (guard != null) {
                        val guardParams = guard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        // An existing guard gets new params only when its height or side margins
                        // differ from the current values.
                        if (height != topMargin || guardParams.leftMargin != leftInset || guardParams.rightMargin != rightInset) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = leftInset
                            guardParams.rightMargin = rightInset
                            delegate.statusGuard.layoutParams = guardParams
                        }
                    }
                }
                val guard = delegate.statusGuard
                val hasGuard = guard != null
                // The colour is chosen only while the guard is not yet visible, from a bit of the
                // window's system UI visibility that selects the light or the normal guard colour.
                if (hasGuard && guard.visibility != View.VISIBLE) {
                    val guardView = delegate.statusGuard
                    guardView.setBackgroundColor(if ((guardView.windowSystemUiVisibility and 0x2000) != 0)
                        ContextCompat.getColor(context, R.color.status_guard_light) else ContextCompat.getColor(context, R.color.status_guard))
                }
                // Example: a top inset of 63 with a guard and overlay off gives newTop 0, so the
                // view below receives a top inset of 0 and unchanged left, right and bottom.
                if (!delegate.overlayActionMode && hasGuard) {
                    newTop = 0
                }
                guardVisible = hasGuard
                changed = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                guardVisible = false
            } else {
                guardVisible = false
                changed = false
            }
            if (changed) {
                delegate.modeView.layoutParams = layoutParams
            }
        } else {
            guardVisible = false
        }
        val guard = delegate.statusGuard
        if (guard != null) {
            // Guard visibility is set on every pass, so it hides again as soon as the mode view
            // hides or loses its margin params.
            guard.visibility = if (!guardVisible) View.GONE else View.VISIBLE
        }
        // Insets are copied only when the top value changed; otherwise the original object is
        // passed to the default handling.
        return ViewCompat.onApplyWindowInsets(view, if (top != newTop)
            insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, newTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom) else insets)
    }

    fun emojiLoadState(): State<Boolean> {
        val emojiCompat = EmojiCompat.get()
        // A loadState of 1 returns a constant true state with no callback registered; otherwise a
        // false mutable state is returned and registered, together with this, through
        // LoadStateCallback.
        if (emojiCompat.loadState == 1) {
            return FixedState(true)
        }
        val loadedState: MutableState<Boolean> = mutableStateOf(false)
        emojiCompat.registerInitCallback(LoadStateCallback(loadedState, this))
        return loadedState
    }

    override fun get(): Any? {
        // Each call builds a new CreationContext from the provider's context and fresh wall and
        // uptime clock sources, both made with 23.
        val context = (target as ContextProvider).value as Context
        val wallClock = WallClockSource(23)
        val uptimeClock = UptimeClockSource(23)
        return CreationContext(context, wallClock, uptimeClock)
    }

    override fun visitEnd() {}

    override fun visitEnum(name: SymbolName?, enumClass: ClassRef?, entryName: SymbolName?) {}

    override fun visitAnnotation(name: SymbolName?, classRef: ClassRef?): ArgumentVisitor? {
        return null
    }

    override fun visitArray(name: SymbolName): ArrayVisitor? {
        val key = name.asString()
        // Both "data" and "filePartClassNames" collect into CollectingArrayVisitor mode 0,
        // "strings" into mode 1, and any other array name returns null.
        if ("data" != key && "filePartClassNames" != key) {
            if ("strings" == key) {
                return CollectingArrayVisitor(this, 1)
            }
            return null
        }
        return CollectingArrayVisitor(this, 0)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Forwards the item with feature id 0 to the window callback; its return value reports
        // whether the click was handled, for both Toolbar and ActionMenuView menus.
        return (target as ToolbarBar).windowCallback.onMenuItemSelected(0, item)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            // Kind 1 clears the message input on any response, success or not, and never touches a
            // deferred.
            1 -> {
                (target as MessageScreen).messageInput.setText("")
                return
            }
            else -> {
                val successful = response.isSuccessful
                val deferred = target as CompletableDeferred<Any?>
                if (successful) {
                    // A successful response completes the deferred with its body, asserted
                    // non-null; a non-2xx response fails it with an HttpException that carries the
                    // response.
                    deferred.complete(response.body()!!)
                } else {
                    deferred.completeExceptionally(HttpException(response))
                }
                return
            }
        }
    }

    override fun p(bundle: Bundle?) {
        val client = target as B_2
        client.m.lock()
        try {
            val saved = client.i
            // With no saved bundle the incoming one is stored as is, even if null; otherwise a
            // non-null bundle is merged in with putAll, so later keys overwrite earlier ones.
            if (saved == null) {
                client.i = bundle
            } else if (bundle != null) {
                saved.putAll(bundle)
            }
            client.j = ConnectionResult.RESULT_SUCCESS
            B_2.m(client)
        } finally {
            client.m.unlock()
        }
    }

    override fun encode(contents: String?, format: Int, hints: EnumMap<*, *>?): BitGrid {
        // Any format other than 15 is rejected with IllegalArgumentException, naming the format
        // through FormatNames.
        if (format != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got " + FormatNames.nameOf(format))
        }
        // Prefixes a single "0" and passes the padded string, with format 8, to the stored
        // Ean13Writer.
        val padded = "0" + contents
        return (target as Ean13Writer).encode(padded, 8, hints)
    }

    override fun visit(name: SymbolName, value: Any?) {
        val key = name.asString()
        val isVersion = "version" == key
        val header = target as HeaderData
        // A "version" value that is not an IntArray is ignored, leaving header.version unchanged;
        // keys other than the two handled here are ignored.
        if (isVersion) {
            if (value is IntArray) {
                header.version = value
                return
            }
        } else if ("multifileClassName" == key) {
            // A non-String value clears multifileClassName to null instead of keeping the old
            // value.
            header.multifileClassName = if (value is String) value else null
        }
    }

    override fun accept(value: String?) {}

    override fun then(task: Task<Any?>): Any? {
        val builder = (target as Uri).buildUpon()
        // On success the token is added as a "fac=" fragment even when the result also carries an
        // error, which is only logged as a warning.
        if (task.isSuccessful) {
            val result = task.result as TokenResult
            val error = result.error
            if (error != null) {
                Log.w("RecaptchaActivity",
                        "Error getting App Check token; using placeholder token instead. Error: " + error)
            }
            builder.fragment("fac=" + result.token)
        } else {
            // On failure the task's exception message is logged and the Uri is rebuilt without a
            // fragment.
            Log.e("RecaptchaActivity", "Unexpected error getting App Check token: " + task.exception!!.message)
        }
        return builder.build()
    }

    override fun visitClassLiteral(name: SymbolName?, literal: ClassLiteral?) {}

    companion object {
        @JvmField
        var instance: TaggedAdapter? = null

        @JvmStatic
        fun createListener(looper: Looper, listener: Any?, listenerKey: String?): ListenerHolder<Any> {
            // Each requireNonNull throws NullPointerException carrying its message before any
            // holder is built.
            Objects.requireNonNull(listener, "Listener must not be null")
            Objects.requireNonNull(looper, "Looper must not be null")
            Objects.requireNonNull(listenerKey, "Listener type must not be null")
            return ListenerHolders.createListenerHolder(listener!!, looper, listenerKey!!)
        }

        @JvmStatic
        fun createExecutorListener(listener: Any?, listenerKey: String?, executor: Executor?): ListenerHolder<Any> {
            Objects.requireNonNull(listener, "Listener must not be null")
            Objects.requireNonNull(executor, "Executor must not be null")
            // listenerKey has no requireNonNull check, so a null key only fails at the !!
            // assertion, without a message.
            return ListenerHolders.createListenerHolder(listener!!, executor!!, listenerKey!!)
        }

        @JvmStatic
        fun createListenerKey(listener: Any?, listenerKey: String?): ListenerHolder.ListenerKey<Any> {
            Objects.requireNonNull(listener, "Listener must not be null")
            // checkNotEmpty rejects both a null and an empty key.
            Preconditions.checkNotEmpty(listenerKey, "Listener type must not be empty")
            return ListenerHolders.createListenerKey(listener!!, listenerKey!!)
        }
    }
}
