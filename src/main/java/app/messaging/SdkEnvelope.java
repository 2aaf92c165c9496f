package app.messaging;

/**
 * Wraps exactly one MessagingEvent, and the payload is never checked for null.
 */
public final class SdkEnvelope {
    public final MessagingEvent payload;

    public SdkEnvelope(MessagingEvent payload) {
        this.payload = payload;
    }
}
