// Stand-in for kotlin-reflect's internal TypeConstructor: a type's supertypes and declaration.
package app.descriptors

interface TypeConstructor {
    val supertypes: Collection<KotlinType>
    val declarationDescriptor: Any?
}
