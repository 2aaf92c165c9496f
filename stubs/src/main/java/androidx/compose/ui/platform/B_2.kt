// Stand-in for Compose's obfuscated AndroidComposeViewAccessibilityDelegateCompat (internal
// there): the view it lays out (d), its semantics check (n) and the checking flag (L).
package androidx.compose.ui.platform

abstract class B_2 {
    abstract val d: Owner
    @JvmField var L = false

    abstract fun n()

    /** The Compose view whose layout is brought up to date first. */
    abstract class Owner {
        abstract fun s(sendPointerUpdate: Boolean)
    }
}
