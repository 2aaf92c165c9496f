/*
 * Looks up members named fqName in the DescriptorBase passed to invoke. Kind 0 returns its
 * contributed functions with location FROM_BUILTINS, and any other kind returns its contributed
 * variables with location WHEN_GET_SUPER_MEMBERS.
 */
package app.lambdas2

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import lookup.LookupLocation
import names.Name
import scopes.DescriptorBase

class FqNameMapper(
    @JvmField val fqName: Name,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * The argument must be a DescriptorBase; anything else throws ClassCastException before any
     * lookup.
     */
    override fun invoke(descriptor: Any?): Any? {
        return when (kind) {
            0 -> {
                val descriptorBase = descriptor as DescriptorBase
                val notFound = LookupLocation.FROM_BUILTINS
                descriptorBase.getContributedFunctions(fqName, notFound)
            }
            else -> {
                val descriptorBase = descriptor as DescriptorBase
                val notFound = LookupLocation.WHEN_GET_SUPER_MEMBERS
                descriptorBase.getContributedVariables(fqName, notFound)
            }
        }
    }
}
