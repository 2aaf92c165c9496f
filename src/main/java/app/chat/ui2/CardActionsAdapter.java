/*
 * Binds the actions of one display card to rows and shows results of client actions. h inflates a
 * row and fills a DisplayCardActionViewHolder. f sets the label, then attaches ActionClickListener
 * for url actions; for client_action it checks the static ClientActionStore.clientActionEvents
 * list to show a pending spinner or a coloured result. Entries in that list are Hashtables keyed
 * by message id, each holding a ClientActionRecord matched on client action name, label and action
 * name. onFinish marks a matching record as timed out and moves it to the end of the list, and
 * replaceClientActionEntry removes the first match and can append a replacement; f, onFinish and
 * replaceClientActionEntry all change that same list.
 */
package app.chat.ui2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.m;

import clientactions.ClientActionStore;
import app.chat.ChatFlags;
import app.notify.ClientActionRecord;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class CardActionsAdapter extends H3.T_2 implements LoaderTimerListener {
    /**
     * Supplies actionsAdapter for onFinish.
     */
    public final DisplayCardHolder2 owner;
    /**
     * Raw list of Message.Meta.DisplayCard.Action items, cast in f; a null list gives zero rows.
     */
    public final List actions;
    public final Message message;


    public CardActionsAdapter(DisplayCardHolder2 owner, List actions, Message message) {
        super();
        this.owner = owner;
        this.actions = actions;
        this.message = message;
    }

    @Override
    public final H3.s0_2 h(ViewGroup parent, int viewType) {
        View v = com.google.android.gms.internal.auth.a_2.f(parent, 2131558712, parent, false);
        DisplayCardActionViewHolder holder = new DisplayCardActionViewHolder(v);
        holder.container = (LinearLayout)v.findViewById(2131362704);
        holder.labelText = (TextView)v.findViewById(2131362700);
        holder.labelText.setTypeface(ChatFlags.regularTypeface);
        holder.divider = v.findViewById(2131362702);
        holder.loadingBar = (ProgressBar)v.findViewById(2131362701);
        return holder;
    }

    @Override
    public final void f(final H3.s0_2 holder, final int position) {
        final DisplayCardActionViewHolder actionHolder = (DisplayCardActionViewHolder)holder;
        Message message = this.message;


        // Any exception while binding, such as a null type or an item that is not an Action, is
        // logged and leaves the row partly bound.
        try {
            final Message.Meta.DisplayCard.Action action = (Message.Meta.DisplayCard.Action)actions.get(position);
            final String label = action.getLabel();
            final String name = action.getName();
            final String type = action.getType();
            actionHolder.labelText.setText(label);
            // Each bind first resets the row to its plain state, a visible label in the default
            // colour and no spinner, so a row bound earlier in another state does not keep that
            // state.
            actionHolder.labelText.setVisibility(0);
            actionHolder.labelText.setTextColor(m.g(actionHolder.labelText.getContext(), 2130968850));
            actionHolder.loadingBar.setVisibility(8);
            // Type matching ignores case; a type that is neither url nor client_action gets no new
            // click listener.
            if (type.equalsIgnoreCase("url")) {
                actionHolder.container.setOnClickListener(new ActionClickListener(action));
            } else if (type.equalsIgnoreCase("client_action")) {
                final String clientActionName = action.getClientActionName();
                final ArrayList clientActionEvents = ClientActionStore.clientActionEvents;
                // Only the first stored entry matching this message id, client action name, label
                // and action name decides the row; the loop stops there.
                if (clientActionEvents != null && clientActionEvents.size() > 0) {

                    for(int i = 0; i < clientActionEvents.size(); ++i) {
                        Hashtable storedClientActionEvents = (Hashtable) clientActionEvents.get(i);
                        if (storedClientActionEvents !=null) {
                            ClientActionRecord storedClientActionEvent = (ClientActionRecord) storedClientActionEvents.get(message.getId());
                            if (storedClientActionEvent != null && storedClientActionEvent.clientActionName.equals(clientActionName)
                                    && storedClientActionEvent.label.equals(label) && storedClientActionEvent.actionName.equals(name)) {
                                // A null status means the action is still pending, so the spinner
                                // replaces the label.
                                if (storedClientActionEvent.status == null) {
                                    actionHolder.loadingBar.setVisibility(0);
                                    actionHolder.labelText.setVisibility(8);
                                } else {
                                    actionHolder.labelText.setVisibility(0);
                                    if (storedClientActionEvent.statusMessage != null) {
                                        // A statusMessage of Timeout, in any case, is replaced by
                                        // a string resource; other messages are shown as given.
                                        // The colour follows status: success is green, failure or
                                        // timeout red, and anything else keeps the colour set
                                        // above.
                                        if (storedClientActionEvent.statusMessage.equalsIgnoreCase("Timeout")) {
                                            actionHolder.labelText.setText(actionHolder.labelText.getContext().getResources().getString(2131952105));
                                        } else {
                                            actionHolder.labelText.setText(storedClientActionEvent.statusMessage);
                                        }

                                        if (storedClientActionEvent.status.equalsIgnoreCase("success")) {
                                            actionHolder.labelText.setTextColor(Color.GREEN);
                                        } else if (storedClientActionEvent.status.equalsIgnoreCase("failure") || storedClientActionEvent.status.equalsIgnoreCase("timeout")) {
                                            actionHolder.labelText.setTextColor(Color.RED);
                                        }
                                    }

                                    // With isAdding true the call only removes the matching entry.
                                    // A finished result therefore shows on this bind, and the row
                                    // shows its plain label on a later one.
                                    ClientActionRecord newRecord = new ClientActionRecord(message.getId(), message.getId(), name, label, clientActionName, null, null, null);
                                    Hashtable cActionEvents = new Hashtable();
                                    cActionEvents.put(message.getId(), newRecord);
                                    replaceClientActionEntry(cActionEvents, message, name, label, clientActionName, true);
                                }
                                break;
                            }
                            // Reached for entries that do not match, and keeps the spinner hidden.
                            actionHolder.loadingBar.setVisibility(8);
                        }
                    }
                }
                // Every client_action row gets this listener whatever its stored state, including
                // a pending one.
                actionHolder.container.setOnClickListener(new ClientActionClickListener(this,clientActionName, label, name,1));
            }

            // The last row hides its divider; for example, with 3 actions only position 2 does.
            int itemCount = this.a();
            if (position == itemCount - 1) {
                actionHolder.divider.setVisibility(8);
            } else {
                actionHolder.divider.setVisibility(0);
            }

        } catch (Exception exception) {
            LiveChatUtil.log(exception);
        }
    }

    @Override
    public final int a() {
        return this.actions == null ? 0 : this.actions.size();
    }

    @Override
    public final void onFinish(ClientActionRecord record) {
        record.status = "timeout";
        record.statusMessage = "Timeout";
        Hashtable clientActionEvent = new Hashtable();
        String messageId = record.messageId;
        clientActionEvent.put(messageId, record);
        ArrayList storedClientActionEvents = ClientActionStore.clientActionEvents;
        if (storedClientActionEvents != null) {
            for (int j = 0; j < storedClientActionEvents.size(); ++j) {
                Hashtable h = (Hashtable) storedClientActionEvents.get(j);
                if (h != null) {
                    ClientActionRecord event = (ClientActionRecord) h.get(messageId);
                    if (event != null && event.clientActionName.equals(record.clientActionName)) {
                        if (event.label.equals(record.label) && event.actionName.equals(record.actionName)) {
                            storedClientActionEvents.remove(j);
                            storedClientActionEvents.add(clientActionEvent);
                            ClientActionStore.clientActionEvents = storedClientActionEvents;
                            break;
                        }
                    }
                }
            }
        }

        // The owner's adapter may be unset, in which case nothing more happens.
        H3.T_2 adapter = owner.actionsAdapter;
        if (adapter != null) {
            adapter.d();
        }

    }

    @Override
    public final void onTick(int arg0) {
    }

    /**
     * Removes the first stored entry matching the message id, client action name, label and action
     * name. clientActionEvent is appended in its place only when isAdding is false, so true means
     * delete. Unlike the loops in f and onFinish, this one does not check for a null list, so
     * ClientActionStore.clientActionEvents must be set before calling it.
     */
    public static void replaceClientActionEntry(Hashtable clientActionEvent, Message message, String name, String label, String clientActionName, boolean isAdding) {
        ArrayList clientActionEvents = ClientActionStore.clientActionEvents;
        for (int i = 0; i < clientActionEvents.size(); ++i) {
            Hashtable j = (Hashtable) clientActionEvents.get(i);
            if (j != null) {
                ClientActionRecord storedClientActionEvent = (ClientActionRecord) j.get(message.getId());
                if (storedClientActionEvent != null && storedClientActionEvent.clientActionName.equals(clientActionName)
                        && storedClientActionEvent.label.equals(label) && storedClientActionEvent.actionName.equals(name)) {
                    // Breaking right after remove(i) means the loop never reads the shifted
                    // indices, and only one entry is touched.
                    clientActionEvents.remove(i);
                    if (!isAdding) {
                        clientActionEvents.add(clientActionEvent);
                    }

                    ClientActionStore.clientActionEvents = clientActionEvents;
                    break;
                }
            }
        }

    }
}
