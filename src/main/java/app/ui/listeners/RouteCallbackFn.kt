package app.ui.listeners

import android.view.MotionEvent
import curtains.DispatchState
import curtains.TouchEventInterceptor
import com.obtarix.routemap.model.RealRouteError
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.main.MainViewModel
import kotlin.coroutines.Continuation

/**
 * kind selects the behaviour, and target and payload are cast to match it, so a mismatched pair
 * throws ClassCastException when invoked.
 */
class RouteCallbackFn(private val kind: Int, private val target: Any, private val payload: Any) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> { // route request failed: stop loading and resume with an empty list
                arg as RealRouteError
                (target as MainViewModel).isLoading.value = false
                val continuation = payload as Continuation<Any?>
                // Resuming with an empty list lets the suspended caller carry on without points
                // instead of waiting forever.
                continuation.resumeWith(kotlin.Result.success(emptyList<RoutePoint>()))
                return Unit
            }
            1 -> { // hand the event to the next interceptor, or to the wrapped callback when none is left
                val e = arg as MotionEvent
                val chain = payload as Iterator<TouchEventInterceptor>
                // Passing this lets each interceptor advance the same shared iterator.
                return if (chain.hasNext()) chain.next().intercept(e, this as (MotionEvent) -> DispatchState) else if ((target as ne.f_2).c.dispatchTouchEvent(e)) DispatchState.Consumed else me.e_2.a
            }
            else -> {
                (target as uf.k_2).d(payload as Te.c_2, arg as Te.c_2)
                return Unit
            }
        }
    }
}
