// Stand-in for kotlin-reflect's internal MemberScope.ALL_NAME_FILTER.
package app.scopes

object NameFilters {
    @JvmField val all: (String) -> Boolean = { true }
}
