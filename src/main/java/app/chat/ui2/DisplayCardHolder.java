/*
 * Binds a display-card message by first finding the largest number of visible actions across all
 * elements. Client actions count only when their name is in ClientActionNames.names. That number
 * is stored in maxActionCount, and a fresh CardElementAdapter is then attached to the elements
 * view. CardActionAdapter pads every element's action rows to that count. With elements showing 2,
 * 3 and 1 visible actions, maxActionCount becomes 3.
 */
package app.chat.ui2;

import Kd.ChatAdapter;
import app.chat.ui.ChatFragment;

import android.view.View;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.notify.ClientActionNames;

import java.util.ArrayList;
import java.util.List;

public final class DisplayCardHolder extends BaseMessageHolder {
    public ChatFragment actionHandler;
    public int maxActionCount;
    public CardElementAdapter elementsAdapter;

    public DisplayCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);

        ChatAdapter.bindContent(getContentView(), message.getContent(), message, getMessageContext());
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null) {
            List<Message.Meta.DisplayCard.Element> elements = message.getMeta().getDisplayCard().getElements();
            if(elements != null && elements.size() > 0) {
                // Reset on each bind so a count from a previously bound message does not carry
                // over.
                maxActionCount = 0;
                for (int i = 0; i < elements.size(); i++) {
                    // The cast requires getActions to return an ArrayList.
                    ArrayList<Message.Meta.DisplayCard.Action> actions = (ArrayList<Message.Meta.DisplayCard.Action>) elements.get(i).getActions();
                    if(actions != null) {
                        // Count the actions that will be shown: all but unregistered client actions
                        int count = 0;
                        for (int j = 0; j < actions.size(); j++) {
                            Message.Meta.DisplayCard.Action action = actions.get(j);
                            if ("client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType()))) {
                                if (!ClientActionNames.names.contains(action.getClientActionName()))
                                    continue;
                            }
                            count++;
                        }
                        if (maxActionCount < count) {
                            maxActionCount = count;
                        }
                    }
                }
                getElementsView().setVisibility(View.VISIBLE);
                elementsAdapter = new CardElementAdapter(this, elements, message);
                getElementsView().setAdapter(elementsAdapter);
                // A new adapter is created on every bind, and d() is then called on it.
                elementsAdapter.d();
            } else
                getElementsView().setVisibility(View.GONE);
        }
    }
}
