// Stand-in for kotlin-reflect's internal ClassDescriptor: its type, kind and static member scope.
package app.descriptors

interface ClassDescriptor {
    val defaultType: KotlinType
    val staticScope: Any?

    /** The class kind as DescriptorKinds numbers it (1 class, 3 enum class). */
    val kind: Int
}
