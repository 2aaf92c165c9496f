package app.ui4

import A.S_2
import Ab.r_2
import C.m
import C.n_2
import C.o_2
import C.q_2
import E0.D_2
import Ee.l
import L5.M_2
import Le.v_2
import Le.w_2
import Md.V0_2
import Ne.k0_2
import Ne.w0_2
import U0.J_2
import a0.H_2
import a0.k_2
import a0.x_2
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.LongSparseArray
import android.view.inputmethod.ExtractedText
import android.view.translation.ViewTranslationResponse
import androidx.compose.ui.Modifier
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.platform.F0_2
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import com.facebook.FacebookException
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import m0.p_2

object UiUtils {
    @JvmField
    var audioManager: AudioManager? = null

    fun bindCompositionState(
        stateHolder: o_2,
        content: Function0<Unit>,
        modifier: Modifier?,
        menuBuilder: A.a_2,
        composer: k_2,
        i: Int
    ) {
        val composerImpl = composer as a0.o_2
        composerImpl.V(645832757)
        // Each parameter owns a 3-bit slot in the flags. A slot is 4 when the value changed and 2
        // when it is the same, and a slot the caller already filled in i is left as passed.
        val dirtyState = if ((i and 6) == 0) {
            (if (composerImpl.g(stateHolder)) 4 else 2) or i
        } else {
            i
        }
        // The modifier's slot is always set to 0x180 rather than compared.
        var dirty = (if ((i and 0x30) == 0) dirtyState or (if (composerImpl.i(content)) 32 else 16) else dirtyState) or 0x180
        if ((i and 0xc00) == 0) {
            dirty = dirty or (if (composerImpl.i(menuBuilder)) 2048 else 1024)
        }
        val appliedModifier: Modifier?
        if (composerImpl.K(dirty and 1, (dirty and 0x493) != 1170)) {
            val defaultModifier = p_2.a
            val status = stateHolder.a.getValue() as n_2
            // Nothing is shown unless the state is open.
            if (status !is m) {
                // The early return still records a restart entry with the same arguments; that
                // entry has no modifier.
                val restartScope = composerImpl.r()
                if (restartScope != null) {
                    restartScope.d = C.a_2(stateHolder, content, menuBuilder, i)
                }
                return
            }
            val statusChanged = composerImpl.g(status)
            var provider = composerImpl.H()
            // a0.j_2.a marks an empty cache slot, so the provider is built on first use and again
            // only when the status changes.
            if (statusChanged || provider === a0.j_2.a) {
                provider = C.i_2(q8.a_2.F(status.a))
                composerImpl.e0(provider)
            }
            // Masking with 0x1ff0 drops bit 0 and the state holder's slot before passing the flags
            // on.
            q_2.c(provider as C.i_2, content, menuBuilder, composerImpl, dirty and 0x1ff0)
            appliedModifier = defaultModifier
        } else {
            composerImpl.N()
            appliedModifier = modifier
        }
        val scope = composerImpl.r()
        if (scope != null) {
            scope.d = C.b_2(stateHolder, content, appliedModifier, menuBuilder, i, 0)
        }
    }

