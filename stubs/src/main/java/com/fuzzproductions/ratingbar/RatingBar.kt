// Stand-in for com.fuzzproductions.ratingbar.RatingBar (ratingbar library, not served): the view, its rating and the change listener the rate-us sheet sets.
package com.fuzzproductions.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class RatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    fun interface OnRatingBarChangeListener {
        fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean)
    }

    var onRatingBarChangeListener: OnRatingBarChangeListener? = null

    /** Stars chosen; setting it tells the listener, as a tap on the stars does. */
    var rating: Float = 0f
        set(value) {
            field = value
            onRatingBarChangeListener?.onRatingChanged(this, value, true)
        }
}
