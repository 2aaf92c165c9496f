/*
 * Collects unrelated helpers in one object: two composables that draw a checkable item and, while
 * its state holds an m, a menu at the stored click offset; a composable that hooks a back callback
 * to the dispatcher; selection-handle math over packed offsets; bridges to platform translation,
 * extracted text, fonts, audio and pixel sizes; Kotlin reflection lookups; a Graph API image
 * upload; and name rendering with backticks. renderCheckableItem emits a layout node, runs the
 * item content, then calls bindCompositionState with its change bits remapped, and it reads the
 * state that renderCheckableItem's pointer handler writes. toSelectionHandles goes through
 * resolveHandleOffset, renderFqName relies on escapeIdentifier, and renderCommonPrefix on
 * isNullableVariantOf. The one mutable field is the cached audio manager that getAudioManager
 * writes.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, ExperimentalStdlibApi::class)

package app.ui4

import Ab.r_2
import C.m
import C.n_2
import C.o_2
import C.q_2
import Md.V0_2
import Ne.k0_2
import Ne.w0_2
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
import androidx.activity.BackEventCompat
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.F0_2
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.round
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.math.MathUtils
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.ConditionVariable
import app.compose.ComposeCalls
import app.compose.ContentCaptureNodes
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.mapbox.maps.extension.style.expressions.generated.Expression
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.jvm.internal.KTypeBase
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.flow.Flow

object UiUtils {
    /**
     * Cached manager, filled and read by getAudioManager while it holds the object's lock.
     */
    @JvmField
    var audioManager: AudioManager? = null

    /**
     * Shows content only while stateHolder.a holds an m, handing q_2.c a provider built from the
     * stored offset along with content and menuBuilder. The argument i carries the caller's change
     * bits: each parameter owns a three-bit slot from bit 1 upward, whose low two bits read 2 when
     * the argument changed and 1 when it did not, and a slot the caller already filled is kept as
     * passed.
     */
    fun bindCompositionState(
        stateHolder: o_2,
        content: Function0<Unit>,
        modifier: Modifier?,
        menuBuilder: Function1<*, *>,
        composer: Composer,
        i: Int
    ) {
        val composerImpl = composer
        composerImpl.startRestartGroup(645832757)
        val dirtyState = if ((i and 6) == 0) {
            (if (composerImpl.changed(stateHolder)) 4 else 2) or i
        } else {
            i
        }
        // 0x180 sets the modifier's slot (bits 7 and 8) unconditionally, so the modifier never
        // blocks skipping.
        var dirty = (if ((i and 0x30) == 0) dirtyState or (if (composerImpl.changedInstance(content)) 32 else 16) else dirtyState) or 0x180
        if ((i and 0xc00) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(menuBuilder)) 2048 else 1024)
        }
        val appliedModifier: Modifier?
        if (composerImpl.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
            val defaultModifier = Modifier
            val status = stateHolder.a.value
            // Nothing is shown unless the state is open.
            if (status !is m) {
                // The early return still has to close the restart group and register a restart
                // handler, or the composer's groups would be left unbalanced.
                composerImpl.endRestartGroup()?.updateScope(C.a_2(stateHolder, content, menuBuilder, i))
                return
            }
            // changed() uses its own slot, so it runs before the remembered value is read to keep
            // the slot order fixed.
            val statusChanged = composerImpl.changed(status)
            var provider = composerImpl.rememberedValue()
            // Composer.Empty marks an empty cache slot, so the provider is built on first use and
            // again only when the status changes.
            if (statusChanged || provider === Composer.Empty) {
                // The packed value in status.a becomes an Offset, rounded to whole pixels before
                // the provider is built.
                provider = C.i_2(Offset(status.a).round())
                composerImpl.updateRememberedValue(provider)
            }
            // dirty and 0x1ff0 forwards bits 4 to 12 untouched: the content, modifier and
            // menuBuilder slots.
            q_2.c(provider as C.i_2, content, menuBuilder, composerImpl, dirty and 0x1ff0)
            appliedModifier = defaultModifier
        } else {
            composerImpl.skipToGroupEnd()
            appliedModifier = modifier
        }
        composerImpl.endRestartGroup()?.updateScope(C.b_2(stateHolder, content, appliedModifier, menuBuilder, i, 0))
    }

    /**
     * Emits one layout node whose modifier, when enabled, handles pointer input by calling
     * interactionSource and writing the click offset into state.a; inside the node it runs
     * itemContent and then bindCompositionState, which shows the menu once state holds that
     * offset. The seven parameters take the seven three-bit slots from bit 1 to bit 21.
     */
    fun renderCheckableItem(
        state: o_2,
        content: Function0<Unit>,
        menuBuilder: Function1<*, *>,
        modifier: Modifier,
        enabled: Boolean,
        interactionSource: Function0<Unit>,
        itemContent: Function2<Composer, Int, Any?>,
        composer: Composer,
        i: Int
    ) {
        val composerImpl = composer
        composerImpl.startRestartGroup(1969259374)
        var dirty = if ((i and 6) == 0) {
            (if (composerImpl.changed(state)) 4 else 2) or i
        } else {
            i
        }
        if ((i and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(content)) 32 else 16)
        }
        // 0xc00 fixes the modifier's slot (bits 10 and 11), so the modifier never blocks skipping.
        dirty = (if ((i and 0x180) == 0) dirty or (if (composerImpl.changedInstance(menuBuilder)) 256 else 128) else dirty) or 0xc00
        if ((i and 0x6000) == 0) {
            dirty = dirty or (if (composerImpl.changed(enabled)) 16384 else 8192)
        }
        if ((0x30000 and i) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(interactionSource)) 131072 else 65536)
        }
        if ((0x180000 and i) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(itemContent)) 1048576 else 524288)
        }
        val appliedModifier: Modifier
        // 0x92493 keeps bit 0 and the low bit of all seven slots; skipping is allowed only when
        // the result equals 599186 (0x92492).
        if (composerImpl.shouldExecute((0x92493 and dirty) != 599186, dirty and 1)) {
            appliedModifier = Modifier
            val finalModifier: Modifier
            if (enabled) {
                // The enabled and disabled branches open replace groups with different keys, so
                // the composer tells the two shapes apart even though the disabled one is empty.
                composerImpl.startReplaceGroup(1021907653)
                // The remembered handler captures state and interactionSource, so it is rebuilt
                // when either slot reads changed: state's bits 1 to 3 equal 4, or
                // interactionSource's bits 16 to 18 equal 131072.
                val invalid = ((dirty and 0xe) == 4) or ((0x70000 and dirty) == 131072)
                var onOpen = composerImpl.rememberedValue()
                if (invalid || onOpen === Composer.Empty) {
                    // Opening runs the caller's callback, then opens the menu at the click.
                    onOpen = { offset: Offset ->
                        interactionSource.invoke()
                        state.a.value = m(offset.packedValue)
                    }
                    composerImpl.updateRememberedValue(onOpen)
                }
                @Suppress("UNCHECKED_CAST")
                finalModifier = appliedModifier.pointerInput(C.h_2.a, C.f_2(0, onOpen as (Offset) -> Unit))
                composerImpl.endReplaceGroup()
            } else {
                composerImpl.startReplaceGroup(1022064513)
                composerImpl.endReplaceGroup()
                finalModifier = appliedModifier
            }
            val measurePolicy = ComposeCalls.boxMeasurePolicy(Alignment.TopStart, true)
            val compositeKeyHash = composerImpl.compoundKeyHash
            val localMap = composerImpl.currentCompositionLocalMap
            val materialized = ComposeCalls.materializeModifier(composerImpl, finalModifier)
            val factory = ComposeCalls.nodeConstructor<Any>()
            // A node is created only while inserting; on recomposition the existing node is reused
            // and its properties set in place.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeCalls.set(composerImpl, measurePolicy, ComposeCalls.setMeasurePolicy())
            ComposeCalls.set(composerImpl, localMap, ComposeCalls.setResolvedCompositionLocals())
            val setKeyHash = ComposeCalls.setCompositeKeyHash()
            // The key hash is written only when inserting or when the stored value differs from
            // the current one.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                ComposeCalls.applyKeyHash(composerImpl, compositeKeyHash, setKeyHash)
            }
            ComposeCalls.set(composerImpl, materialized, ComposeCalls.setModifier())
            // Shifting right by 18 and masking with 0xe moves itemContent's slot from bits 19 to
            // 21 down to bits 1 to 3, its own first slot.
            itemContent.invoke(composerImpl, (dirty shr 18) and 0xe)
            // Bits 1 to 6 (state and content) pass through, and shl 3 moves menuBuilder's slot
            // from bits 7 to 9 to bits 10 to 12, where bindCompositionState keeps its fourth
            // parameter; the modifier slot between them stays zero and that function fills it with
            // 0x180.
            bindCompositionState(state, content, null, menuBuilder, composerImpl, ((dirty shl 3) and 0x1c00) or (dirty and 0x7e))
            composerImpl.endNode()
        } else {
            composerImpl.skipToGroupEnd()
            appliedModifier = modifier
        }
        composerImpl.endRestartGroup()?.updateScope(
            C.c_2(state, content, menuBuilder, appliedModifier, enabled, interactionSource, itemContent, i)
        )
    }

    /**
     * Density 1 with font scale 1, so dp, sp and pixels map one to one.
     */
    fun defaultScale(): Density {
        return Density(1.0f, 1.0f)
    }

    /**
     * Keeps one callback object across recompositions, refreshes its content and coroutine scope,
     * sets its enabled flag in a launched effect, and registers it with the back dispatcher for
     * the current lifecycle owner, removing it on dispose. Remembered slots are read in a fixed
     * order: scope holder, callback, update marker, effect, registration; reading one
     * conditionally would shift every later slot.
     */
    fun handleBackPress(enabled: Boolean, content: suspend (Flow<BackEventCompat>) -> Unit, composer: Composer, i: Int) {
        val composerImpl = composer
        composerImpl.startRestartGroup(-642000585)
        // Both slots are computed even when the caller already filled them, and the caller's bits
        // are OR'd in.
        val dirty = (if (composerImpl.changed(enabled)) 4 else 2) or i or (if (composerImpl.changedInstance(content)) 32 else 16)
        // Masked with 0x13, a value of 18 means both slots read unchanged and bit 0 is clear;
        // skipping then decides whether to skip.
        if ((dirty and 0x13) == 18 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            val currentContent = ComposeCalls.rememberUpdatedState(content, composerImpl)
            var scopeHolder = composerImpl.rememberedValue()
            val empty = Composer.Empty
            // The composition scope is created once, on first composition.
            if (scopeHolder === empty) {
                val scope = ComposeCalls.createCompositionCoroutineScope(composerImpl)
                val holder = ComposeCalls.scopeCanceller(scope)
                composerImpl.updateRememberedValue(holder)
                scopeHolder = holder
            }
            val coroutineScope: CoroutineScope = ComposeCalls.scopeOf(scopeHolder)
            var callbackValue = composerImpl.rememberedValue()
            // The callback is built once and starts with the current enabled flag, scope and
            // content.
            if (callbackValue === empty) {
                val value = currentContent.value
                val created = f.i_2(enabled)
                callbackValue = created
                created.d = coroutineScope
                created.e = value
                composerImpl.updateRememberedValue(callbackValue)
            }
            val callback = callbackValue as f.i_2
            val contentChanged = composerImpl.changed(currentContent.value) or composerImpl.changed(coroutineScope)
            val updated = composerImpl.rememberedValue()
            // A Unit marker fills this slot; it only records that the callback's content and scope
            // were refreshed after a change.
            if (contentChanged || updated === empty) {
                callback.e = currentContent.value
                callback.d = coroutineScope
                composerImpl.updateRememberedValue(Unit)
            }
            // The enabling effect is rebuilt when enabled's slot reads 4 (changed) or the callback
            // instance differs.
            val callbackChanged = ((dirty and 0xe) == 4) or composerImpl.changedInstance(callback)
            var effect = composerImpl.rememberedValue()
            if (callbackChanged || effect === empty) {
                val enableCallback: suspend CoroutineScope.() -> Unit = { callback.isEnabled = enabled }
                effect = enableCallback
                composerImpl.updateRememberedValue(effect)
            }
            ComposeCalls.launchedEffect(enabled, effect, composerImpl)
            // Composing without a back-dispatcher owner in scope fails here with
            // IllegalStateException.
            val dispatcherOwner = ComposeCalls.backDispatcherOwner(composerImpl)
                ?: throw IllegalStateException("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
            val dispatcher = dispatcherOwner.onBackPressedDispatcher
            val lifecycleOwner = composerImpl.consume(LocalLifecycleOwner) as LifecycleOwner
            val ownersChanged = composerImpl.changedInstance(dispatcher) or composerImpl.changedInstance(lifecycleOwner) or composerImpl.changedInstance(callback)
            var registration = composerImpl.rememberedValue()
            // The callback is registered again whenever dispatcher, lifecycle owner or callback
            // changes; the old registration's dispose block removes it before the new one runs.
            if (ownersChanged || registration === empty) {
                val register: DisposableEffectScope.() -> DisposableEffectResult = {
                    dispatcher.addCallback(lifecycleOwner, callback)
                    onDispose { callback.remove() }
                }
                registration = register
                composerImpl.updateRememberedValue(registration)
            }
            @Suppress("UNCHECKED_CAST")
            ComposeCalls.disposableEffect(lifecycleOwner, dispatcher, registration as DisposableEffectScope.() -> DisposableEffectResult, composerImpl)
        }
        composerImpl.endRestartGroup()?.updateScope(f.a_2(enabled, content, i, 1))
    }

    /**
     * Resolves both handles from layout.d with the same crossed flag, so resolveHandleOffset gives
     * each handle its own half of the packed range.
     */
    fun toSelectionHandles(layout: S.l_2, adjustment: S.j_2): S.o_2 {
        val handlesCrossed = layout.e() == S.k_2.CROSSED
        val info = layout.d
        return S.o_2(
            resolveHandleOffset(info, handlesCrossed, true, adjustment),
            resolveHandleOffset(info, handlesCrossed, false, adjustment),
            handlesCrossed
        )
    }

    /**
     * Picks the new value for the moving handle: the S.q_2 result (snapped), the previous value
     * unchanged, or info.c at the handle's offset, depending on whether the handle changed line
     * and which way it moved. The handle's offset is info.b for the start handle and info.c
     * otherwise.
     */
    fun adjustSelection(
        layout: S.l_2,
        info: r_2,
        previous: S.n_2
    ): S.n_2 {
        val isStartHandle = layout.b
        val end = info.c
        val start = info.b
        val offset = if (isStartHandle) start else end
        // Both lazies are computed at most once and only on paths that read them; NONE skips
        // locking because they stay on this thread.
        val mode = LazyThreadSafetyMode.NONE
        val currentLine = lazy(mode, V0_2(info, offset, 2))
        // The other end is fixed and feeds only the snapping.
        val otherOffset = if (isStartHandle) end else start
        val snapped = lazy(mode, S.q_2(info, offset, otherOffset, layout, currentLine))
        // Any previous value whose c is not 1 takes the snapped result with no further checks.
        if (1L != previous.c) {
            return snapped.value
        }
        val rawOffset = info.d
        // When the handle already sits at the raw offset info.d, nothing moved and the previous
        // value is kept.
        if (offset == rawOffset) {
            return previous
        }
        val textLayout = info.e
        val rawLine = textLayout.multiParagraph.getLineForOffset(rawOffset)
        // Moving to a different line than info.d's always snaps.
        if (currentLine.value != rawLine) {
            return snapped.value
        }
        val previousOffset = previous.b
        val wordBoundary = textLayout.getWordBoundary(previousOffset)
        // For example start 3 and end 8 give NOT_CROSSED, 8 and 3 give CROSSED, and equal offsets
        // give COLLAPSED.
        val crossed = if (start < end) S.k_2.NOT_CROSSED else if (start > end) S.k_2.CROSSED else S.k_2.COLLAPSED
        // The xor flips the direction test when the handles are crossed. For a start handle that
        // is not crossed, with info.d 10 and offset 7, 7 < 10 holds and the word check below runs;
        // with offset 12 it fails and info.c(12) is returned.
        if (rawOffset == -1 || offset != rawOffset &&
            (if (isStartHandle xor (crossed == S.k_2.CROSSED)) offset < rawOffset else offset > rawOffset)
        ) {
            // When the previous offset lies inside a word, on neither its start nor its end, the
            // handle's offset is kept; otherwise the result snaps.
            if (previousOffset != wordBoundary.start && previousOffset != wordBoundary.end) {
                return info.c(offset)
            }
            return snapped.value
        }
        return info.c(offset)
    }

    /**
     * adjustment.a returns two offsets packed into one Long, in the high and low 32 bits. The high
     * half is taken when exactly one of handlesCrossed and isStartHandle is true: for a packed
     * range of 5 and 9, the start handle gets 5 when not crossed and 9 when crossed.
     */
    fun resolveHandleOffset(
        info: r_2,
        handlesCrossed: Boolean,
        isStartHandle: Boolean,
        adjustment: S.j_2
    ): S.n_2 {
        val range = adjustment.a(info, if (isStartHandle) info.b else info.c)
        val position = if (handlesCrossed xor isStartHandle) range shr 32 else 0xffffffffL and range
        return info.c(position.toInt())
    }

    /**
     * Builds a value at offset with the text's bidi direction there, carrying over anchor.c.
     */
    fun selectionAt(
        anchor: S.n_2,
        info: r_2,
        offset: Int
    ): S.n_2 {
        val direction = info.e.getBidiRunDirection(offset)
        val selection = anchor.c
        return S.n_2(direction, offset, selection)
    }

    /**
     * checkRange(5, 3) throws with toIndex (5) is greater than size (3); equal values pass.
     */
    fun checkRange(i: Int, i2: Int) {
        if (i > i2) {
            throw IndexOutOfBoundsException("toIndex ($i) is greater than size ($i2).")
        }
    }

    fun currentThreadId(): Long {
        return Thread.currentThread().id
    }

    /**
     * Walks the array by position, skipping entries with no response or no android:text value.
     * Each key, narrowed to Int, looks up a node in manager.c(); when one is found, its
     * text-substitution action gets the translated text as an AnnotatedString.
     */
    fun applyTranslations(manager: ContentCaptureNodes, array: LongSparseArray<*>) {
        for (index in 0 until array.size()) {
            val id = array.keyAt(index)
            val response = array[id] as ViewTranslationResponse? ?: continue
            val text = response.getValue("android:text")?.text ?: continue
            val value = manager.c()[id.toInt()] as F0_2?
            val node = value?.a
            if (node != null) {
                // Hand the translated text to the node's translation action, if it has one.
                val action = node.config.getOrNull(SemanticsActions.SetTextSubstitution)
                action?.action?.invoke(AnnotatedString(text.toString()))
            }
        }
    }

    /**
     * Builds a Mapbox get expression with the string as its single literal argument, so the
     * expression reads the feature property of that name.
     */
    fun createGetRequest(url: String): Expression {
        val builder = Expression.ExpressionBuilder("get")
        builder.literal(url)
        return builder.build()
    }

    /**
     * Synchronized, so concurrent callers wait for one lookup. On a thread with its own looper
     * other than the main one, the service is fetched on the IO dispatcher while this thread waits
     * on the condition variable, and blockUninterruptible keeps waiting through interrupts. On the
     * main thread, or a thread without a looper, it is fetched directly.
     */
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
        audioManager = if (looper != null && looper != Looper.getMainLooper()) {
            val conditionVariable = ConditionVariable()
            Dispatchers.IO.asExecutor().execute {
                audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                conditionVariable.open()
            }
            conditionVariable.blockUninterruptible()
            audioManager
        } else {
            applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        // Throws if the system returned no audio service.
        return audioManager!!
    }

    /**
     * Returns null when w0_2.c finds nothing for the property; otherwise the value held in j.
     */
    fun findJavaField(receiver: KProperty<*>): Field? {
        val impl = w0_2.c(receiver) ?: return null
        return impl.j.value
    }

    /**
     * A null at any step, or a result that is not a Method, yields null through the safe calls and
     * the as? cast.
     */
    fun findJavaMethod(receiver: KFunction<*>): Method? {
        val impl = w0_2.a(receiver)
        val caller = impl?.o()
        return caller?.b() as? Method
    }

    /**
     * Prefers the type from the k0_2 instance's b function; when the receiver is not a k0_2, has
     * no function, or it yields null, falls back to kotlin.reflect's javaType.
     */
    fun javaTypeOf(receiver: KType): Type {
        val impl = receiver as? k0_2
        val computeType = impl?.b
        val type = if (computeType != null) computeType.invoke() as Type? else null
        if (type == null) {
            if (receiver is KTypeBase) {
                val invoke = receiver.javaType
                if (invoke != null) {
                    return invoke
                }
            }
            return receiver.javaType
        }
        return type
    }

    /**
     * Returns null below API 31, when no adjustment is defined (Int.MAX_VALUE), when it is zero,
     * or with no typeface. Otherwise the weight is shifted and clamped to 1..1000: weight 400 with
     * adjustment 300 gives 700, weight 900 gives 1000 rather than 1200; italic is kept.
     */
    fun createWeightAdjustedTypeface(config: Configuration, native: Typeface?): Typeface? {
        return if (Build.VERSION.SDK_INT < 31 || config.fontWeightAdjustment == Int.MAX_VALUE || config.fontWeightAdjustment == 0 || native == null) null else Typeface.create(
            native,
            MathUtils.clamp(
                native.weight + config.fontWeightAdjustment,
                1,
                1000
            ),
            native.isItalic
        )
    }

    /**
     * Builds, without executing, a POST to me/staging_resources with the image under the key file,
     * typed image/png. A file Uri is opened read-only from its path, which throws
     * FileNotFoundException if it cannot be opened; a content Uri is passed as is. Any other
     * scheme, or a file Uri with no path, ends in FacebookException.
     */
    @Throws(FileNotFoundException::class)
    fun stageImageRequest(accessToken: AccessToken?, uri: Uri, callback: GraphRequest.Callback?): GraphRequest {
        val path = uri.path
        return if ("file".equals(uri.scheme, ignoreCase = true) && path != null) {
            val open = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
            val resource = GraphRequest.ParcelableResourceWithMimeType(open, "image/png")
            val bundle = Bundle(1)
            bundle.putParcelable("file", resource)
            GraphRequest(accessToken, "me/staging_resources", bundle, HttpMethod.POST, callback)
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            val resource = GraphRequest.ParcelableResourceWithMimeType(uri, "image/png")
            val bundle = Bundle(1)
            bundle.putParcelable("file", resource)
            GraphRequest(accessToken, "me/staging_resources", bundle, HttpMethod.POST, callback)
        } else {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    /**
     * Wraps the name in backticks when it is in tf.l.a or holds any character other than a letter,
     * digit or underscore: my-name becomes `my-name`, while my_name stays as is.
     */
    fun escapeIdentifier(segment: rf.f_2): String {
        val asString = segment.b()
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
     * Joins the escaped segments with dots, so segments a and my-name give a.`my-name`.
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
     * Strips each prefix from its rendering; when the remainders match, foldedPrefix is joined to
     * the lower remainder, and when the upper one is only a nullable form of the lower, ! is
     * appended. Remainders List<String> and List<String>? with foldedPrefix x. give
     * x.List<String>!. Returns null when either prefix is missing or the remainders differ
     * otherwise.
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
     * Uses the system display density, not a context's, and truncates toward zero: 10 dp at
     * density 2.75 is 27.5, returned as 27.
     */
    fun dpToPx(dp: Float): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Same conversion for whole dp values: 3 dp at density 1.5 is 4.5, returned as 4.
     */
    fun dpToPxInt(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Reports the whole text as the changed region: partialStartOffset -1 marks a full replacement
     * and partialEndOffset is the text length. selection.min and max put a reversed selection in
     * order. Flags are 1, the single-line flag, only when the text holds no newline.
     */
    fun toExtractedText(value: TextFieldValue): ExtractedText {
        val extractedText = ExtractedText()
        val text2 = value.text
        extractedText.text = text2
        extractedText.startOffset = 0
        extractedText.partialEndOffset = text2.length
        extractedText.partialStartOffset = -1
        val selection = value.selection
        extractedText.selectionStart = selection.min
        extractedText.selectionEnd = selection.max
        extractedText.flags = if (value.text.contains('\n')) 0 else 1
        return extractedText
    }

    /**
     * True in three cases: upper with every ? removed equals lower, upper is lower followed by ?,
     * or upper is (lower)?. Int matches Int?, and () -> Unit matches (() -> Unit)?.
     */
    fun isNullableVariantOf(lower: String, upper: String): Boolean {
        val withoutQuestion = upper.replace("?", "")
        val isQuestionVariant = upper.endsWith("?") && lower + "?" == upper
        return lower == withoutQuestion || isQuestionVariant || "($lower)?" == upper
    }
}
