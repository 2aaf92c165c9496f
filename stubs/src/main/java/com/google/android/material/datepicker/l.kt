// Stand-in for an obfuscated class of Material's date picker (the AAR in the build has no class of
// this name): the member AboutClickListener's case 11 calls.
package com.google.android.material.datepicker

abstract class l {
    abstract fun v()
}
