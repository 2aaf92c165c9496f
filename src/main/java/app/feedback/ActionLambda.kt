/*
 * Packs several unrelated two-argument callbacks into one class: kind picks the branch, and target
 * and extra carry the values that branch needs. Kinds 0 to 2 treat the first argument as the
 * composer, pass target, extra and a value from a0.b_2.s to a UI function, and return Unit. Kind 3
 * hands the two arguments on as a nullable flag and text and returns that call's result. Every
 * other kind appends the second argument to the array held in target, with extra as the running
 * index.
 */
package app.feedback

import buttons.ThemeButtons
import cards.BenchCard
import com.zoho.livechat.android.listeners.ConversationListener
import com.zoho.salesiqembed.ZohoSalesIQ
import dialogs.DialogInfo
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ActionLambda : Function2<Any?, Any?, Any?> {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val extra: Any?

    constructor(kind: Int, target: Serializable?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    // The third argument is not used.
    constructor(target: Any?, extra: pe.c_2?, ignored: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as a0.k_2
                val updatedChanged = a0.b_2.s(7)
                BenchCard.ThemeLabel(
                    target as (Any?) -> Unit,
                    extra as (Any?, Any?, Any?, Any?) -> Unit,
                    composer,
                    updatedChanged
                )
                return Unit
            }
            1 -> {
                val composer = first as a0.k_2
                val updatedChanged = a0.b_2.s(1)
                ThemeButtons.ThemeButton(target as () -> Unit, extra as () -> Unit, composer, updatedChanged)
                return Unit
            }
            2 -> {
                val composer = first as a0.k_2
                val updatedChanged = a0.b_2.s(49)
                com.bumptech.glide.c_2.d(target as DialogInfo, extra as () -> Unit, composer, updatedChanged)
                return Unit
            }
            3 -> {
                val flag = first as Boolean?
                val text = second as String?
                return ZohoSalesIQ.Chat.b(target as pc.a_2, extra as ConversationListener, flag, text)
            }
            else -> {
                val element = second as ue.i_2
                // Stores each element at the next free index
                val counter = extra as Ref.IntRef
                // Post-increment: a counter at 2 stores into slot 2 and leaves 3, so successive
                // calls fill the array in call order, and one call past its length throws an index
                // error.
                val index = counter.element++
                (target as Array<ue.k_2?>)[index] = element
                return Unit
            }
        }
    }
}
