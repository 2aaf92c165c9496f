// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's CustomTypefaceSpan (not served): a span drawing its text in a given typeface.
package com.zoho.livechat.android.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        if (typeface != null) paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        if (typeface != null) paint.typeface = typeface
    }
}
