// Stand-in for kotlin-reflect's internal MemberScope lookup.
package app.scopes

interface DescriptorScope {
    fun getContributedDescriptors(kindFilter: FqNameHolder, nameFilter: (String) -> Boolean): Collection<*>
}
