// Stand-in for a library callback that takes one string (its owner is not known from the tree).
package text

interface StringSink {
    fun accept(value: String?)
}
