// Stand-in for androidx.collection's MutableLongList (its backing array and size are internal
// there).
package collection

class LongArrayList(initialCapacity: Int) {
    @JvmField var content = LongArray(initialCapacity)
    @JvmField var size = 0
}
