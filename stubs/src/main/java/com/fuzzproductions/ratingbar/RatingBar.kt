// Stand-in for com.fuzzproductions.ratingbar.RatingBar (ratingbar library, not served): a row of five stars filled up to the rating; a tap or drag on them chooses whole stars and tells the change listener the rate-us sheet sets.
package com.fuzzproductions.ratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

open class RatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    fun interface OnRatingBarChangeListener {
        fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean)
    }

    var onRatingBarChangeListener: OnRatingBarChangeListener? = null

    /** Stars chosen; setting it redraws the stars and tells the listener. */
    var rating: Float = 0f
        set(value) {
            field = value
            invalidate()
            onRatingBarChangeListener?.onRatingChanged(this, value, touched)
        }

    /** Set while a touch chooses the rating, so the listener hears it came from the user. */
    private var touched = false

    private val filled = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFB300.toInt() }
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFB0BEC5.toInt() }
    private val star = Path()

    /** Side of one star's square: the stars share the width and fit the height, centred. */
    private val starSize: Float
        get() = minOf(width.toFloat() / STARS, height.toFloat())

    override fun onDraw(canvas: Canvas) {
        val left = (width - starSize * STARS) / 2
        for (i in 0 until STARS) {
            star.reset()
            // Ten corners, outer and inner in turn, from the top point.
            for (corner in 0 until 10) {
                val radius = starSize / 2 * (if (corner % 2 == 0) 0.95f else 0.4f)
                val angle = Math.PI * (corner / 5.0 - 0.5)
                val x = left + starSize * (i + 0.5f) + radius * Math.cos(angle).toFloat()
                val y = height / 2f + radius * Math.sin(angle).toFloat()
                if (corner == 0) star.moveTo(x, y) else star.lineTo(x, y)
            }
            star.close()
            canvas.drawPath(star, if (i < rating) filled else empty)
        }
    }

    /** A tap or drag chooses the star under the finger and all before it. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val chosen = ((event.x - (width - starSize * STARS) / 2) / starSize).toInt().coerceIn(0, STARS - 1) + 1f
        if (chosen != rating && event.action != MotionEvent.ACTION_CANCEL) {
            touched = true
            rating = chosen
            touched = false
        }
        if (event.action == MotionEvent.ACTION_UP) performClick()
        return true
    }

    private companion object {
        const val STARS = 5
    }
}
