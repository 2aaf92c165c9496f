// Stand-in for kotlin-reflect's internal LazyJavaStaticClassScope: the static member scope of a
// Java class.
package app.javascope

open class PackageFragment
