// Stand-in for com.fuzzproductions.ratingbar.RatingBar (ratingbar library, not served): only the view itself, as the data bindings hold it.
package com.fuzzproductions.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class RatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
