/*
 * A daemon thread turns queued request ids into deadlines of now plus the client's timeout. done
 * cancels an id whether or not the thread has taken it yet, and another thread polls expired for
 * overdue ids. Every access to entries is locked because these threads share it.
 */
package client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Keeps the deadlines of a PEX client's requests that wait for an answer. Request ids arrive
 * through queue; this thread gives each one the client's timeout and keeps it in entries until
 * it is answered (done) or TimeoutTracker finds it expired.
 */
public final class TimeoutListener extends Thread {
    public LinkedBlockingQueue<String> queue;
    /** Request id to deadline in epoch milliseconds. */
    public LinkedHashMap<String, Long> entries;
    public PexClient client;

    public TimeoutListener(String name) {
        super(name);
        // It must not keep the process alive.
        setDaemon(true);
    }

    /** Starts the clock of a request. */
    public void watch(String id) {
        queue.offer(id);
    }

    /** The request got its answer. */
    public void done(String id) {
        // Also drops an id still waiting in the queue, so an answer that comes first leaves no
        // deadline behind.
        queue.remove(id);
        synchronized (entries) {
            entries.remove(id);
        }
    }

    /** Removes and returns the requests whose deadline has passed. */
    public List<String> expired(long now) {
        List<String> ids = new ArrayList<>();
        synchronized (entries) {
            Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = it.next();
                // A deadline equal to now counts; with timeout 10000 and the id taken at 5000, it
                // expires from 15000 on.
                if (entry.getValue() <= now) {
                    ids.add(entry.getKey());
                    // Removed through the iterator, so each id is returned once.
                    it.remove();
                }
            }
        }
        return ids;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                String id = queue.take();
                // client and its timeout must be set before the first id arrives.
                long deadline = System.currentTimeMillis() + client.timeout;
                synchronized (entries) {
                    entries.put(id, deadline);
                }
            }
        } catch (InterruptedException ignored) {
            // Interrupting the thread ends it.
        }
    }
}
