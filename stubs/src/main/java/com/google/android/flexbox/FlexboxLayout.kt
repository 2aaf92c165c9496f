// Stand-in for Google's FlexboxLayout (com.google.android:flexbox, not served): a plain horizontal LinearLayout, so chips sit in one row and do not wrap.
package com.google.android.flexbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Flexbox attributes such as flexWrap have no effect here.
 */
class FlexboxLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }
}
