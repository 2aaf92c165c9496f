// Stand-in for kotlin-reflect's internal DescriptorUtils kind check.
package app.kinds

import app.descriptors.ClassDescriptor

object DescriptorKinds {
    /** True when descriptor is a class of the given kind. */
    fun isKind(descriptor: Any?, kind: Int): Boolean =
        descriptor is ClassDescriptor && descriptor.kind == kind
}
