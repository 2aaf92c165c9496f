// Stand-in for the obfuscated chat SDK class ue.h_2 (not served): holds the flag that the app's
// lifecycle callbacks clear when the app goes to the background.
package ue

object h_2 {
    @JvmField
    var a = false
}
