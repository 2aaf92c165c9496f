// Stand-in for the obfuscated chat SDK class ue.h_2 (not served): the app-in-background flag and the regular and medium typefaces of the chat UI (platform defaults here).
package ue

import android.graphics.Typeface

object h_2 {
    @JvmField
    var a = false
    @JvmField
    var f: Typeface? = Typeface.DEFAULT
    @JvmField
    var g: Typeface? = Typeface.DEFAULT_BOLD
}
