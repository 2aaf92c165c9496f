/*
 * Binds a display card message: its text, an optional list of links, a list of action buttons and
 * an optional image. Client actions whose name is not in ClientActionNames.names are removed from
 * the action list before an ActionListAdapter is built. That adapter is kept in actionAdapter so
 * it can redraw the card. The views and layout managers must be set on the holder before bind
 * runs, since bind uses them without checks.
 */
package app.chat.ui2;

import app.chat.ui.ChatFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatAdapter;

import app.notify.ClientActionNames;

import app.ui.listeners.ClickDispatcher;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.images.ImageLoader;

import java.util.List;

public final class DisplayCardView extends BaseMessageHolder {

    public LinearLayout actionsContainer;
    public RecyclerView actionList;
    public RecyclerView linkList;
    public LinearLayoutManager linkLayoutManager;
    public LinearLayoutManager actionLayoutManager;
    public ChatFragment cardHelper;
    /**
     * Replaced on every bind that shows actions and left as is otherwise, so it may still point at
     * an earlier card's adapter.
     */
    public ActionListAdapter actionAdapter;

    public ImageView cardImage;

    public DisplayCardView(View view) {
        super(view);
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);

        ChatAdapter.bindContent(getContentView(), message.getContent(), message, this.isOwnMessage());

        // Links and actions start hidden so a recycled holder does not keep the previous card's lists.
        linkList.setVisibility(View.GONE);
        actionsContainer.setVisibility(View.GONE);

        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null) {
            List<Message.Meta.DisplayCard.Link> links = message.getMeta().getDisplayCard().getLinks();
            if (links != null && !links.isEmpty()) {
                linkList.setVisibility(View.VISIBLE);
                linkList.setLayoutManager(this.linkLayoutManager);
                linkList.setAdapter(new LinkAdapter(this, links));
            }

            if (message.getMeta().getDisplayCard().getActions() != null) {
                List<Message.Meta.DisplayCard.Action> actions = message.getMeta().getDisplayCard().getActions();

                // Walks backwards so that removing index i does not shift entries not yet visited;
                // removing index 2 of 4 leaves indexes 0 and 1 in place.
                for (int i = actions.size() - 1; i >= 0; i--) {
                    Message.Meta.DisplayCard.Action action = actions.get(i);
                    // Only client actions are filtered; null entries, url actions and any other
                    // types are kept.
                    if (action != null && "client_action".equalsIgnoreCase(action.getType())) {
                        if (!ClientActionNames.names.contains(action.getClientActionName())) {
                            actions.remove(i);
                        }
                    }
                }

                // The actions container is shown only when filtered actions remain; otherwise it
                // stays hidden.
                if (!actions.isEmpty()) {
                    actionsContainer.setVisibility(View.VISIBLE);
                    actionList.setLayoutManager(this.actionLayoutManager);
                    actionAdapter = new ActionListAdapter(this, actions, message);
                    actionList.setAdapter(actionAdapter);
                } else {
                    actionsContainer.setVisibility(View.GONE);
                }
            }
        }

        // Checked apart from links and actions, so an image shows even when both lists are empty.
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            this.cardImage.setVisibility(View.VISIBLE);
            ImageLoader.load(this.cardImage, message.getMeta().getDisplayCard().getImage(), 10.0f);
        } else {
            this.cardImage.setVisibility(View.GONE);
        }

        // The click listener is set even when the image is hidden.
        this.cardImage.setOnClickListener(new ClickDispatcher(18, this, message));
    }
}
