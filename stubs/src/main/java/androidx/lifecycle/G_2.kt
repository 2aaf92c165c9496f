// Stand-in for lifecycle-process's obfuscated ProcessLifecycleOwner (its counters, sent flags and
// registry are private there): started (a) and resumed (b) counts, pause (c) and stop (d) sent.
package androidx.lifecycle

abstract class G_2 {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField var c = true
    @JvmField var d = true
    abstract val f: LifecycleRegistry
}
