/*
 * Adapts two constructor shapes to one two-argument function. Case 0 renders HostComposables.Host
 * from the stored host state, properties and content, and case 1 forwards the four stored
 * arguments to a ComposableBlock. In both cases p0 must be the Composer and p1 is ignored.
 */
package app.lambdas

class ComposeLambda private constructor(
    val caseId: Int,
    val receiver: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val changed: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Stores properties in arg3 and hostContent in arg4, which is where case 0 reads them back
     * from.
     */
    constructor(state: HostState, properties: HostProperties, arg1: Any?, arg2: Any?, hostContent: HostContent, changed: Int) :
        this(0, state, arg1, arg2, properties, hostContent, changed)

    constructor(block: composables.ComposableBlock, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, changed: Int) :
        this(1, block, arg1, arg2, arg3, arg4, changed)

    override operator fun invoke(p0: Any?, p1: Any?): Any? = when (caseId) {
        0 -> {
            val s = runtime.ComposeFlags.updateChangedFlags(this.changed or 1)
            HostComposables.Host(receiver as HostState, arg3 as HostProperties, arg1, arg2, arg4 as HostContent, p0 as runtime.Composer, s)
            Unit
        }
        else -> {
            // Unlike case 0, bit 1 is ORed in after updateChangedFlags rather than passed through
            // it.
            val s = runtime.ComposeFlags.updateChangedFlags(this.changed) or 1
            (receiver as composables.ComposableBlock).call(arg1, arg2, arg3, arg4, p0 as runtime.Composer, s)
            Unit
        }
    }
}
