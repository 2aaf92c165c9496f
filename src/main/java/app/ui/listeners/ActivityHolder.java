/*
 * Holds one final MainActivity reference, set once at construction.
 */
package app.ui.listeners;

import com.obtarix.routemap.ui.main.MainActivity;

public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
