// Stand-in for lifecycle's obfuscated SavedStateHandleSupport accessor (savedStateHandlesVM is Kotlin-internal there).
package androidx.lifecycle;

/** h: the view model that keeps the owner's saved state handles. */
public final class Q_2 {
    private Q_2() {
    }

    public static ViewModel h(ViewModelStoreOwner owner) {
        return SavedStateHandleSupport.getSavedStateHandlesVM(owner);
    }
}
