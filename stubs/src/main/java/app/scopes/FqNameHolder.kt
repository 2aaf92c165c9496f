// Stand-in for kotlin-reflect's internal DescriptorKindFilter; root is the filter for all kinds.
package app.scopes

class FqNameHolder(val kindMask: Int) {
    companion object {
        @JvmField val root = FqNameHolder(-1)
    }
}
