package app.version

/**
 * Version numbers are kept in the order given; CURRENT below is 1.0.7.
 */
class BinaryVersion(vararg numbers: Int) : VersionBase(*numbers) {
    companion object {
        @JvmField
        val CURRENT = BinaryVersion(1, 0, 7)

        init {
            // An empty version is built once and not kept.
            BinaryVersion()
        }
    }
}
