/*
 * Forwards analytics events to the AppMeasurementSdk given at construction and keeps one listener
 * handler per origin in a concurrent map. logEvent passes an event on only when all three zzd
 * checks accept it. registerHandler accepts only the "fiam" and "clx" origins, wraps the listener
 * in zzc or zze, stores it under that origin, and returns a HandlerRegistration tied to this
 * dispatcher and origin.
 */
package app.analytics2;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.analytics.connector.internal.zzd;
import com.google.firebase.analytics.connector.internal.zze;

import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorHandle;

public final class EventDispatcher implements EventConnector {
    public static volatile EventDispatcher instance;
    public final AppMeasurementSdk analytics;
    public final ConcurrentHashMap handlers;

    public EventDispatcher(AppMeasurementSdk measurementSdk) {
        Preconditions.checkNotNull(measurementSdk);
        this.analytics = measurementSdk;
        this.handlers = new ConcurrentHashMap();
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        // The checks short-circuit left to right, so the name and bundle are checked only once the
        // origin passes; a rejected event is dropped with no error or return value.
        if (zzd.zzf(str) && zzd.zza(str2, bundle) && zzd.zzb(str, str2, bundle)) {
            // Only the pair origin "clx" with name "_ae" gets "_r" set to 1, written into the
            // caller's own bundle before forwarding.
            if ("clx".equals(str) && "_ae".equals(str2)) {
                bundle.putLong("_r", 1L);
            }
            this.analytics.logEvent(str, str2, bundle);
        }
    }

    @Override
    public final AnalyticsConnectorHandle registerHandler(String str, AnalyticsConnectorListener eventFactory) {
        Object handler;
        if (zzd.zzf(str)) {
            // A non-empty origin that already maps to a handler skips creation and reaches return
            // null, so a second listener for the same origin is refused rather than replacing the
            // first.
            if (str.isEmpty() || !this.handlers.containsKey(str) || this.handlers.get(str) == null) {
                if ("fiam".equals(str)) {
                    handler = new zzc(this.analytics, eventFactory);
                } else if ("clx".equals(str)) {
                    handler = new zze(this.analytics, eventFactory);
                } else {
                    handler = null;
                }
                if (handler != null) {
                    this.handlers.put(str, handler);
                    return new HandlerRegistration(this, str);
                }
            }
        }
        // Null covers a rejected origin, an origin other than "fiam" or "clx", and an origin
        // already registered.
        return null;
    }
}
