/*
 * A plugin contract with bind, which may throw InvalidPluginConfigurationException, plus
 * initialize and release hooks.
 */
package app.map.style;

import com.mapbox.maps.plugin.InvalidPluginConfigurationException;

public interface Listener {
    void bind(app.delegates.ChatEvent chatEvent) throws InvalidPluginConfigurationException;

    void initialize();

    void release();
}
