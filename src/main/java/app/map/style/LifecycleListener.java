/*
 * A callback pair for start and stop events, with no state shared between them.
 */
package app.map.style;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
