// Stand-in for kotlin-reflect's internal descriptor model (KotlinType), which is not on the class
// path.
package app.descriptors

interface KotlinType {
    val constructor: TypeConstructor
}
