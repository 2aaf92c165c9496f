package app.analytics2;

import android.os.Bundle;

import app.data.DataHolder;
import app.measurement.EventFactory;
import app.sdk.MeasurementSdk;
import app.validation.EventValidator;
import app.work.MultiTypeHolder;

import com.google.android.gms.common.internal.M_2;

import java.util.concurrent.ConcurrentHashMap;

import auth.store.MediaCodecAdapter;

/**
 * Forwards analytics events to the SDK client and keeps at most one handler per origin in a
 * concurrent map.
 */
public final class EventDispatcher implements EventConnector {
    public static volatile EventDispatcher instance;
    public final MeasurementSdk analytics;
    public final ConcurrentHashMap handlers;

    public EventDispatcher(MeasurementSdk measurementSdk) {
        M_2.h(measurementSdk);
        this.analytics = measurementSdk;
        this.handlers = new ConcurrentHashMap();
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        // An event is dropped unless all three checks pass: a valid origin, valid params, and an
        // allowed event.
        if (EventValidator.isValidOrigin(str) && EventValidator.isValidParams(bundle, str2) && EventValidator.isAllowedEvent(str, str2, bundle)) {
            if ("clx".equals(str) && "_ae".equals(str2)) {
                // Only origin "clx" with event "_ae" gets "_r" set to 1, and the caller's bundle
                // is changed in place.
                bundle.putLong("_r", 1L);
            }
            this.analytics.client.zzz(str, str2, bundle);
        }
    }

    @Override
    public final MediaCodecAdapter registerHandler(String str, EventFactory eventFactory) {
        Object handler;
        if (EventValidator.isValidOrigin(str)) {
            // An empty origin skips the already-registered check.
            if (str.isEmpty() || !this.handlers.containsKey(str) || this.handlers.get(str) == null) {
                if ("fiam".equals(str)) {
                    handler = new MultiTypeHolder(this.analytics, eventFactory);
                } else if ("clx".equals(str)) {
                    handler = new DataHolder(this.analytics, eventFactory);
                } else {
                    handler = null;
                }
                if (handler != null) {
                    this.handlers.put(str, handler);
                    return new MediaCodecAdapter(16);
                }
            }
        }
        return null;
    }
}
