/*
 * Runnable that carries one of two deferred jobs, chosen by the constructor used. Kind 0 smoothly
 * scrolls a RecyclerView to a position and then watches that scroll. Kind 1 runs one upload
 * synchronization step for a transport context. The generic fields hold different types for each
 * kind, and run casts them back according to kind.
 */
package app.chat.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.Objects;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import runtime.MultiCallback;
import upload.DeferredSync;
import upload.Uploader;

public final class DeferredTask implements Runnable {
    /**
     * The scroll constructor sets 0 and the upload constructor sets 1; run takes the upload path
     * for every value other than 0.
     */
    public final int kind;
    /**
     * For kind 0 this is the adapter position to scroll to; for kind 1 it is the attempt number
     * passed on to the sync.
     */
    public final int position;
    /**
     * target, payload and callback hold a RecyclerView, a LinearLayoutManager and a DeferredAction
     * for kind 0, or an Uploader, a TransportContext and a Runnable for kind 1.
     */
    public final Object target;
    public final Object payload;
    public final Object callback;

    public DeferredTask(RecyclerView target, int position, LinearLayoutManager layoutManager, DeferredAction callback) {
        this.kind = 0;
        this.target = target;
        this.position = position;
        this.payload = layoutManager;
        this.callback = callback;
    }

    public DeferredTask(Uploader uploader, TransportContext syncTarget, int position, Runnable runnable) {
        this.kind = 1;
        this.target = uploader;
        this.payload = syncTarget;
        this.position = position;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RecyclerView recyclerView = (RecyclerView) this.target;
                int pos = this.position;
                recyclerView.smoothScrollToPosition(pos);
                LinearLayoutManager manager = (LinearLayoutManager) this.payload;
                // The listener is added after the scroll starts, so it observes this scroll and
                // receives the target position and the callback.
                recyclerView.addOnScrollListener(new ScrollPositionListener(manager, pos, (DeferredAction) this.callback));
                return;
            default:
            Uploader _this = (Uploader) this.target;
            TransportContext syncTarget = (TransportContext) this.payload;
            int i = this.position;
            Runnable runnable = (Runnable) this.callback;
            SynchronizationGuard iLocalDataStorage = _this.localDataStorage;
            try {
                EventStore dataStore = _this.getEventStore();
                // A null event store throws here, before any guarded work runs.
                Objects.requireNonNull(dataStore);
                MultiCallback cleanup = new MultiCallback(dataStore, 18);
                SynchronizationGuard lockableLocalDataStorage = iLocalDataStorage;
                // This runs inside the guard's critical section; a SynchronizationException from
                // here or from the later guarded work jumps to rescheduling.
                lockableLocalDataStorage.runCriticalSection(cleanup);
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) _this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A connected active network runs the sync now. Otherwise DeferredSync runs under
                // the same guard.
                boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                if (connected) {
                    _this.performSync(syncTarget, i);
                } else {
                    DeferredSync deferredSync = new DeferredSync(_this, syncTarget, i);
                    lockableLocalDataStorage.runCriticalSection(deferredSync);
                }
            } catch (SynchronizationException unused) {
                WorkScheduler iDataSyncer = _this.dataSyncer;
                // On a lock failure the same context is rescheduled with the attempt number raised
                // by one, for example 2 becomes 3, and the false flag passed to schedule means it
                // is not forced.
                iDataSyncer.schedule(syncTarget, i + 1, false);
            } finally {
                // The completion runnable runs on every outcome, including the rescheduling path
                // and any unchecked exception.
                runnable.run();
            }
                return;
        }
    }
}
