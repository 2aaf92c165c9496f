// Stand-in for an obfuscated library-internal lookup result (the library keeps it internal).
package app.lookup

interface LookupValue
