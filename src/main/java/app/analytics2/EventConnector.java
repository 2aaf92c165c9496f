/*
 * Java contract for sending analytics events and registering listeners per origin.
 */
package app.analytics2;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorHandle;
import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;

/** What the analytics connector offers other SDK parts: events under an origin, one listener per origin. */
public interface EventConnector {
    void logEvent(String origin, String name, Bundle params);

    /**
     * The returned handle is how the caller later narrows or drops its registration.
     */
    AnalyticsConnectorHandle registerHandler(String origin, AnalyticsConnectorListener listener);
}
