// Stand-in for kotlin-reflect's internal KeywordStringsGenerated: Kotlin's hard keywords, which a
// rendered name must backquote.
package tf

object l {
    @JvmField
    val a: Set<String> = setOf(
        "package", "as", "typealias", "class", "this", "super", "val", "var", "fun", "for", "null",
        "true", "false", "is", "in", "throw", "return", "break", "continue", "object", "if", "try",
        "else", "while", "do", "when", "interface", "typeof"
    )
}
