// Stand-in for Compose runtime's internal change-list Operations stack: the object slots of the
// pushed operations, and each operation's slot count.
package app.changes

class StackFrameState(@JvmField var values: Array<Any?>, @JvmField var frames: Array<Frame>) {
    @JvmField var valueCount = 0
    @JvmField var frameCount = 0

    /** One pushed operation; slotCount is how many of values it owns. */
    class Frame(@JvmField val slotCount: Int)
}
