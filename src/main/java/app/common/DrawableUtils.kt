/*
 * Gathers static helpers on the companion of an abstract LifecycleCallbacks class whose onStart
 * and onStop do nothing. Two composables render a feedback success banner and a survey page that
 * hands a remembered FormResponseSubmitter to FeedbackForm. The rest are standalone utilities:
 * float packing, stream buffering, key-event mapping, drawables and coroutine bridging. They also
 * cover parameter-type mapping that hasParameterMismatch calls for each parameter pair, a cycle
 * check over bindings, WAV chunk scanning and guarded execution. invokeOrReport is the common path
 * for invokeWithEmptyMap, runWithFallback, resolveStringOrDefault and invokeWithoutMap: each
 * passes a block, an args map and a fallback, and gets back the block's result or the fallback's.
 */
package app.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.KeyEvent
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.ParserException
import app.view.LifecycleCallbacks
import com.google.firebase.components.DependencyCycleException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import chat.messages.CallbackFunction
import app.feedback.FormResponseSubmitter
import app.prefs.AnalyticsManager
import app.survey.FeedbackForm
import We.S_2
import We.T_2

abstract class DrawableUtils : LifecycleCallbacks {

    override fun onStart() {}

    override fun onStop() {}

    companion object {
        @JvmField
        var cachedFlag: Boolean? = null
        const val DEFAULT = 0
        /* -----------------------------
         * Public Compose API
         * ----------------------------- */

        @Composable
        @JvmStatic
        fun SuccessScreen(
            onSuccess: () -> Unit,
        ) {
            // One colour feeds both texts and the button's container, so changing it recolours the
            // whole banner.
            val color = Color(t0.m.d.toULong())
            val success_message = stringResource(R.string.feedback_success_heading)
            val feedbackPrompt = stringResource(R.string.feedback_success_prompt)

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
            ) {
                // Left-aligned at 69% of the box width, the text column leaves roughly the right
                // 31% for the button aligned CenterEnd.
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.69f),
                ) {
                    Text(
                        success_message,
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = color,
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(2131296266)),
                    )
                    Text(
                        feedbackPrompt,
                        color = color,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(300),
                        fontFamily = FontFamily(Font(2131296265)),
                    )
                }
                // The label reuses the heading string, and a click does nothing beyond calling
                // onSuccess.
                Button(
                    onClick = { onSuccess() },
                    modifier = Modifier.align(Alignment.CenterEnd),
                    shape = RoundedCornerShape(20),
                    colors = ButtonDefaults.buttonColors(containerColor = color),
                ) {
                    Text(
                        success_message,
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun SurveyPage(
            setScreen: (Boolean) -> Unit,
        ) {
            val context = LocalContext.current
            val analyticsManager = AnalyticsManager(LocalContext.current)
            analyticsManager.logScreenView("s_survey_page")
            // Remembered per context: it survives recomposition and is rebuilt only when context
            // changes, so a later setScreen lambda reaches FeedbackForm directly but not this
            // submitter.
            val formResponseSubmitter = remember(context) {
                app.feedback.FormResponseSubmitter(
                    context,
                    setScreen,
                )
            }
            FeedbackForm(setScreen, formResponseSubmitter)
        }

        /**
         * Packs two floats into one long: the first in the high 32 bits, the second in the low 32 bits.
         */
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            // toRawBits keeps NaN payloads bit-exact. Example: first=1.0f (0x3F800000) and
            // second=2.0f (0x40000000) give 0x3F80000040000000.
            val high = first.toRawBits().toLong()
            // The mask is needed because toLong sign-extends: -1.0f has bits 0xBF800000, which as
            // a negative Int would become 0xFFFFFFFFBF800000 and overwrite the high half in the
            // or.
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        @JvmStatic
        fun readStreamToBuffer(stream: InputStream?): ByteBuffer? {
            if (stream == null) return null
            return try {
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                var read: Int
                // Ends on the first read returning 0 or -1; the 8192-byte buffer is reused each
                // pass and only the bytes read are copied, so the whole stream ends up in memory.
                while (stream.read(buffer).also { read = it } > 0) {
                    out.write(buffer, 0, read)
                }
                out.flush()
                ByteBuffer.wrap(out.toByteArray())
            } catch (e: IOException) {
                // Any bytes gathered before the failure are dropped; neither path closes the
                // stream, which stays with the caller.
                Log.e("c", "Failed to read stream - ${e.message}")
                null
            }
        }

        @JvmStatic
        fun keyEventToKey(keyEvent: KeyEvent): Long {
            return t5.g_2.d(keyEvent.keyCode)
        }

        /**
         * Maps the key action to a type code: 2 for down, 1 for up, 0 otherwise.
         */
        @JvmStatic
        fun keyActionType(keyEvent: KeyEvent): Int {
            return when (keyEvent.action) {
                KeyEvent.ACTION_DOWN -> 2
                KeyEvent.ACTION_UP -> 1
                else -> 0 // unknown
            }
        }

        @JvmStatic
        fun loadDrawable(
            context: Context,
            resourceId: Int,
        ): Drawable? {
            return p.D0_2.b().c(context, resourceId)
        }

        @JvmStatic
        fun tintDrawable(
            drawable: Drawable,
            tint: Int,
        ) {
            drawable.setTint(tint)
        }

        /**
         * Runs [block] to completion on the current thread after clearing its interrupted flag.
         */
        @JvmStatic
        fun runBlockingSafely(
            block: suspend CoroutineScope.() -> Any?
        ): Any? {
            // runBlocking cancels its block with an InterruptedException when the blocked thread
            // is interrupted, so a leftover interrupt flag would otherwise cancel the block; the
            // flag is consumed here and not restored.
            Thread.interrupted()
            return runBlocking {
                block()
            }
        }

        @JvmStatic
        fun createStateHolder(
            block: suspend Sf.l.() -> Unit
        ): Sf.l {
            val stateHolder = Sf.l()
            // The coroutine is created but not started, so nothing in block runs until d is
            // resumed; stateHolder serves as both receiver and completion, so block's final result
            // or exception is delivered to it.
            stateHolder.d = block.createCoroutineUnintercepted(stateHolder, stateHolder)
            return stateHolder
        }

        /**
         * Every return maps a type through t5.g_2.q with kf.p_2.k and the same mode; the branches
         * only decide whether that type is valueParameter's type as is or after p4.d_2.A.
         */
        @JvmStatic
        fun mapParameterType(
            receiverDescriptor: Te.t_2,
            valueParameter: S_2
        ): kf.j_2 {
            val isRemoveMethod = (receiverDescriptor as We.n_2).name.b() == "remove"
            val mode = Rf.d_2.a
            // The special path needs all four: the name remove, exactly one parameter, a j_4()
            // owner that is not ef.c_2, and Qe.h_2.z returning false.
            if (isRemoveMethod &&
                receiverDescriptor.S().size == 1 &&
                yf.d_2.k(receiverDescriptor).j_4() !is ef.c_2 &&
                !Qe.h_2.z(receiverDescriptor)
            ) {
                val firstParamType = (receiverDescriptor.a_5().S().single() as T_2).type
                val firstParamTypeMapped = t5.g_2.q(firstParamType, kf.p_2.k, mode) as kf.j_2
                val primitiveType = firstParamTypeMapped as? kf.i_2
                // Only when the mapped first parameter is a kf.i_2 whose i is INT is the
                // overridden function looked up; a null lookup drops through to the general
                // checks.
                if (primitiveType?.i == zf.c_2.INT) {
                    val overriddenFunction = cf.f_2.a(receiverDescriptor)
                    if (overriddenFunction != null) {
                        val overriddenFirstParamType =
                            (overriddenFunction.a_5().S().single() as T_2).type
                        val overriddenFirstParamTypeMapped =
                            t5.g_2.q(overriddenFirstParamType, kf.p_2.k, mode) as kf.j_2
                        val overriddenOwner = overriddenFunction.j_4()
                        // If the overridden function's owner matches Qe.m.J.i() and its parameter
                        // maps to a kf.h_2 naming java/lang/Object, valueParameter takes the
                        // p4.d_2.A route; any mismatch falls through.
                        if (yf.d_2.h(overriddenOwner) == Qe.m.J.i() &&
                            overriddenFirstParamTypeMapped is kf.h_2 &&
                            overriddenFirstParamTypeMapped.i == "java/lang/Object"
                        ) {
                            return t5.g_2.q(
                                p4.d_2.A((valueParameter as T_2).type),
                                kf.p_2.k,
                                mode,
                            ) as kf.j_2
                        }
                    }
                }
            }

            // Methods with zero or several parameters, and those whose owner is not a Te.e_2, keep
            // valueParameter's type unchanged.
            if (receiverDescriptor.S().size != 1)
                return t5.g_2.q(
                    (valueParameter as T_2).type,
                    kf.p_2.k,
                    mode
                ) as kf.j_2

            val receiverClass = receiverDescriptor.j_4() as? Te.e_2
                ?: return t5.g_2.q(
                    (valueParameter as T_2).type,
                    kf.p_2.k,
                    mode,
                ) as kf.j_2

            val parameterClass = (receiverDescriptor.S().single() as T_2).type.R()
                .j() as? Te.e_2

            // The p4.d_2.A route is taken only when the single parameter's class is a Te.e_2,
            // Qe.h_2.t(receiverClass) is non-null, and yf.d_2.g gives the same value for both
            // classes.
            return if (parameterClass == null ||
                Qe.h_2.t(receiverClass) == null ||
                yf.d_2.g(receiverClass) != yf.d_2.g(
                    parameterClass
                )
            ) {
                t5.g_2.q(
                    (valueParameter as T_2).type,
                    kf.p_2.k,
                    mode,
                ) as kf.j_2
            } else t5.g_2.q(
                p4.d_2.A((valueParameter as T_2).type),
                kf.p_2.k,
                mode,
            ) as kf.j_2
        }

        @JvmStatic
        fun findAnnotation(
            annotations: Array<Annotation>,
            fqName: rf.c_2
        ): Ze.d_2? {
            return annotations
                .firstOrNull { Ze.c_2.a(S5.b_2.o(S5.b_2.n(it))).b() == fqName }
                ?.let { Ze.d_2(it) }
        }

        @JvmStatic
        fun wrapAnnotations(annotations: Array<Annotation>): ArrayList<Ze.d_2> {
            return annotations.mapTo(ArrayList(annotations.size)) { Ze.d_2(it) }
        }

        /**
         * Returns true when a sub and a super parameter at the same position differ in
         * whether their mapped type is primitive.
         */
        @JvmStatic
        fun hasParameterMismatch(
            superDescriptor: Te.b_2,
            subDescriptor: Te.b_2
        ): Boolean {
            // Any other pair of descriptor kinds yields false without comparing parameters.
            if (subDescriptor is ef.f_2 && superDescriptor is Te.t_2) {
                subDescriptor.S().size
                superDescriptor.S().size
                // zip stops at the shorter list, so parameters beyond it are never compared, and
                // the loop returns at the first differing position.
                for ((subParameter, superParameter) in subDescriptor.a_5().S() zip superDescriptor.a_5().S()) {
                    val isSubPrimitive = mapParameterType(subDescriptor as Te.t_2, subParameter) is kf.i_2
                    if (isSubPrimitive != (mapParameterType(superDescriptor, superParameter) is kf.i_2)) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Checks whether the bindings form a cycle and throws [DependencyCycleException] if it does.
         */
        @JvmStatic
        fun checkCycles(bindings: ArrayList<W8.c_2<*>>) {
            // Builds a map from key to providing nodes, links each node to the providers of its
            // dependencies, then peels off nodes nothing depends on; whatever is left unpeeled
            // lies on a cycle or is reached from one.
            val numBindings = bindings.size
            val graph: HashMap<W8.h_2, HashSet<W8.g_2>> = HashMap(numBindings)
            var numVisited = 0
            // Each binding gets one node, registered under every key it provides; the map key
            // pairs that key with a flag that is true unless e is 0.
            for (binding in bindings) {
                val node = W8.g_2(binding)
                for (key in binding.b) {
                    val isValue = binding.e == 0
                    val injectableKey = W8.h_2(key, !isValue)
                    if (!graph.containsKey(injectableKey)) {
                        graph[injectableKey] = HashSet()
                    }
                    val set = graph[injectableKey]
                    // A key whose binding has e equal to 0 may have only one provider, and a
                    // second one throws IllegalArgumentException; bindings with other e values can
                    // share a key.
                    if (set!!.isNotEmpty() && isValue) {
                        throw IllegalArgumentException("Multiple components provide $key.")
                    }
                    set.add(node)
                }
            }
            for (nodes in graph.values) {
                for (node in nodes) {
                    for (dependency in node.a.c) {
                        // Only dependencies whose c is 0 create edges, and a dependency with no
                        // registered provider is skipped rather than reported here.
                        if (dependency.c == 0) {
                            val mappableKey = W8.h_2(dependency.a, dependency.b == 2)
                            val dependenciesOnTheKey = graph[mappableKey] ?: continue
                            for (dependencyNode in dependenciesOnTheKey) {
                                // b collects the providers this node depends on and c on the
                                // provider collects its dependents, so each edge is recorded from
                                // both ends.
                                node.b.add(dependencyNode)
                                dependencyNode.c.add(node)
                            }
                        }
                    }
                }
            }
            val allNodes = HashSet<W8.g_2>()
            for (setOfNodes in graph.values) {
                allNodes.addAll(setOfNodes)
            }
            // Nodes without remaining dependencies; removing them repeatedly leaves only cycles behind.
            val roots = HashSet<W8.g_2>()
            // By the linking rule above, an empty c means no other node depends on this one.
            for (node in allNodes) {
                if (node.c.isEmpty()) {
                    roots.add(node)
                }
            }
            // Example: A depends on B. A starts as the only root; removing it empties B.c, so B
            // becomes a root and numVisited reaches 2, equal to the binding count. If B also
            // depended on A, neither c would be empty, no root would exist and both would stay
            // unvisited.
            while (roots.isNotEmpty()) {
                val node = roots.iterator().next()
                roots.remove(node)
                numVisited++
                for (dependsOnThisOne in node.b) {
                    dependsOnThisOne.c.remove(node)
                    if (dependsOnThisOne.c.isEmpty()) {
                        roots.add(dependsOnThisOne)
                    }
                }
            }
            if (numVisited == numBindings) {
                return
            }
            val keysInCycle = ArrayList<W8.c_2<*>>()
            // Only nodes with both dependents and dependencies remaining are listed, so a leftover
            // node that depends on nothing is left out of the message.
            for (binding in allNodes) {
                if (binding.c.isNotEmpty() && binding.b.isNotEmpty()) {
                    keysInCycle.add(binding.a)
                }
            }
            throw DependencyCycleException(
                "Dependency cycle detected: ${keysInCycle.toTypedArray().contentToString()}"
            )
        }

        /**
         * Converts a requirement table into an [of.f_2]; an empty table gives the shared empty instance.
         */
        @JvmStatic
        fun toRequirements(table: mf.e0_2): of.f_2 {
            return if (table.b.size == 0) {
                of.f_2.b
            } else {
                of.f_2(table.b)
            }
        }

        /**
         * Skips chunks until one with the given id is found and returns its header.
         */
        @JvmStatic
        @Throws(ParserException::class)
        fun findWavChunk(
            chunkId: Int,
            stream: O2.k_2,
            chunkHeader: q2.o_2,
        ): K2.h_2 {
            // Expects stream to sit at a chunk header; the loop stops only on a matching id or a
            // thrown exception, logging and skipping each unmatched chunk before reading the next
            // header.
            var chunk: K2.h_2 = K2.h_2.a(stream, chunkHeader)
            while (chunk.a != chunkId) {
                r2.g_2.q(chunk.a, "Ignoring unknown WAV chunk: ", "WavHeaderReader")
                // The skip is 8 plus the chunk's b, with one more byte when b is odd: b=5 gives
                // 14, and b=6 also gives 14.
                var bytesToSkip = 8L + chunk.b
                if (chunk.b % 2L != 0L) {
                    // All WAV chunks are aligned to 2-byte boundaries so there may be padding.
                    bytesToSkip = 9L + chunk.b
                }
                // Checked on the Long before toInt, which would otherwise wrap a value past
                // Int.MAX_VALUE to a negative skip.
                if (bytesToSkip > 2147483647L) {
                    throw ParserException.c(
                        "Chunk is too large (~2GB+) to skip; id: ${chunk.a}"
                    )
                }
                stream.j(bytesToSkip.toInt())
                chunk = K2.h_2.a(stream, chunkHeader)
            }
            return chunk
        }

        @JvmStatic
        fun checkIfWaveHeader(
            input: O2.k_2,
        ): Boolean {
            // The 8-byte scratch is reused: K2.h_2.a fills it for the header, then its first four
            // bytes are overwritten for the form check.
            val scratch = q2.o_2(8)
            val chunkHeader = K2.h_2.a(input, scratch)
            // Returns false for any chunk id other than the two accepted ones, without reading
            // further.
            if (chunkHeader.a != 1380533830
                && chunkHeader.a != 1380333108
            ) {
                return false
            }
            input.c(
                scratch.a,
                0,
                4,
                false
            )
            scratch.F(
                0
            )
            // Only one form value is accepted; any other is logged and rejected.
            val riffFormType = scratch.g()
            if (riffFormType != 1463899717
            ) {
                q2.b_2.o("WavHeaderReader", "Unsupported form type: $riffFormType")
                return false
            }
            return true
        }

        /**
         * Runs [block]; on an exception, reports [args] and the exception to crash reporting
         * and returns the result of [fallback].
         */
        @JvmStatic
        fun invokeOrReport(
            args: Map<String, Any>,
            block: () -> Any?,
            fallback: (Exception) -> Any?
        ): Any? {
            // Only Exception is caught, so Errors and other Throwables from block propagate
            // without reporting or fallback.
            return try {
                block()
            } catch (e: Exception) {
                T7.l.i()
                try {
                    // Each args value is turned into text with toString before it is attached, one
                    // entry per key.
                    for ((key, value) in args) {
                        val crashlytics = Y8.c_2.a()
                        val text = value.toString()
                        val core = crashlytics.a
                        core.o.a.a(D5.j_2(core, key, text, 8))
                    }
                    Y8.c_2.a().b(e)
                } catch (ignored: Exception) {
                    // A failure while reporting is swallowed so that fallback still runs.
                    T7.l.i()
                }
                // fallback receives the original exception from block after reporting, and its
                // result becomes the return value.
                fallback(e)
            }
        }

        /**
         * Attaches no extra values and returns null when block throws.
         */
        @JvmStatic
        fun invokeWithEmptyMap(
            block: () -> Any?
        ): Any? = invokeOrReport(emptyMap(), block) { null }

        @JvmStatic
        fun resolveStringOrDefault(
            context: Context,
            @StringRes resId: Int,
            args: Map<String, Any>,
            block: () -> Any?
        ): Any? {
            // The key is resolved before block runs, so an unknown resId throws
            // Resources.NotFoundException here instead of being caught and reported.
            val key = context.getString(resId)
            return runWithFallback(context, key, args, block) { null }
        }

        @JvmStatic
        fun runWithFallback(
            context: Context,
            key: String?,
            args: Map<String, Any>,
            block: () -> Any?,
            onError: (Exception) -> Any?
        ): Any? {
            // The fallback is a CallbackFunction built from key, context and onError, so what a
            // failure returns depends on that class rather than on onError alone.
            return invokeOrReport(args, block, CallbackFunction(key, context, onError))
        }

        @JvmStatic
        fun invokeWithoutMap(
            context: Context,
            block: () -> Any?
        ) {
            // Uses a null key and discards both block's result and any fallback value.
            val args = emptyMap<String, Any>()
            runWithFallback(context, null, args, block) { null }
        }
    }
}
