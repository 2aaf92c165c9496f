// Stand-in for media3's SimpleCache under a renamed name (its init step is private in the library): the cache whose index is loaded on the init thread.
package cache

class TouchGestureListener(@JvmField val listener: Any) {
    companion object {
        /** Loads the cache index; there is no cache content to load here. */
        @JvmStatic
        fun initialize(cache: TouchGestureListener) {
        }
    }
}
