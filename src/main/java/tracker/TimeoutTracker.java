/*
 * A daemon thread that polls the listener once a second and reports each expired request id to the
 * listener's client. Interrupting it ends the loop.
 */
package tracker;

import client.TimeoutListener;

/**
 * Looks once a second for requests of the listener that are past their deadline and tells the
 * listener's client about each of them.
 */
public final class TimeoutTracker extends Thread {
    private static final long CHECK_INTERVAL_MS = 1000L;
    private final TimeoutListener listener;

    public TimeoutTracker(TimeoutListener listener, String name) {
        super(name);
        this.listener = listener;
        // It must not keep the process alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // Sleeping first puts the first check a second after start. An interrupt during
                // the sleep throws and ends run.
                Thread.sleep(CHECK_INTERVAL_MS);
                // With no client there is nobody to tell, so checks are skipped until one is set.
                if (listener.client == null) {
                    continue;
                }
                for (String id : listener.expired(System.currentTimeMillis())) {
                    listener.client.timedOut(id);
                }
            }
        } catch (InterruptedException ignored) {
            // Interrupting the thread ends it.
        }
    }
}
