// Stand-in for kotlin-reflect's Name (kotlin-reflect is not in the build).
package names

class SymbolName(private val name: String) {
    fun asString(): String = name
}
