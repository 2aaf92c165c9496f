/*
 * Binds the action buttons of a display card into a list, one row per action. URL actions open
 * their link on tap. Client actions are looked up in ClientActionStore.records, a list of tables
 * keyed by message id, to show either a spinner or a finished status, and each gets a listener
 * that receives the adapter. When a loader timer finishes, onFinish marks the record as timed out,
 * moves it to the end of the store and asks the owning card to redraw.
 */
package app.chat.ui2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import store.ClientActionStore;

import app.notify.ClientActionRecord;

import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import styling.ViewStyles;

import app.chat.ChatFlags;

import com.obtarix.routemap.R;

public final class ActionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoaderTimerListener {

    /**
     * The card holder that created this adapter; onFinish redraws through its actionAdapter field.
     */
    public final DisplayCardView owner;
    /**
     * Action entries, cast to Message.Meta.DisplayCard.Action when bound; a null list counts as
     * empty.
     */
    public final List actions;
    /**
     * Message whose id keys the client action records for these actions.
     */
    public final Message message;

    public ActionListAdapter(DisplayCardView cardView, List list, Message message) {
        this.owner = cardView;
        this.actions = list;
        this.message = message;
    }

    // View adapter methods

    @Override
    public int getItemCount() {
        if (actions == null) {
            return 0;
        }
        return actions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.siq_display_card_action_item, parent, false);
        ActionViewHolder holder = new ActionViewHolder(view);

        holder.container = (LinearLayout) view.findViewById(R.id.salesiq_display_card_action_container);
        int color = com.zoho.livechat.android.utils.m.g(holder.container.getContext(), R.attr.chat_card_button_bg);
        ViewStyles.applyBackground(holder.container, color, null, ChatFlags.dpToPx(10), 0, 24);

        holder.label = (TextView) view.findViewById(R.id.salesiq_display_card_action_label);
        holder.label.setTypeface(ChatFlags.typeface);

