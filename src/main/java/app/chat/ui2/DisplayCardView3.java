/*
 * Binds a display card message: its text, an optional description, image, article list and action
 * list, and the time. Each optional part is shown only when the card's meta carries it; otherwise
 * its view is set to GONE. Client actions whose name is absent from ClientActionNames.names are
 * removed before the actions go to a new ActionAdapter. That adapter is kept in actionAdapter so
 * that a timer timeout can refresh it.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.List;

import app.chat.ChatAdapter;
import app.chat.ui.ChatFragment;
import chat.ui.MultiViewAdapter;
import app.notify.ClientActionNames;
import app.ui.listeners.ClickDispatcher;
import app.images.ImageLoader;

/**
 * The layout managers and view fields are used as set on the holder; bindMessage reads them but
 * does not create them.
 */
public final class DisplayCardView3 extends BaseMessageHolder {
    public ImageView image;
    public TextView title;
    public TextView description;
    public RecyclerView articlesList;
    public RecyclerView actionsList;
    public TextView articlesLabel;
    public LinearLayout articlesContainer;
    public LinearLayout actionsContainer;
    public LinearLayoutManager articlesLayoutManager;
    public LinearLayoutManager actionsLayoutManager;
    public ChatFragment actionListener;
    public ActionAdapter actionAdapter;
    public TextView timeLabel;

    @Override
    public final void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);
        String messageText = message.getContent();
        boolean isUser = isOwnMessage();
        TextView textView = this.title;
        ChatAdapter.bindContent(textView, messageText, message, isUser);
        // Without meta or a display card the method returns here. The description, articles, image
        // and actions views keep whatever state the recycled holder had, and the time label and
        // image click are not set.
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null) {
            return;
        }

        String description = message.getMeta().getDisplayCard().getDescription();
        View descriptionView = this.description;
        if (description != null) {
            descriptionView.setVisibility(View.VISIBLE);
            String unescapedDescription = LiveChatUtil.unescapeHtml(description);
            // The description is HTML-unescaped before it is rendered.
            ChatAdapter.textRenderer.render(this.description, unescapedDescription, message, true, false, true);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        List articles = message.getMeta().getDisplayCard().getArticles();
        View articlesContainerView = this.articlesContainer;
        if (articles != null && articles.size() > 0) {
            articlesContainerView.setVisibility(View.VISIBLE);
            // A null isHideLabel counts as false, so the articles label stays visible unless the
            // card explicitly hides it.
            if (Boolean.TRUE.equals(message.getMeta().getDisplayCard().isHideLabel())) {
                this.articlesLabel.setVisibility(View.GONE);
            } else {
                this.articlesLabel.setVisibility(View.VISIBLE);
            }
            this.articlesList.setLayoutManager(this.articlesLayoutManager);
            this.articlesList.setAdapter(new MultiViewAdapter(this, articles, 5));
        } else {
            articlesContainerView.setVisibility(View.GONE);
        }

        // Whether the image is shown depends on the card having an image url.
        String cardImageUrl = message.getMeta() != null && message.getMeta().getDisplayCard() != null ? message.getMeta().getDisplayCard().getImage() : null;
        ImageView imageView = this.image;
        if (cardImageUrl != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(imageView, message.getMeta().getDisplayCard().getImage(), 10.0f);
        } else {
            imageView.setVisibility(View.GONE);
        }

        List actions = message.getMeta().getDisplayCard().getActions();
        View actionsContainerView = this.actionsContainer;
        if (actions != null) {
            List actionList = message.getMeta().getDisplayCard().getActions();
            // Drop client actions whose name is not registered
            int index = actionList.size() - 1;
            // The loop walks backwards so that each removal shifts only indices already visited.
            // With 3 actions and the middle one removed, index 0 is still the same action when it
            // is checked next.
            do {
                if (index >= 0) {
                    Message.Meta.DisplayCard.Action action = (Message.Meta.DisplayCard.Action) actionList.get(index);
                    // Actions of any other type are kept as they are.
                    if (action != null && "client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType()))) {
                        String clientActionName = LiveChatUtil.getString(action.getClientActionName());
                        if (!ClientActionNames.names.contains(clientActionName)) {
                            actionList.remove(index);
                        }
                    }
                    index--;
                    continue;
                }
                break;
            } while (true);

            // If filtering removes every action, the whole actions container is hidden.
            if (actionList.size() > 0) {
                actionsContainerView.setVisibility(View.VISIBLE);
                this.actionsList.setLayoutManager(this.actionsLayoutManager);
                // A new adapter is made on each bind and stored so that ActionAdapter.onFinish can
                // reach the current one.
                ActionAdapter actionAdapter = new ActionAdapter(this, actionList, message);
                this.actionAdapter = actionAdapter;
                this.actionsList.setAdapter(actionAdapter);
            } else {
                actionsContainerView.setVisibility(View.GONE);
            }
        } else {
            actionsContainerView.setVisibility(View.GONE);
        }

        this.timeLabel.setText(message.getFormattedClientTime());
        ClickDispatcher clickDispatcher = new ClickDispatcher(14, this, message);
        // The image click is set even when the image is hidden.
        imageView.setOnClickListener(clickDispatcher);
    }

    public DisplayCardView3(View view) {
        super(view);
    }
}
