// Stand-in for kotlin-reflect's internal Name: one identifier of a qualified name.
package rf

class f_2(private val identifier: String) {
    fun b(): String = identifier
}
