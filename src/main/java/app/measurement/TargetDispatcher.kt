/*
 * A single object plays one of many roles: its integer kind, set by the constructors, says which
 * role, and target holds the collaborator that each method casts and delegates to. Many methods
 * turn descriptors into declaration text. Each of those casts target to tf.g_2, appends modifiers,
 * keywords, names, parameters and supertypes to the StringBuilder passed as p1, and returns
 * pe.q_2.a. The other methods forward connection callbacks to Google Play services API client
 * objects under their locks, turn an analytics Bundle into a JSON breadcrumb, acknowledge and
 * queue chat events, adapt a Retrofit Call into a CompletableDeferred, and handle toolbar menus,
 * swipe dismissal and view scaling. A method must only be called on an instance whose target has
 * the type it casts to, or the cast fails at runtime.
 */
package app.measurement

import app.measurement.K1_2
import app.measurement.T0_2
import app.measurement.p0_2
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.work.impl.WorkDatabase
import com.google.android.filament.Engine
import com.google.android.filament.MaterialInstance
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.ar.sceneform.rendering.EngineInstance
import com.obtarix.routemap.R
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.messaging.wms.common.exception.WMSCommunicationException
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Hashtable
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.CallAdapter

class TargetDispatcher : a9.b_2, b9.a_2, com.google.android.gms.common.api.internal.Q_2, com.google.android.gms.common.api.internal.c0_2, com.google.ar.sceneform.rendering.y_2, f5.d_2, jc.b_2, ie.h_2, p.c0_2, o.j_2, J1.n_2, p.a1_2, nb.a_2, CallAdapter<Any?, Any>, Te.l, wc.b_2 {
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    /**
     * Starts with no collaborator; target stays null until g() or w() assigns one.
     */
    constructor(kind: Int, notUsed: Boolean) {
        this.kind = kind
        target = null
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * View role with kind 14; getScaledWidth and getScaledHeight read this view.
     */
    constructor(view: View) {
        kind = 14
        target = view
    }

    constructor(workDatabase: WorkDatabase) {
        kind = 24
        target = workDatabase
    }

    /**
     * Creates its own empty container: kind 25 gets a HashSet, kind 20 gets G1.f_2(6), and any
     * other kind gets a HashMap, so kind 3, for example, yields a HashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            25 -> HashSet<Any>()
            20 -> G1.f_2(6)
            else -> HashMap<Any, Any>()
        }
    }
    
    /**
     * Fixes kind 13 and keeps the id as target.
     */
    constructor(id: UUID, status: Int, output: ByteArray?, outputs: Array<UUID>) {
        kind = 13
        target = id
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun buildEventJson(bundle: Bundle, eventName: String): String {
            val rootJson = JSONObject()
            val parametersJson = JSONObject()
            
            for (key in bundle.keySet()) {
                parametersJson.put(key, bundle.get(key))
            }
            
            rootJson.put("name", eventName)
            rootJson.put("parameters", parametersJson)
            
            return rootJson.toString()
        }
    }
    
    /**
     * Works only after g() has registered a breadcrumb handler; with target null the event is
     * silently ignored. The message is the event JSON prefixed with the literal $A$: marker. It is
     * stamped with the milliseconds elapsed since logger.d and passed to logger.o.a.a.
     */
    override fun A(parameters: Bundle, eventName: String) {
        val breadcrumbHandler = target as c9.n_2?
        
        if (breadcrumbHandler != null) {
            try {
                val rootElement = buildEventJson(parameters, eventName)
                val message = "\$A\$:" + rootElement
                
                val logger = breadcrumbHandler.a
                val elapsed = System.currentTimeMillis() - logger.d
                logger.o.a.a(c9.m(logger, elapsed, message, 0))
            } catch (e: JSONException) {
                // A serialization failure is only logged as a warning, and the event is dropped.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Renders a class header into p1 in a fixed order: modifiers and keyword, then name, type
     * parameters, primary constructor, supertypes and the trailing type-parameter part. When
     * renderer.o() is true, the modifier and keyword block is skipped and rendering starts at the
     * name.
     */
    override fun B(klass: We.z_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        val renderer = target as tf.g_2

        // When a0() is 4, visibility is skipped here, and everything from type parameters onward
        // is skipped at the end.
        val isEnumEntry = klass.a0() == 4

        if (!renderer.o()) {
            renderer.v(stringBuilder, klass, null)

            renderer.z(klass.z0(), stringBuilder)
            if (!isEnumEntry) {
                renderer.e0(klass.getVisibility(), stringBuilder)
            }

            // Modality is omitted in two cases: when a0() is 2 and e() is 4, and when
            // M4.a_2.a(a0()) holds and e() is 1. For example, a0()=2 with e()=4 prints no
            // modality.
            if (klass.a0() != 2 || klass.e() != 4) {
                if (!M4.a_2.a(klass.a0()) || klass.e() != 1) {
                    val modality = klass.e()
                    renderer.I(stringBuilder, modality, tf.g_2.s(klass))
                }
            }
            renderer.H(klass, stringBuilder)
            // Each soft modifier prints only when the renderer's modifier set contains it and the
            // descriptor's own flag is true.
            renderer.K(stringBuilder, renderer.n().contains(tf.h_2.INNER) && klass.h(), "inner")
            renderer.K(stringBuilder, renderer.n().contains(tf.h_2.DATA) && klass.B0(), "data")
            renderer.K(stringBuilder, renderer.n().contains(tf.h_2.INLINE) && klass.isInline(), "inline")
            renderer.K(stringBuilder, renderer.n().contains(tf.h_2.VALUE) && klass.g(), "value")
            renderer.K(stringBuilder, renderer.n().contains(tf.h_2.FUN) && klass.x(), "fun")

            // Companion objects always get "companion object". Otherwise T.a_2.c(a0()) must give
            // an index from 0 to 5, and any other index throws.
            val keyword = if (klass.r()) "companion object" else when (T.a_2.c(klass.a0())) {
                0 -> "class"
                1 -> "interface"
                2 -> "enum class"
                3 -> "enum entry"
                4 -> "annotation class"
                5 -> "object"
                else -> throw NoWhenBranchMatchedException()
            }
            stringBuilder.append(renderer.F(keyword))
        }

        // In this branch, option W[30] adds "companion object" (only when o() is true) and "of
        // Owner" when an owner exists. The class's own name is printed only in r() mode or when it
        // differs from rf.h_2.b.
        if (uf.d_2.l(klass)) {
            val present = renderer.a.F.getValue(renderer.a, tf.j_2.W[30]) as Boolean

            if (present) {
                if (renderer.o()) stringBuilder.append("companion object")

                tf.g_2.U(stringBuilder)

                val owner = klass.j_4()
                if (owner != null) {
                    stringBuilder.append("of ")
                    stringBuilder.append(renderer.L(owner.getName(), false))
                }
            }

            if (renderer.r() || klass.getName() != rf.h_2.b) {
                if (!renderer.o()) tf.g_2.U(stringBuilder)
                stringBuilder.append(renderer.L(klass.getName(), true))
            }
        } else {
            // The separator from U is skipped in o() mode because no keyword was written before
            // the name.
            if (!renderer.o()) tf.g_2.U(stringBuilder)

            renderer.M(klass, stringBuilder, true)
        }

        if (!isEnumEntry) {
            renderer.a0(stringBuilder, klass.n(), false)

            renderer.x(klass, stringBuilder)

            if (!M4.a_2.a(klass.a0())) {
                // The primary constructor is shown only when option W[7] is on and M4.a_2.a(a0())
                // is false. It appears as " constructor(...)" with its own visibility.
                if (renderer.a.i.getValue(renderer.a, tf.j_2.W[7]) as Boolean) {
                    val primaryConstructor = klass.M()
                    if (primaryConstructor != null) {
                        stringBuilder.append(" ")
                        renderer.v(stringBuilder, primaryConstructor, null)

                        val constructorImpl = primaryConstructor as We.u_2
                        val primaryConstructorVisibility = constructorImpl.getVisibility()
                        renderer.e0(primaryConstructorVisibility, stringBuilder)

                        stringBuilder.append(renderer.F("constructor"))

                        val valueParameters = constructorImpl.S()
                        renderer.d0(stringBuilder, valueParameters, primaryConstructor.A())
                    }
                }
            }

            val shouldRenderDefaultSupertype = renderer.a.w.getValue(renderer.a, tf.j_2.W[21]) as Boolean

            // Supertypes are skipped when option W[21] is on or Qe.h_2.E(klass.m()) holds. A lone
            // supertype that satisfies Qe.h_2.x is skipped too. Otherwise two supertypes A and B
            // render as ": A, B".
            if (!shouldRenderDefaultSupertype && !Qe.h_2.E(klass.m())) {
                val nearestTypesWithoutDefaultHide = klass.q().k()
                val supertypes = nearestTypesWithoutDefaultHide as Collection<*>

                if (!supertypes.isEmpty()) {
                    if (supertypes.size != 1 || !Qe.h_2.x(supertypes.first() as If.x_2)) {
                        tf.g_2.U(stringBuilder)
                        stringBuilder.append(": ")

                        qe.o_2.r0(
                            supertypes,
                            stringBuilder,
                            ", ",
                            null,
                            null,
                            tf.e_2(renderer, 2),
                            60
                        )
                    }
                }
            }
            renderer.f0(klass.n(), stringBuilder)
        }

        // Every visitor method returns this same value; the real output is what was appended to
        // p1.
        return pe.q_2.a
    }

    /**
     * Constructors reached through this callback render as their name only.
     */
    override fun C(constructor: We.A_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        val renderer = target as tf.g_2
        renderer.M(constructor, stringBuilder, true)
        return pe.q_2.a
    }

    override fun D(descriptor: Te.t_2, p1: Any?): Any? {
        renderFunction(descriptor, p1 as StringBuilder)
        return pe.q_2.a
    }
    
    /**
     * Adds e to apiRequest.m.h and returns the same object, so the caller keeps its reference.
     */
    override fun E(e: com.google.android.gms.common.api.internal.e_2): com.google.android.gms.common.api.internal.e_2 {
        val apiRequest = target as com.google.android.gms.common.api.internal.T_2
        apiRequest.m.h.add(e)
        return e
    }

    override fun F(cause: Int, isLost: Boolean) {
        val client = target as com.google.android.gms.common.api.internal.B_2
        client.m.lock()
        try {
            if (client.l) {
                client.l = false
                com.google.android.gms.common.api.internal.B_2.l(client, cause, isLost)
            } else {
                client.l = true
                client.d.a(cause)
            }
        } finally {
            client.m.unlock()
        }
    }
    
    override fun G(): Boolean {
        return true
    }

    override fun H(parameter: We.i_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        val renderer = target as tf.g_2
        renderer.Y(parameter, stringBuilder, true)
        return pe.q_2.a
    }

    /**
     * Records the failure result in client.k, then lets B_2.m act on it, both while holding
     * client.m.
     */
    override fun I(result: ConnectionResult) {
        val client = target as com.google.android.gms.common.api.internal.B_2
        client.m.lock()
        try {
            client.k = result
            com.google.android.gms.common.api.internal.B_2.m(client)
        } finally {
            client.m.unlock()
        }
    }
    
    /**
     * Each decoded entry is processed in order. An entry with a "seq" key is acknowledged first:
     * seq 42 becomes the string "42", which is sent as {"s": "42"} through client.f. Only then is
     * the entry put on client.k.
     */
    override fun J(events: String) {
        try {
            @Suppress("UNCHECKED_CAST")
            val dataList = f9.u0_2.v(events) as ArrayList<Hashtable<String, Any>>
            @Suppress("UNCHECKED_CAST")
            val data = dataList as ArrayList<Hashtable<Any, Any>>
            
            for (i in data) {
                val client = target as uc.a_2
                // Acknowledge the received sequence number before queueing the message
                if (i.containsKey("seq")) {
                    // Integer.valueOf lies outside the inner try. A non-numeric seq throws
                    // NumberFormatException to the outer catch, and the rest of the batch is
                    // skipped.
                    val seqNum = Integer.valueOf("" + i["seq"])
                    try {
                        val ht = Hashtable<Any, Any>()
                        ht["s"] = seqNum.toString()
                        val ackData = f9.u0_2.z(ht)
                        client.f.f(ackData)
                    } catch (e: WMSCommunicationException) {
                        LiveChatUtil.log(e)
                    }
                }
                // A failure to queue one entry is logged, and the loop goes on with the next
                // entry.
                try {
                    client.k.put(i)
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    override fun K(menu: o.l) {
        // Kind 16: when toolbarWrapper.p() is true, the panel is reported closed. Otherwise the
        // menu is opened only if onPreparePanel returns true.
        if (kind == 16) {
            val callback = target as k.F_2
            val toolbarWrapper = callback.a.a
            if (toolbarWrapper.p()) {
                callback.b.onPanelClosed(108, menu)
            } else {
                val win = callback.b
                if (win.onPreparePanel(0, null, menu)) {
                    win.onMenuOpened(108, menu)
                }
            }
        } else {
            val toolbar = target as Toolbar
            val presenter = toolbar.a.t
            // Other kinds: the toolbar's registered listeners get the menu unless a presenter
            // exists whose i() returns true. toolbar.T is then notified in either case.
            if (presenter == null || !presenter.i()) {
                for (listener in toolbar.G.b as CopyOnWriteArrayList<I1.o_2>) {
                    listener.d(menu)
                }
            }
            
            val panelMenuListener = toolbar.T
            panelMenuListener?.K(menu)
        }
    }
    
    override fun L(e: com.google.android.gms.common.api.internal.e_2): com.google.android.gms.common.api.internal.e_2 {
        // Every call fails, because this object only stands in while the client is not yet
        // connected.
        throw IllegalStateException("GoogleApiClient is not connected yet.")
    }
    
    /**
     * Nothing happens when apply is false.
     */
    fun applyStateInternal(state: Int, apply: Boolean) {
        val lifecycle = target as G1.f_2
        if (apply) {
            lifecycle.b(state)
        }
    }
    
    fun getScaledHeight(): Int {
        val view = target as View
        // The scaled size is truncated toward zero. For example, scaleY 0.75 with height 201 gives
        // 150.75, which becomes 150.
        return (view.scaleY * view.height).toInt()
    }
    
    /**
     * The whole handling runs while synchronized on the crashlytics object, so two crashing
     * threads are handled one after the other.
     */
    fun handleUncaughtException(e: Ef.k_2, t: Thread, f: Throwable) {
        val crashlytics = target as c9.k_2
        synchronized(crashlytics) {
            val message = "Handling uncaught exception \"$f\" from thread ${t.name}"
            
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            
            val timestamp = System.currentTimeMillis()
            val controller = crashlytics.e.a
            val taskDesc = c9.i_2(crashlytics, timestamp, f, t, e)
            val lock = controller.b
            
            // The new task is chained onto controller.c under controller.b, and the tail is
            // updated. Reports therefore run after all earlier queued work, in submission order.
            val task: Task<*> = synchronized(lock) {
                val continued = controller.c.continueWithTask(controller.a, c9.w_2(taskDesc, 9))
                controller.c = continued
                continued
            }
            
            // Neither a timeout nor any other failure is rethrown; both are only logged.
            try {
                c9.x_2.a(task)
            } catch (timeoutEx: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (ex: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", ex)
            }
        }
    }
    
    /**
     * Renders a function signature: modifiers, "fun", type parameters, receiver, name, value
     * parameters, return type and the trailing type-parameter part. When renderer.o() is true,
     * everything before the name is skipped. Option W[5] skips only the modifier block.
     */
    fun renderFunction(function: Te.t_2, stringBuilder: StringBuilder) {
        val renderer = target as tf.g_2
        
        if (!renderer.o()) {
            if (!(renderer.a.g.getValue(renderer.a, tf.j_2.W[5]) as Boolean)) {
                renderer.v(stringBuilder, function, null)

                val contextReceivers = function.k0()
                renderer.z(contextReceivers, stringBuilder)

                val visibility = function.getVisibility()
                renderer.e0(visibility, stringBuilder)

                renderer.J(function, stringBuilder)

                // Option W[42] controls both the H output and the full modifier set. When it is
                // off, only "suspend" is written.
                if (renderer.a.R.getValue(renderer.a, tf.j_2.W[42]) as Boolean) {
                    renderer.H(function, stringBuilder)
                }

                renderer.P(function, stringBuilder)

                if (renderer.a.R.getValue(renderer.a, tf.j_2.W[42]) as Boolean) {
                    // An inherited modifier is only repeated when all modifiers are rendered
                    val isOperatorFlag = function.isOperator()
                    var isOp = isOperatorFlag
                    // "operator" is dropped when some entry of function.k() is itself operator and
                    // option W[38] is off. It is kept when W[38] is on or no entry is operator.
                    // The infix check below follows the same rule.
                    if (isOperatorFlag) {
                        val paramList = function.k()
                        if (!paramList.isEmpty() && paramList.any { (it as Te.t_2).isOperator() }) {
                            if (!(renderer.a.N.getValue(renderer.a, tf.j_2.W[38]) as Boolean)) {
                                isOp = false
                            }
                        }
                    }

                    val isInfixFlag = function.isInfix()
                    var isInf = isInfixFlag
                    if (isInfixFlag) {
                        val paramList2 = function.k()
                        if (!paramList2.isEmpty() && paramList2.any { (it as Te.t_2).isInfix() }) {
                            if (!(renderer.a.N.getValue(renderer.a, tf.j_2.W[38]) as Boolean)) {
                                isInf = false
                            }
                        }
                    }

                    renderer.K(stringBuilder, function.K(), "tailrec")

                    renderer.K(stringBuilder, function.isSuspend(), "suspend")

                    renderer.K(stringBuilder, function.isInline(), "inline")

                    renderer.K(stringBuilder, isInf, "infix")

                    renderer.K(stringBuilder, isOp, "operator")
                } else {
                    renderer.K(stringBuilder, function.isSuspend(), "suspend")
                }

                renderer.G(function, stringBuilder)

                // In r() mode, hidden-function flags are appended as inline block comments after
                // the modifiers.
                if (renderer.r()) {
                    if (function.p0()) {
                        stringBuilder.append("/*isHiddenToOvercomeSignatureClash*/ ")
                    }
                    if (function.u0()) {
                        stringBuilder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ")
                    }
                }
            }

            stringBuilder.append(renderer.F("fun"))
            stringBuilder.append(" ")

            val typeParams2 = function.getTypeParameters()
            renderer.a0(stringBuilder, typeParams2, true)

            renderer.S(function, stringBuilder)
        }

        renderer.M(function, stringBuilder, true)

        val args = function.S()
        renderer.d0(stringBuilder, args, function.A())

        renderer.T(function, stringBuilder)

        val rettype = function.getReturnType()
        if (!(renderer.a.l.getValue(renderer.a, tf.j_2.W[10]) as Boolean)) {
            // The return type is skipped entirely under option W[10]. Otherwise, with option W[9]
            // off, a non-null type for which Qe.h_2.D(type, Qe.m.d) holds is omitted. A null type
            // prints ": [NULL]".
            if (renderer.a.k.getValue(renderer.a, tf.j_2.W[9]) as Boolean || rettype == null || !Qe.h_2.D(rettype, Qe.m.d)) {
                stringBuilder.append(": ")
                val typeStr = if (rettype == null) "[NULL]" else renderer.V(rettype)
                stringBuilder.append(typeStr)
            }
        }

        val typeParams3 = function.getTypeParameters()
        renderer.f0(typeParams3, stringBuilder)
    }
    
    /**
     * Accessor style comes from the ordinal of option W[31]. Ordinal 1 renders the accessor as a
     * full function. Ordinal 0 writes the H output and then "getter for " or "setter for "
     * followed by the property. Any other ordinal appends nothing.
     */
    fun renderAccessor(accessor: Te.I_2, stringBuilder: StringBuilder, modifier: String) {
        val renderer = target as tf.g_2
        
        val state = (renderer.a.G.getValue(renderer.a, tf.j_2.W[31]) as tf.o_2).ordinal
        
        when (state) {
            1 -> {
                val func = accessor as Te.t_2
                renderFunction(func, stringBuilder)
            }
            0 -> {
                renderer.H(accessor, stringBuilder)
                val newModifier = modifier.plus(" for ")
                stringBuilder.append(newModifier)
                
                val p = (accessor as We.G_2).k1()
                tf.g_2.l(renderer, p, stringBuilder)
            }
        }
    }
    
    fun getScaledWidth(): Int {
        val view = target as View
        return (view.scaleX * view.width).toInt()
    }
    
    /**
     * Kind 1: an empty or null event logs "_err" with origin "auto" and the current time, and a
     * non-empty event throws. TextUtils.isEmpty treats null and "" alike.
     */
    fun logEvent(event: String?, key: String, data: Bundle?) {
        if (kind == 1) {
            if (TextUtils.isEmpty(event)) {
                val service = target as T0_2
                service.r1("auto", "_err", data, true, true, System.currentTimeMillis())
            } else {
                target as T0_2
                throw IllegalStateException("Unexpected call on client side")
            }
        } else {
            val logger = target as K1_2
            // Other kinds: an empty event reports "AppId not known" under key, and only when
            // logger.l_2 exists. A named event is handed to logger.t0().r1 as an I1.g0_2 built
            // from this object and the arguments.
            if (TextUtils.isEmpty(event)) {
                val provider = logger.l_2
                if (provider != null) {
                    val manager = provider.i
                    p0_2.f(manager)
                    manager.g.b(key, "AppId not known when logging event")
                }
            } else {
                logger.t0().r1(I1.g0_2(this, event, key, data, 10, false))
            }
        }
    }

    /**
     * Start sequence: client.c becomes 1, client.a.a() runs, and a fresh client.l is created and
     * started. o() undoes these steps in reverse.
     */
    override fun a() {
        val client = target as uc.a_2
        client.c = 1
        client.a.a()
        client.l = com.onesignal.b_2(client, 6)
        client.l.start()
    }
    
    /**
     * Returns the deferred at once while the call runs asynchronously. Its completion handler
     * cancels the HTTP call only when the deferred was cancelled; normal completion leaves the
     * call alone.
     */
    override fun adapt(call: Call<Any?>): Any {
        val job = CompletableDeferred<Any?>()
        job.invokeOnCompletion {
            if (job.isCancelled) {
                call.cancel()
            }
        }

        call.enqueue(
            V8.p_2(job, 29)
        )

        return job
    }

    override fun b(view: View): Boolean {
        val swipeDismissBehavior = this.target as SwipeDismissBehavior<*>
        
        // When v(view) accepts the view, it is pushed one full width off-screen, made transparent
        // and reported dismissed. Sliding goes left when d is 0 in RTL or d is 1 in LTR, and right
        // otherwise. For example, width 300 with d 0 in LTR offsets by +300.
        if (swipeDismissBehavior.v(view)) {
            val isRtl = view.layoutDirection == 1
            var shouldSlide = swipeDismissBehavior.d == 0 && isRtl || (swipeDismissBehavior.d == 1 && !isRtl)
            
            view.offsetLeftAndRight(
                if (shouldSlide) -view.width else view.width
            )
            view.alpha = 0.0f
            swipeDismissBehavior.listener?.onDismiss(view)
            return true
        }
        return false
    }

    override fun c(e: Bundle) {
        // No implementation
    }
    
    /**
     * Produces "typealias Name<T> = Type". The order of steps is visibility, the H output, the
     * keyword, the name, type parameters, the x output, then the expanded type.
     */
    override fun d(descriptor: Gf.t_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        val rendererDescriptor = target as tf.g_2
        rendererDescriptor.v(stringBuilder, descriptor, null)
        val visibility = descriptor.f
        rendererDescriptor.e0(visibility, stringBuilder)
        rendererDescriptor.H(descriptor, stringBuilder)
        stringBuilder.append(rendererDescriptor.F("typealias"))
        stringBuilder.append(" ")
        rendererDescriptor.M(descriptor, stringBuilder, true)
        val typeParameters = descriptor.n()
        rendererDescriptor.a0(stringBuilder, typeParameters, false)
        rendererDescriptor.x(descriptor, stringBuilder)
        stringBuilder.append(" = ").append(rendererDescriptor.V(descriptor.m1()))
        return pe.q_2.a
    }

    /**
     * When the shared engine is no longer valid, nothing is destroyed.
     */
    override fun dispose() {
        val engine = EngineInstance.a().a as Engine
        if (engine.isValid) {
            engine.destroyMaterialInstance(target as MaterialInstance)
        }
    }
    
    /**
     * Setters share renderAccessor with getters; only the label word differs.
     */
    override fun e(descriptor: We.K_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        renderAccessor(descriptor, stringBuilder, "setter")
        return pe.q_2.a
    }

    /**
     * Under rootApi.a, the state in rootApi.k is replaced with a new M_2 built from the client's
     * fields, and z() is run on it. signalAll on rootApi.b is called while the lock is held, as a
     * Condition requires, so threads waiting on it wake.
     */
    override fun f() {
        val rootApi = target as com.google.android.gms.common.api.internal.T_2
        rootApi.a.lock()
        try {
            rootApi.k = com.google.android.gms.common.api.internal.M_2(
                rootApi,
                rootApi.h,
                rootApi.i,
                rootApi.d,
                rootApi.j,
                rootApi.a,
                rootApi.c
            )
            rootApi.k.z()
            rootApi.b.signalAll()
        } finally {
            rootApi.a.unlock()
        }
    }
    
    /**
     * Registers the breadcrumb handler that A later reads; until this call, A ignores events.
     */
    override fun g(deferredEvents: c9.n_2) {
        this.target = deferredEvents
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun h(): MaterialInstance? {
        return target as MaterialInstance?
    }
    
    /**
     * Returns false for every kind.
     */
    override fun i(menu: o.l, item: MenuItem): Boolean {
        return when (kind) {
            16 -> false
            else -> {
                val toolbar = this.target as Toolbar
                val menuListener = toolbar.T
                false
            }
        }
    }

    override fun j(descriptor: We.S_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        val renderer = target as tf.g_2
        renderer.c0(descriptor, true, stringBuilder, true)
        return pe.q_2.a
    }
    
    /**
     * Reads the stored language preference and falls back to "en" when none is saved.
     */
    override fun k(): String {
        return com.onesignal.n1_2.e(com.onesignal.n1_2.a, "PREFS_OS_LANGUAGE", "en")
    }

    override fun l(descriptor: We.v_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        stringBuilder.append(descriptor.getName())
        return pe.q_2.a
    }
    
    /**
     * Styles one navigation item from nav.d. Text size is applied only when nav.d.f is not -1,
     * using nav.d.g as the unit. Text is cleared at the end.
     */
    override fun m(view: View) {
        val labelView = view.findViewById<TextView>(R.id.nav_text_view)
        val container = view.findViewById<RelativeLayout>(R.id.nav_item_container)
        
        val nav = target as gc.b_2
        labelView.setTextAppearance(nav.d.e)

        if (nav.d.f != -1) {
            labelView.setTextSize(nav.d.g, nav.d.f.toFloat())
        }

        container.gravity = nav.d.d

        labelView.text = null
    }
    
    /**
     * Stores the map in viewer.x and shows the "gmt" and "name" values joined by a space. For
     * example, "GMT+1" and "Paris" give "GMT+1 Paris".
     */
    override fun n(data: Map<*, *>) {
        val wrapper = target as Zd.d_2
        val viewer = wrapper.b as app.article.ui.H_2
        viewer.x = data
        
        val offset = LiveChatUtil.getString(data.get("gmt"))
        val name = LiveChatUtil.getString(data.get("name"))
        val text = offset + " " + name
        
        viewer.u.text = text
    }
    
    /**
     * Stop sequence: client.c becomes 0 and client.a.d() runs. If a worker exists, it is
     * interrupted, d() is called on it, and it is dropped, so a later a() creates a new one.
     */
    override fun o() {
        val commandManager = target as uc.a_2
        commandManager.c = 0
        commandManager.a.d()
        try {
            // Any failure while stopping the worker is logged and not rethrown.
            if (commandManager.l != null) {
                commandManager.l.interrupt()
                commandManager.l.d()
                commandManager.l = null
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val id = item.itemId
        val activity = target as ViewBotCardImageActivity

        // Saving creates the image directory if needed and writes the static bitmap on a new
        // thread. Sharing calls sc.b_2.g on the calling thread. Both branches return false.
        if (id == R.id.save_image) {
            val dir = File(Environment.getExternalStorageDirectory(), "/Mobilisten/Mobilisten Images")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            
            val fileName = ViewBotCardImageActivity.f
            val bitmap = ViewBotCardImageActivity.e
            val saverThread = Thread(sc.a_2(null, bitmap, activity, fileName))
            saverThread.start()
        } else if (item.itemId == R.id.share_image) {
            val bitmap = ViewBotCardImageActivity.e
            val fileName = ViewBotCardImageActivity.f
            sc.b_2.g(null, bitmap, activity, fileName)
        }
        return false
    }

    override fun p(e: Bundle?) {
        val main = this.target as com.google.android.gms.common.api.internal.B_2
        main.m.lock()
        try {
            main.k = ConnectionResult.e
            com.google.android.gms.common.api.internal.B_2.m(main)
        } finally {
            main.m.unlock()
        }
    }
    
    /**
     * True while a material instance is held.
     */
    override fun q(): Boolean {
        return target as MaterialInstance? != null
    }

    /**
     * Renders a constructor. Visibility is written when option W[13] is on or constructor.v().e()
     * is not 2.
     */
    override fun r(constructor: We.j_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        val rendererDescriptor = target as tf.g_2
        
        rendererDescriptor.v(stringBuilder, constructor, null)
        
        var hasVisibility = false
        val vPresent = rendererDescriptor.a.o.getValue(rendererDescriptor.a, tf.j_2.W[13]) as Boolean
        
        if (vPresent || constructor.v().e() != 2) {
            hasVisibility = rendererDescriptor.e0(constructor.getVisibility(), stringBuilder)
        }
        
        rendererDescriptor.G(constructor, stringBuilder)
        
        val v2 = rendererDescriptor.a.O.getValue(rendererDescriptor.a, tf.j_2.W[39]) as Boolean
        // The "constructor" keyword appears when option W[39] is on, when E is false, or when
        // visibility was written. For example, E true with no visibility and W[39] off prints no
        // keyword.
        val flag = v2 || !constructor.E || hasVisibility
        
        if (flag) stringBuilder.append(rendererDescriptor.F("constructor"))
        
        val klass = constructor.j()
        if (rendererDescriptor.a.z.getValue(rendererDescriptor.a, tf.j_2.W[24]) as Boolean) {
            if (flag) stringBuilder.append(" ")
            rendererDescriptor.M(klass, stringBuilder, true)
            val params = constructor.getTypeParameters()
            rendererDescriptor.a0(stringBuilder, params, false)
        }
        
        val valueParams = constructor.S()
        rendererDescriptor.d0(stringBuilder, valueParams, constructor.A())
        
        // With option W[15] on, a constructor whose E is false gets a ": this(...)" suffix. The
        // suffix lists those primary-constructor parameters whose l1() is false and whose k is
        // null. It is omitted when no parameter qualifies.
        if (rendererDescriptor.a.q.getValue(rendererDescriptor.a, tf.j_2.W[15]) as Boolean) {
            if (!constructor.E) {
                val primary = klass.M()
                if (primary != null) {
                    val params2 = (primary as We.u_2).S()
                    val nonOverriddenParams = ArrayList<Any?>()
                    for (p in params2) {
                        val param = p as We.S_2
                        if (!param.l1() && param.k == null) {
                            nonOverriddenParams.add(p)
                        }
                    }
                    if (!nonOverriddenParams.isEmpty()) {
                        stringBuilder.append(" : ")
                        stringBuilder.append(rendererDescriptor.F("this"))
                        stringBuilder.append(qe.o_2.s0(nonOverriddenParams, ", ", "(", ")", tf.f_2.b, 24))
                    }
                }
            }
        }
        
        if (rendererDescriptor.a.z.getValue(rendererDescriptor.a, tf.j_2.W[24]) as Boolean) {
            val params3 = constructor.getTypeParameters()
            rendererDescriptor.f0(params3, stringBuilder)
        }
        return pe.q_2.a
    }

    override fun responseType(): Type {
        return target as Type
    }

    override fun s(descriptor: We.I_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        // Properties reached through this callback render through tf.g_2.l, as accessors in
        // ordinal 0 do.
        tf.g_2.l(target as tf.g_2, descriptor, stringBuilder)
        return pe.q_2.a
    }
    
    /**
     * Prints the package and, when renderer.a.l() holds, " in context of " followed by the module.
     */
    override fun t(descriptor: We.x_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        val renderer = target as tf.g_2
        renderer.Q(descriptor.e, "package", stringBuilder)
        if (renderer.a.l()) {
            val modified = stringBuilder.append(" in context of ")
            val module = descriptor.d
            renderer.M(module, modified, false)
        }
        return pe.q_2.a
    }

    override fun u(result: ConnectionResult, cert: com.google.android.gms.common.api.i_2, enabled: Boolean) {
        // No implementation
    }

    override fun v(state: Int) {
        // No implementation
    }

    /**
     * Type 5 always gets the shared f5.b_2.a. Any other type gets one f5.a_2, created on the first
     * call and cached in target, so later calls return the same instance.
     */
    override fun w(type: Int): f5.c_2 {
        if (type == 5) {
            return f5.b_2.a
        } else {
            var cache = this.target as f5.a_2?
            if (cache == null) {
                cache = f5.a_2()
                this.target = cache
            }
            return cache
        }
    }

    /**
     * Like the package case, but labelled "package-fragment", with " in " before the owning
     * module.
     */
    override fun x(descriptor: We.C_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        val rendererDescriptor = target as tf.g_2
        rendererDescriptor.Q(descriptor.f, "package-fragment", stringBuilder)
        if (rendererDescriptor.a.l()) {
            val modified = stringBuilder.append(" in ")
            val module = descriptor.j_4()
            rendererDescriptor.M(module, modified, false)
        }
        return pe.q_2.a
    }

    override fun y(descriptor: We.J_2, p1: Any?): Any? {
        val stringBuilder = p1 as StringBuilder
        renderAccessor(descriptor, stringBuilder, "getter")
        return pe.q_2.a
    }

    /**
     * Disconnects every client in client.f and then resets client.m.p to an empty set.
     */
    override fun z() {
        val client = target as com.google.android.gms.common.api.internal.T_2
        val it = client.f.values
        for (component in it) {
            (component as com.google.android.gms.common.api.g_2).disconnect()
        }
        
        client.m.p = Collections.emptySet()
    }
}
