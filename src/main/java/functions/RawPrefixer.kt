/*
 * Prefixes text with "(raw) ", so "abc" becomes "(raw) abc".
 */
package functions

object RawPrefixer : (String) -> String {
    override fun invoke(value: String): String = "(raw) $value"
}
