/*
 * Wraps one MessagingClientEvent in a final field and adds no behaviour of its own.
 */
package app.messaging;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class SdkEnvelope {
    public final MessagingClientEvent payload;

    public SdkEnvelope(MessagingClientEvent payload) {
        this.payload = payload;
    }
}
