// Stand-in for savedstate's Recreator constructor (the class is Kotlin-internal, so only Java may build it).
package owner;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistryOwner;

/** Hands out the library's own observer that re-creates the owner's auto-recreated components. */
public final class LifecycleRecreator {
    private LifecycleRecreator() {
    }

    public static LifecycleEventObserver create(SavedStateRegistryOwner owner) {
        return new Recreator(owner);
    }
}
