/*
 * Fills the action rows of one display-card element. Each element's row list is padded to the
 * owner's card-wide maxActionCount, so the leading rows stay blank and the real actions fill the
 * tail. URL actions open through ActionUriClickListener. Client actions are looked up in the
 * shared static ClientActionStore.records, matched on message id, element id, client action name,
 * label and name. A matching record with no status shows a spinner, and one with a status shows
 * its result. onFinish marks a record as timed out, moves it to the end of that store and calls
 * d() on the owner's element adapter.
 */
package app.chat.ui2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtarix.routemap.R;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.FileUtil;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kc.ClientActionStore;
import app.notify.ClientActionRecord;
import app.chat.ChatFlags;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class CardActionAdapter extends H3.T_2 implements LoaderTimerListener {
    /**
     * Supplies maxActionCount, which sets the row count for every element of the card; its
     * elementsAdapter gets d() called from onFinish.
     */
    public final DisplayCardHolder owner;
    public final String elementId;
    public final List<Message.Meta.DisplayCard.Action> actions;
    public final Message message;

    public CardActionAdapter(final DisplayCardHolder owner, String elementId, List<Message.Meta.DisplayCard.Action> actions, Message message) {
        this.owner = owner;
        this.elementId = elementId;
        this.actions = actions;
        this.message = message;
    }

    @Override
    public void f(H3.s0_2 holder, final int pos) {
        ActionLoaderViewHolder viewholder = (ActionLoaderViewHolder) holder;
        int position;
        try {
            position = viewholder.d();
        }catch(Exception e) {
            LiveChatUtil.log(e);
            return;
        }

        View container = viewholder.container;
        TextView label = viewholder.label;
        int empty = 0;
        try {
            empty = owner.maxActionCount - actions.size();
        }catch(Exception e) {
            LiveChatUtil.log(e);
            return;
        }

        View divider = viewholder.divider;
        View progressBar = viewholder.progressBar;
        try {
            // Leading rows stay blank so every card shows the same number of action rows
            if (position >= empty) {
                Message.Meta.DisplayCard.Action action = actions.get(pos - (owner.maxActionCount - actions.size()));
                String text = action.getLabel();
                String name = action.getName();
                String elementId = this.elementId;
                label.setText(text);
                label.setVisibility(View.VISIBLE);
                // Colour and visibility are reset on every bind because an earlier bind of this
                // row may have hidden the label or tinted it green or red.
                label.setTextColor(FileUtil.getColor(label.getContext(), R.attr.chat_message_displaycard_action_text));
                progressBar.setVisibility(View.GONE);
                if ("url".equalsIgnoreCase(action.getType()))
                    container.setOnClickListener(new ActionUriClickListener(action));
                else if ("client_action".equalsIgnoreCase(action.getType())) {
                    String actionName = action.getClientActionName();
                    // Each store entry is a table keyed by message id; it counts as this action's
                    // record only when all five identifying fields match.
                    ArrayList<Hashtable<String, ClientActionRecord>> records = ClientActionStore.records;
                    if(records != null && records.size() > 0) {
                        for (int i = 0; i < records.size(); i++) {
                            Hashtable<String, ClientActionRecord> subRecord = records.get(i);
                            if (subRecord == null) continue;
                            ClientActionRecord record = subRecord.get(message.getId());
                            if (record != null && record.elementId.equals(elementId) && record.clientActionName.equals(actionName) && record.label.equals(text) && record.name.equals(name)) {
                                // A record with no status yet shows the spinner in place of the
                                // label.
                                if (record.status == null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    label.setVisibility(View.GONE);
                                } else {
                                    label.setVisibility(View.VISIBLE);
                                    if (record.statusText != null) {
                                        // A Timeout status text is shown as the localized
                                        // no-response string; any other text is shown as is.
                                        if (record.statusText.equalsIgnoreCase("Timeout")) {
                                            label.setText(label.getContext().getResources().getString(R.string.salesiq_client_action_no_response));
                                        } else
                                            label.setText(record.statusText);
                                        // The colour changes only when status text exists: success
                                        // turns it green, failure or timeout red, and any other
                                        // status keeps the themed colour set above.
                                        if (record.status.equalsIgnoreCase("success"))
                                            label.setTextColor(Color.GREEN);
                                        else if (record.status.equalsIgnoreCase("failure") || record.status.equalsIgnoreCase("timeout"))
                                            label.setTextColor(Color.RED);
                                    }
                                    // Once a result has been shown, the matching record is dropped
                                    // from the store. With status true the entry passed in is not
                                    // added, so a later bind finds no record and shows the plain
                                    // label.
                                    ClientActionRecord clientActionRecord = new ClientActionRecord(message.getId(), elementId, name, text, actionName, null, null, null);
                                    Hashtable<String, ClientActionRecord> hashtable = new Hashtable<>();
                                    hashtable.put(message.getId(), clientActionRecord);
                                    updateClientActionCache(hashtable, message, elementId, name, text, actionName, true);
                                }
                                // Only the first matching record is used.
                                break;
                            } else progressBar.setVisibility(View.GONE);
                        }
                    }
                    // Client-action rows get this listener whether or not a record was found.
                    container.setOnClickListener(new ClientActionClickListener(this, elementId, actionName, text, name));
                }
                // a() returns maxActionCount, so only the last padded row hides its divider.
                if (pos == a() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            } else {
                // Padding rows get no divider and the receiver background colour.
                divider.setVisibility(View.GONE);
                container.setBackgroundColor(FileUtil.getColor(container.getContext(), R.attr.chat_message_receiver_bg));
            }
        }catch(Exception e) {
            LiveChatUtil.log(e);
        }
    }

    @Override
    public H3.s0_2 h(ViewGroup parent, int viewType) {
        // Inflates the action row and caches its container, label, divider and progress views on
        // the holder; the bold font is applied once here rather than on each bind.
        View view = com.google.android.gms.internal.auth.a_2.f(parent, R.layout.salesiq_layout_chat_message_displaycard_action, parent, false);
        ActionLoaderViewHolder mh = new ActionLoaderViewHolder(view);
        mh.container = view.findViewById(R.id.action_view);
        mh.label = view.findViewById(R.id.action_label);
        mh.label.setTypeface(ChatFlags.boldFont);
        mh.divider = view.findViewById(R.id.divider);
        mh.progressBar = view.findViewById(R.id.progress);
        return mh;
    }

    /**
     * Ticks are ignored; only completion changes the stored record.
     */
    @Override
    public void onTick(int elapsedTime) {

    }

    @Override
    public void onFinish(ClientActionRecord record) {
        record.status = "timeout";
        record.statusText = "Timeout";
        Hashtable<String, ClientActionRecord> hashtable = new Hashtable<>();
        hashtable.put(record.messageId, record);
        ArrayList<Hashtable<String, ClientActionRecord>> currentRecords = kc.ClientActionStore.records;
        if(currentRecords != null) {
            for(int i = 0; i < currentRecords.size(); i++) {
                Hashtable<String, ClientActionRecord> prevRecord = currentRecords.get(i);
                if(prevRecord == null) continue;
                ClientActionRecord preventedRecord = prevRecord.get(record.messageId);
                if(preventedRecord != null && preventedRecord.elementId.equals(record.elementId) && preventedRecord.clientActionName.equals(record.clientActionName) && preventedRecord.label.equals(record.label) && preventedRecord.name.equals(record.name)) {
                    currentRecords.remove(i);
                    currentRecords.add(hashtable);
                    kc.ClientActionStore.records = currentRecords;
                    break;
                }
            }
        }
        owner.elementsAdapter.d();
    }


    @Override
    public int a() {
        // Returns maxActionCount rather than the list size, so an element with fewer actions still
        // gets the padded row count; a null list gives zero rows.
        if(actions == null) return 0;
        return owner.maxActionCount;
    }

    // Drops the cached record matching the action; when status is false the given entry takes its place
    public static void updateClientActionCache(Hashtable<String, ClientActionRecord> hashtable, Message message, String elementId, String name, String label, String clientActionName, boolean status) {
        // Expects a non-null store; only the first matching entry is removed, and any replacement
        // is appended at the end of the list.
        ArrayList<Hashtable<String, ClientActionRecord>> currentRecords = kc.ClientActionStore.records;
        for(int i = 0; i < currentRecords.size(); i++) {
            ClientActionRecord preventedRecord;
            Hashtable<String, ClientActionRecord> prevRecord = currentRecords.get(i);
            if(prevRecord == null) continue;
            preventedRecord = prevRecord.get(message.getId());
            if(preventedRecord != null && preventedRecord.elementId.equals(elementId) && preventedRecord.clientActionName.equals(clientActionName) && preventedRecord.label.equals(label) && preventedRecord.name.equals(name)) {
                currentRecords.remove(i);
                if(!status) {
                    currentRecords.add(hashtable);
                }
                kc.ClientActionStore.records = currentRecords;
                break;
            }
        }
    }
}
