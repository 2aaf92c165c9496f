// Stand-in for kotlin-reflect's CollectStringArrayAnnotationVisitor (kotlin-reflect is not in the
// build); mode 0 collects the data array, mode 1 the strings array.
package header

import binary.ArrayVisitor

class CollectingArrayVisitor(val owner: Any?, val mode: Int) : ArrayVisitor
