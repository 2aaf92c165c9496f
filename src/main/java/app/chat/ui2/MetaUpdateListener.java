/*
 * Keeps the OpenFragmentRunnable that set it as the input card fragment's presenter.
 */
package app.chat.ui2;

public final class MetaUpdateListener {
    public final OpenFragmentRunnable runnable;

    public MetaUpdateListener(OpenFragmentRunnable openFragmentRunnable) {
        this.runnable = openFragmentRunnable;
    }
}
