// Stand-in for androidx.activity's obfuscated ComponentActivity.ReportFullyDrawnExecutorImpl
// (private there): the runnable waiting for the next draw.
package androidx.activity

abstract class k_2 {
    @JvmField var b: Runnable? = null
}
