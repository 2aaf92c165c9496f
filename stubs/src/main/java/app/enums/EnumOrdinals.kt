// Stand-in for the R8 switch map over Firebase App Check's StorageHelper.TokenType (firebase-appcheck is not served).
package app.enums

object EnumOrdinals {
    /** Token type 1 (DEFAULT_APP_CHECK_TOKEN) is ordinal 0, type 2 (UNKNOWN_APP_CHECK_TOKEN) ordinal 1. */
    fun ordinalOf(typeIndex: Int): Int = typeIndex - 1
}
