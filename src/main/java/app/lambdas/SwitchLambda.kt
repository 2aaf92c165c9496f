/*
 * Runs one of many unrelated zero-argument bodies, chosen by caseIndex and fixed when the object
 * is built, with each body casting captured to the one type it expects. The cast happens on every
 * invoke, so an index paired with an object of the wrong type fails with ClassCastException at
 * call time rather than at construction. Indices 0 through 28 have their own branches, and any
 * other value, including a negative one, falls to the branch that starts an AnimatorSet. Bodies
 * that only have side effects return Unit, and the others return a map, list, boolean, number or
 * null.
 */
package app.lambdas

import app.prefs.LocaleActivity
import android.animation.AnimatorSet
import app.chat.launcher.DragToDismissTouchListener
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import locale.LocaleHelper

/**
 * Passes arity 0 to the Kotlin Lambda base so that it matches Function0. Neither captured nor
 * caseIndex is reassigned here, so one instance always runs the same branch.
 */
class SwitchLambda(val captured: Any, val caseIndex: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> MapViewHolder.fromContext((captured as CoroutineScope).coroutineContext)
            1 -> {
                val state = captured as ProgressState
                val source = state.source
                // A null source resets progress to 0. Otherwise the current value goes through
                // Number.toLong, so Int, Long and Double values are all accepted, and a Double of
                // 3.9 is stored as 3.
                state.progress = if (source == null) 0L else (source.current.value as Number).toLong()
                Unit
            }
            // Returns true after running the stored function, whatever that function did.
            2 -> {
                (captured as B.l).v.invoke()
                true
            }
            3 -> r0.t_2.L0((captured as B.U).v)
            4 -> {
                val context = B.y0_2.a
                val pending = captured as B.G0_2
                // B_3 and C are written together, so C is null exactly when the lookup result is
                // null.
                val res = K0.f_2.i(pending, context) as B.p_2?
                pending.B_3 = res
                pending.C = if (res != null) {
                    B.o_2(res.a, res.b, res.c, res.d)
                } else {
                    null
                }
                Unit
            }
            5 -> {
                val map = HashMap<String, Any>()
                val layer = captured as Ba.c_2
                // The map always holds "id" and "type", but "source" is present only when layer.a
                // is non-null, so readers must tolerate the missing key.
                map["id"] = Da.a_2("id", layer.e())
                map["type"] = Da.a_2("type", layer.f())
                val source = layer.a
                if (source != null) {
                    map["source"] = Da.a_2("source", source)
                }
                map
            }
            6 -> {
                val fold = captured as Bf.h_2
                val declaredProps = fold.h()
                val res = ArrayList<Any>(3)
                val rhs = fold.b
                val memberNames = rhs.q().k()
                // Every member name is expanded and the results are flattened, and
                // filterIsInstance drops anything that is not a Te.c_2.
                val inherited = memberNames.flatMap { f9.u0_2.q(it.Q(), null, 3) }.filterIsInstance<Te.c_2>()
                // Members are grouped by name and then split by whether they are Te.t_2. For
                // example, a name with two Te.t_2 members and one other member produces two h
                // calls.
                for ((name, group) in inherited.groupBy { it.getName() }) {
                    for ((isFunction, members) in group.groupBy { it is Te.t_2 }) {
                        // Only the Te.t_2 group is matched against same-named declared properties,
                        // and the other group always receives an empty list.
                        val declared = if (isFunction) {
                            declaredProps.filter { (it as Te.t_2).getName() == name }
                        } else {
                            emptyList()
                        }
                        uf.j_2.c.h(name, members, declared, rhs, Bf.g_2(res, fold))
                    }
                }
                // Runs after both loops, so it sees everything collected in res through the Bf.g_2
                // built around it.
                qe.o_2.D0(Rf.l.d(res), declaredProps)
            }
            7 -> {
                val scope = captured as Bf.t_2
                scope.i(f9.u0_2.q(scope.b, null, 3))
            }
            8 -> If.X_2((captured as If.X_2).f())
            9 -> (captured as Channel<D.a0_2>).tryReceive().getOrNull()
            10 -> (captured as D.M0_2).n
            11 -> (captured as D0.d_2).d
            12 -> (captured as D0.g_2).G0()
            13 -> {
                val allFiles = captured as Ff.d_2
                // The cast requires a LinkedHashMap, so keys are visited in insertion order and
                // filtered keeps that order.
                val properties = (allFiles.j.d as LinkedHashMap<*, *>).keys
                val filtered = ArrayList<rf.b_2>()
                val itr = properties.iterator()
                while (itr.hasNext()) {
                    val classId = itr.next() as rf.b_2
                    // A key is kept only when its own check passes and it is absent from Ef.g_2.c.
                    if (classId.b.e().d() && classId !in Ef.g_2.c)
                        filtered.add(classId)
                }

                filtered.map { it.i() }
            }
            14 -> {
                val map = HashMap<String, Any>()
                val layer = captured as Fa.d_2
                val type = layer.e()
                map["type"] = Da.a_2("type", type)
                map
            }
            15 -> {
                val definitionContext = captured as I9.w_2
                // Names from three sources are gathered into one HashSet, so a name found by
                // several sources appears once.
                val fieldPredicate = HashSet<rf.f_2>()
                val analysis = definitionContext.d as Gf.j_2
                val fileSystem = analysis.n

                val fieldAnnotatedClasses = fileSystem.k().iterator()
                while (fieldAnnotatedClasses.hasNext()) {
                    val typeRef = fieldAnnotatedClasses.next()
                    val fieldNames = f9.u0_2.q(typeRef.Q(), null, 3) as Collection<Te.j_2>
                    for (field: Te.j_2 in fieldNames) {
                        // Only these two member kinds contribute names, and other fields are
                        // ignored.
                        if (field is We.L_2 || field is Te.J_2) {
                            fieldPredicate.add(field.getName())
                        }
                    }
                }
                val fileId = analysis.e
                val sourceFontInfo = fileId.q
                val ctx = analysis.l
                for (explicitIdentifier: mf.y_2 in sourceFontInfo) {
                    val fontName = explicitIdentifier.f
                    // Names listed in the first list are turned into identifiers through a.b_2.i,
                    // using ctx.b, before they are added.
                    val identifier = a.b_2.i(ctx.b as of.e_2, fontName)
                    fieldPredicate.add(identifier)
                }
                val propertyList = fileId.r
                for (identifier: mf.G_2 in propertyList) {
                    val fontName = identifier.f
                    val annotatedIdentifier = a.b_2.i(ctx.b as of.e_2, fontName)
                    fieldPredicate.add(annotatedIdentifier)
                }
                // The same set is passed as both arguments.
                qe.G_2.F(fieldPredicate, fieldPredicate)
            }
            16 -> {
                val self = captured as Gf.p_2
                val allowedFiles = self.n()
                // A null from n() is returned as null, and F is then skipped entirely.
                if (allowedFiles == null) {
                    null
                } else {
                    qe.G_2.F(qe.G_2.F(self.m(), self.c.c.keys), allowedFiles)
                }
            }
            17 -> {
                val innerLambdaMayBeInlined = captured as Gf.u_2
                val anchor = innerLambdaMayBeInlined.l
                val sourceEvaluator = anchor.a as Ef.i_2
                val parentType = anchor.b as of.e_2
                qe.o_2.S0(sourceEvaluator.e.q(innerLambdaMayBeInlined.m_2, parentType))
            }
            18 -> {
                val self = (captured as I0.e0_2).a()
                val holder = self.a
                val pending = (holder.q() as c0.b_2).a

                // The table walk and the follow-up call happen only when self.n differs from
                // pending.c.
                if (self.n != pending.c) {
                    // Walks the hash table's control bytes and sets the flag on every occupied slot
                    val nodeStates = self.f
                    val values = nodeStates.c
                    val metadata = nodeStates.a
                    // With a metadata array of size 0 or 1, lastIndex is negative and no word is
                    // visited.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // This whole-word test lets a word be skipped without examining its
                            // bytes one by one.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // For i below lastIndex, (i - lastIndex).inv() is non-negative and
                                // ushr 31 yields 0, giving 8 slots. At i equal to lastIndex, inv()
                                // is -1, giving 1, so the last word covers only 7 slots.
                                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until bitCount) {
                                    // A low byte under 128 marks an occupied slot. Shifting right
                                    // by 8 then brings the next slot's byte into place.
                                    if ((slot and 0xffL) < 128L) {
                                        (values[(i shl 3) + j] as I0.x_2).d = true
                                    }
                                    slot = slot shr 8
                                }
                                // Stops after the shortened last word, because it can only be the
                                // final one.
                                if (bitCount != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // W is called only when s() returns false.
                    if (!holder.s()) {
                        K0.I_2.W(holder, false, 7)
                    }
                }
                Unit
            }
            19 -> {
                val it = captured as LocaleActivity
                LocaleHelper(it)
            }
            20 -> {
                val typeConstructor = captured as If.f_2
                val supertypes = typeConstructor.b()
                If.e_2(supertypes)
            }
            21 -> {
                val it = captured as If.G_2
                If.c_2.r(it.a)
            }
            22 -> {
                val type = captured as p4.b_2
                Kf.i_2.c(Kf.h_2.CANNOT_COMPUTE_ERASED_BOUND, type.toString())
            }
            23 -> {
                val linker = captured as J0.c_2
                // The flag is cleared before either pass runs.
                linker.f = false
                val writtenSet = HashSet<K0.c_2>()

                val initKeys = linker.d
                val initKeysArr = initKeys.a
                val initValues = linker.e
                // Keys and values are parallel arrays read by the same index up to the count c, so
                // they must stay aligned.
                for (i in 0 until initKeys.c) {
                    val keyForThisLine = initKeysArr[i] as K0.I_2
                    val initValuesAfterDecoration = initValues.a[i] as J0.f_2
                    val head = keyForThisLine.F.f as m0.r_2
                    if (head.n) {
                        J0.c_2.b(head, initValuesAfterDecoration, writtenSet)
                    }
                }
                // Both arrays are cleared after the pass, including entries that were skipped
                // because their n flag was false.
                initKeys.g()
                initValues.g()

                val writeKeys = linker.b
                val writeKeysArr = writeKeys.a
                val writeValues = linker.c
                for (i in 0 until writeKeys.c) {
                    val keyForThisLine: m0.r_2 = writeKeysArr[i] as K0.c_2
                    val initValuesAfterDecoration = writeValues.a[i] as J0.f_2

                    // Write pairs follow the same rule as init pairs: only entries whose n flag is
                    // set are handled.
                    if (keyForThisLine.n) {
                        J0.c_2.b(keyForThisLine, initValuesAfterDecoration, writtenSet)
                    }
                }
                writeKeys.g()
                writeValues.g()

                // Because writtenSet is a HashSet, each node's I0 runs once even if several
                // entries added it, and the order is not defined.
                for (node in writtenSet) {
                    node.I0()
                }

                Unit
            }
            24 -> {
                val it = captured as DragToDismissTouchListener
                it.resetInnerMargins(true)
                Unit
            }
            25 -> {
                val it = captured as Jf.i_2
                // Returns null when b is null, and otherwise returns whatever b returns.
                it.b?.invoke()
            }
            // A list with fewer than three elements throws IndexOutOfBoundsException, and a
            // non-Int third element throws ClassCastException.
            26 -> (captured as List<*>)[2] as Int
            27 -> {
                val body = captured as K0.I_2
                val delegate = body.G
                // p.y is always set, but lookahead.s is set only when a lookahead exists.
                delegate.p.y = true
                val lookahead = delegate.q
                if (lookahead != null) {
                    lookahead.s = true
                }
                Unit
            }
            28 -> {
                val self = K0.i0_2.G
                val block = captured as (t0.H_2) -> Unit
                // The block runs before the outline is built, so createOutline sees the l, n and
                // m_2 values the block leaves behind.
                block.invoke(self)
                self.o = self.j.createOutline(self.l, self.n, self.m_2)
                Unit
            }
            else -> {
                // Catches every index not matched above.
                val it = captured as AnimatorSet
                it.start()
                Unit
            }
        }
    }
}
