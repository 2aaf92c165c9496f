/*
 * Holds a PreferenceStore and a raw HashMap cache that starts empty. Neither field is reassigned
 * after construction, but the map's contents can change.
 */
package app.cache;

import app.prefs.PreferenceStore;

import android.content.Context;

import java.util.HashMap;

public final class CacheHolder {

    public final PreferenceStore preferences;
    public final HashMap cache;

    public CacheHolder(Context context, PreferenceStore preferences) {
        this.cache = new HashMap();
        this.preferences = preferences;
    }
}
