package units

import android.content.res.Resources

/** This many dp in px on the device's screen (rounded), for paddings set in code. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