    fun renderCheckableItem(
        state: o_2,
        content: Function0<Unit>,
        menuBuilder: A.a_2,
        modifier: p_2,
        enabled: Boolean,
        interactionSource: Function0<Unit>,
        itemContent: i0.c_2,
        composer: k_2,
        i: Int
    ) {
        val composerImpl = composer as a0.o_2
        composerImpl.V(1969259374)
        var dirty = if ((i and 6) == 0) {
            (if (composerImpl.g(state)) 4 else 2) or i
        } else {
            i
        }
        if ((i and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(content)) 32 else 16)
        }
        dirty = (if ((i and 0x180) == 0) dirty or (if (composerImpl.i(menuBuilder)) 256 else 128) else dirty) or 0xc00
        if ((i and 0x6000) == 0) {
            dirty = dirty or (if (composerImpl.h(enabled)) 16384 else 8192)
        }
        if ((0x30000 and i) == 0) {
            dirty = dirty or (if (composerImpl.i(interactionSource)) 131072 else 65536)
        }
        if ((0x180000 and i) == 0) {
            dirty = dirty or (if (composerImpl.i(itemContent)) 1048576 else 524288)
        }
        val appliedModifier: p_2
        // 599186 (0x92492) is the value 2 in every compared slot with bit 0 clear, the same test
        // as in bindCompositionState.
        if (composerImpl.K(dirty and 1, (0x92493 and dirty) != 599186)) {
            appliedModifier = p_2.a
            val finalModifier: Modifier
            if (enabled) {
                // Both branches open and then close a group, so the group layout matches whichever
                // way enabled goes.
                composerImpl.T(1021907653)
                // The handler is rebuilt when state's slot reads changed (4), interactionSource's
                // slot reads changed (131072), or nothing is cached yet.
                val invalid = ((dirty and 0xe) == 4) or ((0x70000 and dirty) == 131072)
                var onOpen = composerImpl.H()
                if (invalid || onOpen === a0.j_2.a) {
                    onOpen = S_2(10, interactionSource, state)
                    composerImpl.e0(onOpen)
                }
                finalModifier = D_2.b(appliedModifier, C.h_2.a, C.f_2(0, onOpen as Function1<*, *>))
                composerImpl.p(false)
            } else {
                composerImpl.T(1022064513)
                composerImpl.p(false)
                finalModifier = appliedModifier
            }
            val measurePolicy = H.n_2.d(m0.c_2.a, true)
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = m0.a_2.c(composerImpl, finalModifier)
            val factory = K0.i_2.b
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.h0()
            }
            a0.b_2.p(K0.i_2.e, composerImpl, measurePolicy)
            a0.b_2.p(K0.i_2.d, composerImpl, localMap)
            val setKeyHash = K0.i_2.f
            if (composerImpl.O || composerImpl.H() != compositeKeyHash) {
                r2.g_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
            }
            a0.b_2.p(K0.i_2.c, composerImpl, materialized)
            // Shifting right by 18 and masking with 0xe moves itemContent's changed bits (19-20)
            // into the first slot of the call.
            itemContent.invoke(composerImpl, (dirty shr 18) and 0xe)
            // ((dirty shl 3) and 0x1c00) moves menuBuilder's slot from bits 7-9 to bits 10-12, and
            // (dirty and 0x7e) keeps the state and content slots, which matches
            // bindCompositionState's parameter order. Its modifier slot stays 0 here, and that
            // function sets it anyway.
            bindCompositionState(state, content, null, menuBuilder, composerImpl, ((dirty shl 3) and 0x1c00) or (dirty and 0x7e))
            composerImpl.p(true)
        } else {
            composerImpl.N()
            appliedModifier = modifier
        }
        val scope = composerImpl.r()
        if (scope != null) {
            scope.d = C.c_2(state, content, menuBuilder, appliedModifier, enabled, interactionSource, itemContent, i)
        }
    }

    fun defaultScale(): h1.d_2 {
        return h1.d_2(1.0f, 1.0f)
    }

    fun handleBackPress(enabled: Boolean, content: l, composer: k_2, i: Int) {
        val composerImpl = composer as a0.o_2
        composerImpl.V(-642000585)
        val dirty = (if (composerImpl.h(enabled)) 4 else 2) or i or (if (composerImpl.i(content)) 32 else 16)
        // Masked with 0x13, a value of 18 means both slots read unchanged and bit 0 is clear; x()
        // then decides whether to skip.
        if ((dirty and 0x13) == 18 && composerImpl.x()) {
            composerImpl.N()
        } else {
            val currentContent = a0.b_2.o(content, composerImpl)
            var scopeHolder = composerImpl.H()
            val empty = a0.j_2.a
            if (scopeHolder === empty) {
                val scope = H_2.g(composerImpl)
                val holder = x_2(scope)
                composerImpl.e0(holder)
                scopeHolder = holder
            }
            val coroutineScope = (scopeHolder as x_2).a
            var callbackValue = composerImpl.H()
            if (callbackValue === empty) {
                val value = currentContent.getValue() as l
                val created = f.i_2(enabled)
                callbackValue = created
                created.d = coroutineScope
                created.e = value
                composerImpl.e0(callbackValue)
            }
            val callback = callbackValue as f.i_2
            val contentChanged = composerImpl.g(currentContent.getValue() as l) or composerImpl.g(coroutineScope)
            val updated = composerImpl.H()
            // The cached callback is patched in place rather than rebuilt. The stored marker makes
            // this also run the first time.
            if (contentChanged || updated === empty) {
                callback.e = currentContent.getValue() as l
                callback.d = coroutineScope
                composerImpl.e0(pe.q_2.a)
            }
            // The enabled effect is rebuilt when enabled's slot reads changed (4) or the callback
            // instance differs.
            val callbackChanged = ((dirty and 0xe) == 4) or composerImpl.i(callback)
            var effect = composerImpl.H()
            if (callbackChanged || effect === empty) {
                effect = f.j_2(callback, enabled, null)
                composerImpl.e0(effect)
            }
            H_2.d(effect as l, composerImpl, enabled)
            // Composition must supply a dispatcher owner, otherwise this throws.
            val dispatcherOwner = f.e_2.a(composerImpl)
                ?: throw IllegalStateException("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
            val dispatcher = dispatcherOwner.onBackPressedDispatcher
            val lifecycleOwner = composerImpl.k(LocalLifecycleOwner) as LifecycleOwner
            val ownersChanged = composerImpl.i(dispatcher) or composerImpl.i(lifecycleOwner) or composerImpl.i(callback)
            var registration = composerImpl.H()
            // The registration is redone whenever the dispatcher, the lifecycle owner or the
            // callback instance changes.
            if (ownersChanged || registration === empty) {
                registration = A.a_2(dispatcher, lifecycleOwner, callback, 18)
                composerImpl.e0(registration)
            }
            H_2.a(lifecycleOwner, dispatcher, registration as Function1<*, *>, composerImpl)
        }
        val scope = composerImpl.r()
        if (scope != null) {
            scope.d = f.a_2(enabled, content, i, 1)
        }
    }

    fun toSelectionHandles(layout: com.bumptech.glide.manager.l, adjustment: S.j_2): S.o_2 {
        val handlesCrossed = layout.e() == S.k_2.CROSSED
        val info = layout.d as r_2
        return S.o_2(
            resolveHandleOffset(info, handlesCrossed, true, adjustment),
            resolveHandleOffset(info, handlesCrossed, false, adjustment),
            handlesCrossed
        )
    }

    fun adjustSelection(
        layout: com.bumptech.glide.manager.l,
        info: r_2,
        previous: S.n_2
    ): S.n_2 {
        val isStartHandle = layout.b
        val end = info.c
        val start = info.b
        val offset = if (isStartHandle) start else end
        val mode = pe.g_2.NONE
        val currentLine = V6.a_2.v(mode, V0_2(info, offset, 2))
        val otherOffset = if (isStartHandle) end else start
        val snapped = V6.a_2.v(mode, S.q_2(info, offset, otherOffset, layout, currentLine))
        // The previous selection is only consulted when its c equals 1.
        if (1L != previous.c) {
            return snapped.getValue() as S.n_2
        }
        val rawOffset = info.d
        if (offset == rawOffset) {
            return previous
        }
        val textLayout = info.e as U0.H_2
        val rawLine = textLayout.b.d(rawOffset)
        if ((currentLine.getValue() as Number).toInt() != rawLine) {
            return snapped.getValue() as S.n_2
        }
        val previousOffset = previous.b
        val wordBoundary = textLayout.i(previousOffset)
        val crossed = if (start < end) S.k_2.NOT_CROSSED else if (start > end) S.k_2.CROSSED else S.k_2.COLLAPSED
        // The xor flips which direction counts, per handle and crossing; a raw offset of -1 always
        // takes this branch.
        if (rawOffset == -1 || offset != rawOffset &&
            (if (isStartHandle xor (crossed == S.k_2.CROSSED)) offset < rawOffset else offset > rawOffset)
        ) {
            // The two bounds are packed high and low in one Long. If previousOffset sits on
            // neither bound the plain offset wins; otherwise the snapped one does.
            if (previousOffset != (wordBoundary shr 32).toInt() && previousOffset != (0xffffffffL and wordBoundary).toInt()) {
                return info.c(offset)
            }
            return snapped.getValue() as S.n_2
        }
        return info.c(offset)
    }

    fun resolveHandleOffset(
        info: r_2,
        handlesCrossed: Boolean,
        isStartHandle: Boolean,
        adjustment: S.j_2
    ): S.n_2 {
        val range = adjustment.a(info, if (isStartHandle) info.b else info.c)
        // The range packs two ints into one Long, high and low 32 bits. For 5..9 packed as (5 shl
        // 32) or 9, an uncrossed start handle gets 5 and an end handle gets 9; when crossed, the
        // halves swap.
        val position = if (handlesCrossed xor isStartHandle) range shr 32 else 0xffffffffL and range
        return info.c(position.toInt())
    }

    fun selectionAt(
        anchor: S.n_2,
        info: r_2,
        offset: Int
    ): S.n_2 {
        val direction = (info.e as U0.H_2).a(offset)
        val selection = anchor.c
        return S.n_2(direction, offset, selection)
    }

    /**
     * Equal values pass: checkRange(3, 3) returns, checkRange(4, 3) throws.
     */
    fun checkRange(i: Int, i2: Int) {
        if (i > i2) {
            throw IndexOutOfBoundsException("toIndex ($i) is greater than size ($i2).")
        }
    }

    fun currentThreadId(): Long {
        return Thread.currentThread().id
    }

    fun applyTranslations(manager: AndroidContentCaptureManager, array: LongSparseArray<*>) {
        for (index in 0 until array.size()) {
            val id = array.keyAt(index)
            // Entries with no response or no translated text are skipped.
            val response = array[id] as ViewTranslationResponse? ?: continue
            val text = ke.a_2.j(response)?.text ?: continue
            // Long keys are narrowed with toInt, so only the low 32 bits reach the lookup.
            val value = manager.c().b(id.toInt()) as F0_2?
            val node = value?.a
            if (node != null) {
                // Hand the translated text to the node's translation action, if it has one.
                val action = node.d.a.g(R0.i_2.k) as R0.a_2?
                (action?.b as Function1<Any?, Any?>?)?.invoke(U0.g_2(text.toString()))
            }
        }
    }

    fun createGetRequest(url: String?): za.c_2 {
        val requests = arrayOf(za.c_2(url))
        val builder = za.a_2("get")
        builder.a(requests[0])
        return builder.b()
    }

    @Synchronized
    fun getAudioManager(context: Context): AudioManager {
        val applicationContext = context.applicationContext
        if (applicationContext != null) {
            audioManager = null
        }
        val manager = audioManager
        if (manager != null) {
            return manager
        }
        val looper = Looper.myLooper()
        // A thread with a non-main looper hands the lookup to an executor and blocks on the
        // condition variable before reading the field. The main thread and threads without a
        // looper query the service directly.
        audioManager = if (looper != null && looper != Looper.getMainLooper()) {
            val conditionVariable = O2.J_2()
            q2.b_2.q().execute(com.mapbox.maps.renderer.egl.a_2(13, applicationContext, conditionVariable))
            conditionVariable.a()
            audioManager
        } else {
            applicationContext.getSystemService("audio") as AudioManager?
        }
        return audioManager!!
    }

    fun findJavaField(receiver: v_2): Field? {
        val impl = w0_2.c(receiver) ?: return null
        return (impl.j as pe.f_2<*>).getValue() as Field?
    }

    fun findJavaMethod(receiver: Le.g_2): Method? {
        val impl = w0_2.a(receiver)
        val caller = impl?.o()
        return caller?.b() as? Method
    }

    fun javaTypeOf(receiver: w_2): Type {
        val impl = receiver as k0_2
        val computeType = impl.b
        val type = if (computeType != null) computeType.invoke() as Type? else null
        if (type == null) {
            if (receiver is kotlin.jvm.internal.n_2) {
                val fallbackCompute = (receiver as k0_2).b
                if (fallbackCompute != null) {
                    val invoke = fallbackCompute.invoke() as Type?
                    if (invoke != null) {
                        return invoke
                    }
                }
            }
            return androidx.activity.r_2.f(receiver, false)
        }
        return type
    }

    /**
     * Returns null below API 31, when the adjustment is 0 or Int.MAX_VALUE, or when there is no
     * base typeface. Otherwise the weight becomes the sum bounded by 1 and 1000, so 400 plus 300
     * gives 700.
     */
    fun createWeightAdjustedTypeface(config: Configuration, native: Typeface?): Typeface? {
        return if (Build.VERSION.SDK_INT < 31 || config.fontWeightAdjustment == Int.MAX_VALUE || config.fontWeightAdjustment == 0 || native == null) null else Typeface.create(
            native,
            v5.b_2.d(
                native.weight + config.fontWeightAdjustment,
                1,
                1000
            ),
            native.isItalic
        )
    }

    @Throws(FileNotFoundException::class)
    fun stageImageRequest(accessToken: s5.a_2?, uri: Uri, callback: M_2?): s5.t_2 {
        val path = uri.path
        // Scheme checks ignore case. A file Uri needs a non-null path; any scheme other than file
        // or content throws.
        return if ("file".equals(uri.scheme, ignoreCase = true) && path != null) {
            val open = ParcelFileDescriptor.open(File(path), 268435456)
            val resource = s5.s(open)
            val bundle = Bundle(1)
            bundle.putParcelable("file", resource)
            s5.t_2(accessToken, "me/staging_resources", bundle, s5.x_2.POST, callback)
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            val resource = s5.s(uri)
            val bundle = Bundle(1)
            bundle.putParcelable("file", resource)
            s5.t_2(accessToken, "me/staging_resources", bundle, s5.x_2.POST, callback)
        } else {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    fun escapeIdentifier(segment: rf.f_2): String {
        val asString = segment.b()
        // Names in tf.l.a, or with any character other than a letter, digit or underscore, are
        // backquoted. For example, my-name becomes `my-name`, and an empty name comes back
        // unquoted.
        if (!tf.l.a.contains(asString)) {
            for (char in asString) {
                if (Character.isLetterOrDigit(char) || char == '_') continue
                return "`" + segment.b() + "`"
            }
            return segment.b()
        } else {
            return "`" + segment.b() + "`"
        }
    }

    /**
     * Segments are joined with dots, each escaped on its own; an empty list gives an empty string.
     */
    fun renderFqName(fqName: List<rf.f_2>): String {
        val builder = StringBuilder()
        for (next in fqName) {
            if (builder.isNotEmpty()) {
                builder.append(".")
            }
            builder.append(escapeIdentifier(next))
        }
        val string = builder.toString()
        return string
    }

    /**
     * Both strings must start with their prefixes. Equal remainders give foldedPrefix plus the
     * remainder, and remainders that differ only in nullability add "!". For example, String and
     * String? give "String!"; anything else gives null.
     */
    fun renderCommonPrefix(
        lowerRendered: String,
        lowerPrefix: String,
        upperRendered: String,
        upperPrefix: String,
        foldedPrefix: String
    ): String? {
        val startsWith1 = lowerRendered.startsWith(lowerPrefix)
        val startsWith2 = upperRendered.startsWith(upperPrefix)
        return if (startsWith1 && startsWith2) {
            val substring1 = lowerRendered.substring(lowerPrefix.length)
            val substring2 = upperRendered.substring(upperPrefix.length)
            val string = foldedPrefix + substring1
            if (substring1 == substring2) {
                string
            } else if (isNullableVariantOf(substring1, substring2)) {
                "$string!"
            } else null
        } else null
    }

    /**
     * The result is truncated toward zero; at density 2.75, 10dp gives 27.
     */
    fun dpToPx(dp: Float): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    fun dpToPxInt(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    fun toExtractedText(value: Z0.v_2): ExtractedText {
        val extractedText = ExtractedText()
        val text2 = value.a.b
        extractedText.text = text2
        extractedText.startOffset = 0
        // The whole text is reported: startOffset 0, and partialStartOffset -1 with
        // partialEndOffset at the length.
        extractedText.partialEndOffset = text2.length
        extractedText.partialStartOffset = -1
        val selection = value.b
        extractedText.selectionStart = J_2.e(selection)
        extractedText.selectionEnd = J_2.d(selection)
        // Flag 1, single line, is set only when the text has no newline.
        extractedText.flags = if (value.a.b.contains('\n')) 0 else 1
        return extractedText
    }

    /**
     * True when upper with every '?' removed equals lower, when it is lower plus '?', or when it
     * is "(lower)?". For example, Int against (Int)? is true.
     */
    fun isNullableVariantOf(lower: String, upper: String): Boolean {
        val withoutQuestion = upper.replace("?", "")
        val isQuestionVariant = upper.endsWith("?") && lower + "?" == upper
        return lower == withoutQuestion || isQuestionVariant || "($lower)?" == upper
    }
}
