/*
 * Runs one of three index-based actions on owner when invoked, chosen by kind.
 */
package app.chat.ui

class DeferredAction(
    val owner: Any?,
    val index: Int,
    val kind: Int
) : kotlin.jvm.functions.Function0<Any?> {

    /**
     * Fixes kind at 0, so invoking highlights index in the given fragment and returns Unit.
     */
    constructor(index: Int, chatFragment: ChatFragment) : this(chatFragment, index, 0)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (owner as ChatFragment).highlightItem(index)
                return Unit
            }

            1 -> return (owner as Te.c_2).S()[index] as Te.H_2

            else -> return ((owner as Ab.r_2).e as U0.H_2).b.d(index)
        }
    }
}
