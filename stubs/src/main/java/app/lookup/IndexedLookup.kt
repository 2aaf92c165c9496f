// Stand-in for an obfuscated library-internal lookup (the library keeps it internal): a value by index.
package app.lookup

interface IndexedLookup {
    fun get(index: Int): LookupValue
}
