// Stand-in for Compose foundation's internal context-menu pointer-input key.
package C

object h_2 {
    @JvmField val a = Any()
}
