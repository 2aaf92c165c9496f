/*
 * Gives a MapView its own lifecycle that follows the lifecycle owner found in its view tree.
 * Binding happens when the view attaches to a window, or at once if it is already attached.
 * Binding copies the host's current state into registry. The observer then forwards each later
 * host event until ON_DESTROY, when the listeners are removed.
 */
package app.callbacks

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.mapbox.maps.MapView
import java.lang.ref.WeakReference

/** Lifecycle owner for a [MapView] that takes over the state of the view's hosting lifecycle owner once attached. */
class MapViewLifecycleBinder(view: MapView) : LifecycleOwner {
    private val viewRef = WeakReference(view)
    private var attached = false
    private var owner: LifecycleOwner? = null
    private val registry = LifecycleRegistry(this)
    /**
     * Every host event is forwarded to registry. ON_DESTROY also removes the attach listener and
     * the host observer, and clears owner.
     */
    private val observer: LifecycleEventObserver = LifecycleEventObserver { _, event ->
        registry.handleLifecycleEvent(event)
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Cleanup runs only while the weak reference still holds the view.
            val attachedView = viewRef.get() ?: return@LifecycleEventObserver
            attachedView.removeOnAttachStateChangeListener(attachListener)
            owner?.lifecycle?.removeObserver(observer)
            owner = null
        }
    }
    private val attachListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            attachToLifecycle(v)
        }

        override fun onViewDetachedFromWindow(v: View) = Unit
    }

    init {
        view.addOnAttachStateChangeListener(attachListener)
        // A view that is already attached will not get onViewAttachedToWindow, so it is bound here
        // directly.
        if (view.isAttachedToWindow) {
            attachToLifecycle(view)
        }
    }

    override val lifecycle: Lifecycle get() = registry

    fun attachToLifecycle(targetView: View) {
        // attached is never reset in this class, so only the first binding takes effect.
        if (attached) {
            return
        }
        owner?.lifecycle?.removeObserver(observer)
        val createdOwner = checkNotNull(
            targetView.findViewTreeLifecycleOwner()
        ) {
            "Please ensure that the hosting activity/fragment is a valid LifecycleOwner"
        }
        createdOwner.lifecycle.addObserver(observer)
		// Copies the host's current state; later host events are forwarded to this registry by
		// the observer.
		registry.currentState = (createdOwner.lifecycle as LifecycleRegistry).currentState
        owner = createdOwner
        attached = true
    }

}