        holder.divider = view.findViewById(R.id.salesiq_display_card_action_divider);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.salesiq_loading_progress);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActionViewHolder actionHolder = (ActionViewHolder) viewHolder;

        // Any exception while binding is logged, for example a bad cast or a non-url action with a
        // null type. The row is then left partly bound instead of the list failing.
        try {
            Message.Meta.DisplayCard.Action action = (Message.Meta.DisplayCard.Action) actions.get(position);
            String label = action.getLabel();
            String name = action.getName();
            String type = action.getType();

            TextView labelView = actionHolder.label;
            ProgressBar progressBar = actionHolder.progressBar;
            // Resets the row to its default look first because holders are reused; the client
            // action branch below may then hide the label or show the spinner.
            labelView.setText(label);
            labelView.setVisibility(View.VISIBLE);
            labelView.setTextColor(com.zoho.livechat.android.utils.m.g(labelView.getContext(), R.attr.chat_accent_color));
            progressBar.setVisibility(View.GONE);

            boolean isUrl = "url".equalsIgnoreCase(type);
            if (isUrl) {
                actionHolder.container.setOnClickListener(new ActionUrlClickListener(action));
            } else if (type.equalsIgnoreCase("client_action")) {
                String cName = action.getClientActionName();
                // Scans every cached table for this message's record. A record matches only when
                // its client action name, label and name all equal this action's.
                ArrayList cache = ClientActionStore.records;
                if (cache != null && cache.size() > 0) {
                    for (int i = 0; i < cache.size(); i++) {
                        Hashtable clientMap = (Hashtable) cache.get(i);
                        if (clientMap == null) {
                            continue;
                        }
                        ClientActionRecord record = (ClientActionRecord) clientMap.get(message.getId());
                        if (record != null && record.clientActionName.equals(cName) && record.label.equals(label) && record.name.equals(name)) {
                            String status = record.status;
                            // A status means the action has finished. The label shows the status
                            // text, or the localized timeout string when the text is 'Timeout'.
                            // When there is status text, it is coloured green for success and red
                            // for failure or timeout.
                            if (status != null) {
                                labelView.setVisibility(View.VISIBLE);
                                String statusText = record.statusText;
                                if (statusText != null) {
                                    if (statusText.equalsIgnoreCase("Timeout")) {
                                        labelView.setText(labelView.getContext().getResources().getString(R.string.chat_action_timeout));
                                    } else {
                                        labelView.setText(record.statusText);
                                    }
                                    if (record.status.equalsIgnoreCase("success")) {
                                        labelView.setTextColor(Color.GREEN);
                                    } else if (record.status.equalsIgnoreCase("failure") || record.status.equalsIgnoreCase("timeout")) {
                                        labelView.setTextColor(Color.RED);
                                    }
                                }
                                // The finished record is then dropped from the cache, because
                                // removeOnly is true and the table built here is never added. A
                                // later rebind therefore shows the plain label again.
                                ClientActionRecord updatedRecord = new ClientActionRecord(message.getId(), message.getId(), name, label, cName, null, null, null);
                                Hashtable updatedMap = new Hashtable();
                                updatedMap.put(String.valueOf(message.getId()), updatedRecord);
                                updateClientActionCache(updatedMap, this.message, name, label, cName, true);

                                break;
                            }
                            // A matching record with no status means the action is still running,
                            // so the spinner replaces the label.
                            progressBar.setVisibility(View.VISIBLE);
                            labelView.setVisibility(View.GONE);

                            break;
                        }
                        // Reached for each table whose record is missing or does not match,
                        // keeping the spinner hidden while the scan goes on.
                        progressBar.setVisibility(View.GONE);
                    }
                }
                // Set on every client action row, whether or not a cached record was found.
                actionHolder.container.setOnClickListener(new ClientActionListener(this, cName, label, name, 2));
            }

            // Only the last row hides its divider; with 3 actions, position 2 hides it and
            // positions 0 and 1 show it.
            int count = getItemCount();
            if (position == count - 1) {
                actionHolder.divider.setVisibility(View.GONE);
            } else {
                actionHolder.divider.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
    }

    @Override
    public void onFinish(ClientActionRecord record) {
        // A null record throws NullPointerException here, before anything is changed.
        record.getClass();
        record.status = "timeout";
        record.statusText = "Timeout";
        // The replacement table holds only this record, keyed by its message id.
        Hashtable hashtable = new Hashtable();
        String messageId = record.messageId;
        hashtable.put(messageId, record);
        ArrayList actionList = ClientActionStore.records;
        if (actionList != null) {
            int i = 0;
            while (true) {
                int size = actionList.size();
                if (i >= size) {
                    break;
                }
                Hashtable actionHashtable = (Hashtable) actionList.get(i);
                if (actionHashtable == null) {
                    i += 1;
                    continue;
                }
                ClientActionRecord cachedRecord = (ClientActionRecord) actionHashtable.get(messageId);
                if (cachedRecord == null) {
                    i += 1;
                    continue;
                }
                String clientActionName = cachedRecord.clientActionName;
                String clientActionName2 = record.clientActionName;
                if (clientActionName.equals(clientActionName2)) {
                    String label = cachedRecord.label;
                    String label2 = record.label;
                    if (label.equals(label2)) {
                        String actionName = cachedRecord.name;
                        String actionName2 = record.name;
                        if (actionName.equals(actionName2)) {
                            // Removing at i and then appending moves the timed-out record to the
                            // end of the list. The loop exits at once, so the shifted indexes are
                            // never visited.
                            actionList.remove(i);
                            actionList.add(hashtable);
                            ClientActionStore.records = actionList;
                            break;
                        }
                    }
                }
                i += 1;
            }
        }
        // Uses the adapter the owning card holds now, which need not be this instance after the
        // card has been rebound.
        RecyclerView.Adapter adapter = owner.actionAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ticks are ignored; only onFinish changes the rows.
     */
    @Override
    public void onTick(int millis) {
        // no-op
    }

    /**
     * Removes the first cached record for message whose client action name, label and name match
     * the given ones, then appends newRecord unless removeOnly is set. Nothing changes when no
     * record matches. The store must be non-null, since its size is read without a check.
     */
    public static void updateClientActionCache(Hashtable newRecord, Message message, String actionName, String actionLabel, String clientActionName, boolean removeOnly) {
        ArrayList actionList = ClientActionStore.records;
        int i = 0;
        while (true) {
            int size = actionList.size();
            if (i >= size) {
                break;
            }
            Hashtable actionHashtable = (Hashtable) actionList.get(i);
            if (actionHashtable == null) {
                i += 1;
                continue;
            }
            ClientActionRecord record = (ClientActionRecord) actionHashtable.get(message.getId());
            if (record == null) {
                i += 1;
                continue;
            }
            String recordName = record.clientActionName;
            if (recordName.equals(clientActionName)) {
                String recordLabel = record.label;
                if (recordLabel.equals(actionLabel)) {
                    String recordName2 = record.name;
                    if (recordName2.equals(actionName)) {
                        actionList.remove(i);
                        if (!removeOnly) {
                            actionList.add(newRecord);
                        }
                        ClientActionStore.records = actionList;
                        // Returns after the first match, so at most one record is removed per
                        // call.
                        return;
                    }
                }
            }
            i += 1;
        }
    }
}
