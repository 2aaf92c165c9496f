/*
 * Lists a display card's actions as rows in a RecyclerView and keeps each client action's row in
 * step with a shared record store. Binding a row sets its label and click listener by action type.
 * For a client action it searches ClientActionStore.records, a static list of tables keyed by
 * message id, for a record with the same client action name, label and name, and then shows either
 * a spinner or a coloured status. When a loader timer finishes, onFinish marks the record as timed
 * out, swaps it into the store and makes the parent card's current adapter rebind.
 */
package app.chat.ui2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.m;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import app.ui.clicks.AboutClickListener;
import app.notify.ClientActionRecord;
import android.view.LayoutInflater;
import store.ClientActionStore;
import app.chat.ChatFlags;

/**
 * Acts as the loader timer's listener as well as the adapter, so a timeout can update the store
 * and refresh the card that owns these rows.
 */
public final class ActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoaderTimerListener {
    public final DisplayCardView3 parent;
    /**
     * Raw list of Message.Meta.DisplayCard.Action items; a null list gives zero rows.
     */
    public final List actions;
    public final Message message;

    public ActionAdapter(DisplayCardView3 parent, List actions, Message message) {
        this.parent = parent;
        this.actions = actions;
        this.message = message;
    }

    /**
     * Finds the first store entry whose record for this message id has the same client action
     * name, label and name, and removes it. With notifyChange false the replacement table is
     * appended at the end of the list, not put back at the old index. With notifyChange true the
     * entry is only removed and replacement is unused. Nothing changes when no entry matches.
     */
    public static void replaceClientAction(Hashtable replacement, Message message, String name, String label, String clientActionName, boolean notifyChange) {
        ArrayList records = ClientActionStore.records;
        int i = 0;
        // Walks the list by index and stops at the first match, so at most one entry is removed.
        do {
            boolean matched = i < records.size();
            if (matched) {
                Hashtable entry = (Hashtable) records.get(i);
                if (entry != null) {
                    ClientActionRecord existing = (ClientActionRecord) entry.get(message.getId());
                    if (existing != null && existing.clientActionName.equals(clientActionName) && existing.label.equals(label) && existing.name.equals(name)) {
                        records.remove(i);
                        if (!notifyChange) {
                            records.add(replacement);
                        }
                        break;
                    }
                }
                i++;
                continue;
            }
            break;
        } while (true);
        // Writes the same list object back to the static field.
        ClientActionStore.records = records;
    }

