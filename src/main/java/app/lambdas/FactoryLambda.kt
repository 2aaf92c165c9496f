/*
 * Ignores its argument and builds a HostEffect for state, tagged 0 only in case 0.
 */
package app.lambdas

class FactoryLambda(val state: HostState, val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> HostEffect(state, 0)
        else -> HostEffect(state, 1)
    }
}
