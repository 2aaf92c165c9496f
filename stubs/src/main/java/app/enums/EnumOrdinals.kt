// Stand-in for R8's shared helper of unboxed enums (an unboxed enum value is its ordinal + 1), as
// used by the switch maps over Firebase App Check's StorageHelper.TokenType and over the chat SDK's
// launcher visibility modes (neither library is served).
package app.enums

object EnumOrdinals {
    /** Token type 1 (DEFAULT_APP_CHECK_TOKEN) is ordinal 0, type 2 (UNKNOWN_APP_CHECK_TOKEN) ordinal 1. */
    fun ordinalOf(typeIndex: Int): Int = typeIndex - 1

    /** The unboxed values of an enum with [count] constants: 1..count. */
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }
}