    @Override
    public final int getItemCount() {
        List list = actions;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionHolder actionHolder = (ActionHolder) holder;
        Message msg = message;
        try {
            List list = actions;
            Message.Meta.DisplayCard.Action action = (Message.Meta.DisplayCard.Action) list.get(position);
            String label = action.getLabel();
            String name = action.getName();
            TextView textView = actionHolder.label;
            View view = actionHolder.progress;
            try {
                textView.setText(label);
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(m.g(textView.getContext(), R.attr.chat_accent_color));
                view.setVisibility(View.GONE);
                boolean isUrl = "url".equalsIgnoreCase(action.getType());
                View container = actionHolder.container;
                try {
                    if (isUrl) {
                        // URL actions get only a click listener; the store is not consulted for
                        // them.
                        container.setOnClickListener(new AboutClickListener(action, 15));
                    } else if (action.getType().equalsIgnoreCase("client_action")) {
                        String clientActionName = action.getClientActionName();
                        ArrayList records = ClientActionStore.records;
                        // A record matches only if its message id, client action name, label and
                        // name all agree. Rows of other messages that share a label never pick up
                        // this record.
                        if (records != null && records.size() > 0) {
                            int i = 0;
                            while (i < records.size()) {
                                Hashtable entry = (Hashtable) records.get(i);
                                if (entry != null) {
                                    ClientActionRecord existing = (ClientActionRecord) entry.get(msg.getId());
                                    if (existing != null && existing.clientActionName.equals(clientActionName) && existing.label.equals(label) && existing.name.equals(name)) {
                                        // A non-null status means the action has finished. Its
                                        // text is shown in green for success and in red for
                                        // failure or timeout. The text Timeout is replaced by a
                                        // localised string.
                                        String status = existing.status;
                                        if (status != null) {
                                            textView.setVisibility(View.VISIBLE);
                                            String statusText = existing.statusText;
                                            if (statusText != null) {
                                                if (statusText.equalsIgnoreCase("Timeout")) {
                                                    textView.setText(textView.getContext().getResources().getString(R.string.chat_action_timeout));
                                                } else {
                                                    textView.setText(existing.statusText);
                                                }
                                                if (existing.status.equalsIgnoreCase("success")) {
                                                    textView.setTextColor(Color.GREEN);
                                                } else if (existing.status.equalsIgnoreCase("failure") || existing.status.equalsIgnoreCase("timeout")) {
                                                    textView.setTextColor(Color.RED);
                                                }
                                            }
                                            // Passing true to replaceClientAction only removes the
                                            // matched record. The status is therefore shown once,
                                            // and a later bind falls back to the plain label.
                                            ClientActionRecord replacementRecord = new ClientActionRecord(msg.getId(), msg.getId(), name, label, clientActionName, null, null, null);
                                            Hashtable replacement = new Hashtable();
                                            replacement.put(msg.getId(), replacementRecord);
                                            replaceClientAction(replacement, message, name, label, clientActionName, true);
                                        } else {
                                            // A record without a status is still running, so the
                                            // spinner takes the label's place.
                                            view.setVisibility(View.VISIBLE);
                                            textView.setVisibility(View.GONE);
                                        }
                                        break;
                                    }
                                    // Any non-matching entry hides the spinner. After a match the
                                    // loop breaks, so a spinner set just above stays visible.
                                    view.setVisibility(View.GONE);
                                }
                                i++;
                            }
                        }
                        // Every client action row gets this listener, whether or not a record was
                        // found.
                        container.setOnClickListener(new ClientActionListener(this, clientActionName, label, name, 0));
                    }
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                    // Returning here also skips the divider update below, so the row keeps its old
                    // divider visibility.
                    return;
                }
                int itemCount = getItemCount();
                View divider = actionHolder.divider;
                try {
                    // The last row has no divider. With 3 actions, position 2 hides it and
                    // positions 0 and 1 show it.
                    if (position == itemCount - 1) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e2) {
                    LiveChatUtil.log(e2);
                }
            } catch (Exception e3) {
                LiveChatUtil.log(e3);
            }
        } catch (Exception ex) {
            LiveChatUtil.log(ex);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.siq_display_card_action_item, parent, false);
        ActionHolder actionHolder = new ActionHolder(view);
        actionHolder.container = (LinearLayout) view.findViewById(R.id.salesiq_display_card_action_container);
        TextView textView = (TextView) view.findViewById(R.id.salesiq_display_card_action_label);
        actionHolder.label = textView;
        textView.setTypeface(ChatFlags.typeface);
        actionHolder.divider = view.findViewById(R.id.salesiq_display_card_action_divider);
        actionHolder.progress = (ProgressBar) view.findViewById(R.id.salesiq_loading_progress);
        return actionHolder;
    }

    @Override // com.zoho.livechat.android.listeners.LoaderTimerListener
    public final void onFinish(ClientActionRecord record) {
        record.status = "timeout";
        record.statusText = "Timeout";
        Hashtable replacement = new Hashtable();
        replacement.put(record.messageId, record);
        ArrayList records = ClientActionStore.records;
        if (records != null) {
            int i = 0;
            while (i < records.size()) {
                Hashtable entry = (Hashtable) records.get(i);
                if (entry != null) {
                    String messageId = LiveChatUtil.getString(record.messageId);
                    ClientActionRecord existing = (ClientActionRecord) entry.get(messageId);
                    if (existing != null && existing.clientActionName.equals(record.clientActionName) && existing.label.equals(record.label) && existing.name.equals(record.name)) {
                        records.remove(i);
                        records.add(replacement);
                        break;
                    }
                }
                i++;
            }
        }
        ClientActionStore.records = records;
        // Refreshes the parent's current actionAdapter, which may be a newer adapter than this one
        // if the card has been rebound since.
        RecyclerView.Adapter adapter = parent.actionAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override // com.zoho.livechat.android.listeners.LoaderTimerListener
    public final void onTick(int i) {
    }
}
