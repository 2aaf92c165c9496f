// Stand-in for an obfuscated Material time-picker class (internal there) whose l() is posted by
// TaskDispatcher's case 0x1B.
package com.google.android.material.timepicker

abstract class e_2 {
    abstract fun l()
}
