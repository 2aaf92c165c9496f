/*
 * Rows are ordered by name alone, so two codes that share a name compare as equal.
 */
package chat.model

/**
 * A row of the country dial-code picker: the code as the key of the code table (for example "+44")
 * and the country's name. Rows sort by name.
 */
class CountryItem(val code: String, val name: String) : Comparable<CountryItem> {
    override fun compareTo(other: CountryItem): Int = name.compareTo(other.name)
}
