// Stand-in for kotlin-reflect's internal callable descriptor (kotlin-reflect is not on the class
// path): its value arguments.
package app.calls

interface MemberDescriptor {
    val valueArguments: List<*>
}
