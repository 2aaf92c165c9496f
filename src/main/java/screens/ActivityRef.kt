/*
 * A single-property contract exposing the Android activity that an implementer stands for.
 */
package screens

import android.app.Activity

/**
 * Something that acts for an activity; MultiCallback's window-insets case pads that activity.
 */
interface ActivityRef {
    val activity: Activity
}
