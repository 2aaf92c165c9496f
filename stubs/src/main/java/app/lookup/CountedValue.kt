// Stand-in for an obfuscated library-internal lookup result with a count (the library keeps it internal).
package app.lookup

class CountedValue(val count: Int) : LookupValue
