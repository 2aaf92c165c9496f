/*
 * Callback with one completion signal that takes no arguments.
 */
package app.livechat.formconfig;

public interface TaskCallback {
    void onComplete();
}
