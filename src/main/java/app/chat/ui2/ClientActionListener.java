/*
 * Runs a card's client-action tap in five steps. It drops names missing from
 * ClientActionNames.names. It takes the card's message from the adapter, chosen by kind. It
 * appends a record keyed by that message id to ClientActionStore.records and redraws the list. It
 * then starts a CountDownTimer that feeds the same adapter, as a LoaderTimerListener, with ticks
 * and a final report. That report is sent only if the record is still without a status.
 */
package app.chat.ui2;

import android.os.CountDownTimer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;

import app.notify.ClientActionNames;
import app.notify.ClientActionRecord;
import store.ClientActionStore;

/**
 * Tap on a card's client-action button. The run is stored without a status, so the row shows a
 * spinner, and times out after {@link #TIMEOUT_MS} unless a result is stored first. Kind 0: the
 * adapter is an ActionAdapter; kind 2: an ActionListAdapter.
 */
public final class ClientActionListener implements View.OnClickListener {
    /**
     * The timer ticks every 1000 ms, so about thirty onTick calls come before onFinish.
     */
    static final long TIMEOUT_MS = 30_000L;

    /**
     * This object must be an ActionAdapter (kind 0) or an ActionListAdapter (any other kind), and
     * also a LoaderTimerListener. Otherwise the casts in onClick throw ClassCastException.
     */
    public final RecyclerView.Adapter adapter;
    public final String clientActionName;
    public final String label;
    public final String name;
    public final int kind;

    public ClientActionListener(RecyclerView.Adapter adapter, String clientActionName, String label, String name, int kind) {
        this.adapter = adapter;
        this.clientActionName = clientActionName;
        this.label = label;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Actions the app does not handle are not run.
        if (!ClientActionNames.names.contains(clientActionName)) {
            return;
        }
        // Every kind other than 0 takes the ActionListAdapter cast.
        Message message = kind == 0 ? ((ActionAdapter) adapter).message : ((ActionListAdapter) adapter).message;
        // The timer below captures this same record object. A status written into it while the
        // timer runs is therefore seen by onFinish.
        final ClientActionRecord record = new ClientActionRecord(message.getId(), message.getId(), name, label, clientActionName, null, null, null);
        Hashtable entry = new Hashtable();
        entry.put(message.getId(), record);
        // Each tap appends a new one-entry table for this message id.
        ClientActionStore.records.add(entry);
        // Redraws so that the row picks up the new pending record.
        adapter.notifyDataSetChanged();
        final LoaderTimerListener listener = (LoaderTimerListener) adapter;
        new CountDownTimer(TIMEOUT_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Passes the milliseconds left, not seconds. For example, about 29000 arrives
                // after the first second.
                listener.onTick((int) millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // A result stored meanwhile ends the run; only a run still without status times out.
                if (record.status == null) {
                    listener.onFinish(record);
                }
            }
        }.start();
    }
}
