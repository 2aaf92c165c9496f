// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's round progress view (not served): a plain ProgressBar with the SDK's called members.
package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

class CircularProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs) {
    /** Whether the view spins without a known progress. */
    @JvmField
    var d: Boolean = false

    override fun setIndeterminate(indeterminate: Boolean) {
        d = indeterminate
        super.setIndeterminate(indeterminate)
    }

    /** Tints the spinner and the progress arc. */
    fun setColor(color: Int) {
        val tint = ColorStateList.valueOf(color)
        indeterminateTintList = tint
        progressTintList = tint
    }
}
