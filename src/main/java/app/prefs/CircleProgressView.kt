/*
 * Draws a stroked blue ring that fills clockwise from the top as progress rises from 0 to 100, and
 * stays hidden until start is called. start launches a coroutine on JobRegistry.scope that raises
 * progress in time equal steps 100 ms apart, redrawing after each step. When the loop ends, the
 * coroutine hides the view, resets progress and runs onDoneCallback.
 */
package app.prefs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CircleProgressView(context: Context) : View(context, null) {

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 10f
        color = android.graphics.Color.BLUE
    }

    private val bounds = RectF()
    var progress = 0
    private var time = 3
    var animationJob: Job? = null

    var onDoneCallback: Runnable =
        Runnable {}

    init {
        visibility = View.GONE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.set(20f, 20f, width.toFloat() - 20f, height.toFloat() - 20f)
        // The sweep uses integer math: progress 50 gives 180 degrees, and progress 33 gives 118.
        canvas.drawArc(bounds, -90f, (360 * progress / 100).toFloat(), false, paint)
    }

    fun setOnDoneCallBack(onDoneCallback: Runnable) {
        this.onDoneCallback = onDoneCallback
    }

    /**
     * Shows the ring and fills it in [time] steps of 100 ms; a full ring runs [onDoneCallback].
     * Lifting the finger cancels [animationJob] (RouteTouchListener).
     */
    fun start() {
        // Cancelling first means a restart never leaves two jobs updating progress at once.
        animationJob?.cancel()
        progress = 0
        visibility = View.VISIBLE
        animationJob = JobRegistry.scope.launch {
            for (step in 1..time) {
                delay(100)
                progress = 100 * step / time
                invalidate()
            }
            visibility = View.GONE
            progress = 0
            onDoneCallback.run()
        }
    }

    fun setTime(timeText: Int) {
        // Converts milliseconds into 100 ms steps, so 1000 gives 10 steps. Any value under 100
        // gives 0 steps, and the done callback then runs without any fill.
        this.time = timeText / 100
    }

    companion object {
        internal const val INITIAL_STATE = 0
    }
}
