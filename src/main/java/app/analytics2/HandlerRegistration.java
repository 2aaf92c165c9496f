/*
 * A per-origin handle over the dispatcher's shared handlers map. It keeps no handler itself, so
 * each call sees whatever is registered now.
 */
package app.analytics2;

import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorHandle;
import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;
import com.google.firebase.analytics.connector.internal.zza;

import java.util.Set;

/**
 * What EventDispatcher.registerHandler hands back: the caller narrows the events its origin hears
 * (only "fiam" filters by name) or drops its handler, which tells the listener once with id 0.
 */
public final class HandlerRegistration implements AnalyticsConnectorHandle {
    private final EventDispatcher dispatcher;
    private final String origin;

    public HandlerRegistration(EventDispatcher dispatcher, String origin) {
        this.dispatcher = dispatcher;
        this.origin = origin;
    }

    /**
     * Looked up on every call, so after unregister, or after a new registration for the origin,
     * calls act on what the map currently holds.
     */
    private zza handler() {
        return (zza) dispatcher.handlers.get(origin);
    }

    @Override
    public void registerEventNames(Set<String> names) {
        // Null or empty name sets are ignored, and so is every origin except fiam.
        if ("fiam".equals(origin) && names != null && !names.isEmpty() && handler() != null) {
            handler().zza(names);
        }
    }

    @Override
    public void unregister() {
        zza handler = handler();
        if (handler == null) {
            return;
        }
        AnalyticsConnectorListener listener = handler.zza();
        if (listener != null) {
            // The listener hears the 0 before the entry is removed; a second unregister finds
            // nothing and returns.
            listener.onMessageTriggered(0, null);
        }
        dispatcher.handlers.remove(origin);
    }

    @Override
    public void unregisterEventNames() {
        if ("fiam".equals(origin) && handler() != null) {
            handler().zzb();
        }
    }
}
