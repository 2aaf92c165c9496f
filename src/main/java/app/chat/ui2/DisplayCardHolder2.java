/*
 * Renders one chat message as a display card: the message text, an optional image or video preview
 * with provider, title and favicon, and a list of action buttons. The constructor looks up each
 * child view once and applies colors and fonts. bind then hides the optional parts and shows only
 * those the message's display-card meta supports, so a row reused for another message starts from
 * a hidden state. Client actions not in ClientActionNames.supported are removed before the rest go
 * to a new CardActionsAdapter, and the image gets a DisplayCardClickListener for the bound
 * message.
 */
package app.chat.ui2;

import app.chat.ChatAdapter;
import app.chat.ui.ChatFragment;
import imaging.ImageLoader;
import links.AboutClickListener;
import app.notify.ClientActionNames;
import utils.FontUtils;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.m;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public final class DisplayCardHolder2 extends BaseMessageHolder {
    public final ImageView cardImage;
    public final RelativeLayout titleContainer;
    public final TextView titleText;
    public final ImageView favIconView;
    public final LinearLayout actionsContainer;
    public final RecyclerView actionsList;
    public final LinearLayoutManager actionsLayoutManager;

    /**
     * Replaced by a new adapter on each bind that leaves at least one action; otherwise it keeps
     * its earlier value.
     */
    public CardActionsAdapter actionsAdapter;
    public final ChatFragment callback;

    public final RelativeLayout videoContainer;
    public final LinearLayout providerContainer;
    public final LinearLayout providerLinkContainer;
    public final TextView providerNameText;

    /**
     * Card type of the last bound message; null when that message has no card type.
     */
    public Message.f_2 cardType = null;
    /**
     * Written only in the Video branch of bind, where it supplies the host used as a fallback
     * provider name.
     */
    public String linkUrl = null;
    /**
     * Link metadata of the last bound Video card; it is written only in that branch and may be
     * null.
     */
    public Message.Meta.DisplayCard.LinkInfo linkInfo;

    /**
     * The layout must contain every id looked up below: findViewById returns null for a missing
     * one, and the setup call that follows would then fail.
     */
    public DisplayCardHolder2(final ConstraintLayout layout, final ConstraintLayout readReceipt, final ChatFragment callback) {
        super(layout, callback);
        this.readReceiptLayout = readReceipt;
        this.callback = callback;

        CardView cardLayout = layout.findViewById(R.id.card);
        cardLayout.setCardBackgroundColor(m.g(cardLayout.getContext(), 2130970012));
        cardImage = layout.findViewById(R.id.card_image);
        actionsContainer = layout.findViewById(R.id.action_container);
        // The action container's and action list's existing backgrounds are tinted in place rather
        // than replaced, so the layout must give both a background.
        Drawable btnBg = actionsContainer.getBackground();
        btnBg.setColorFilter(m.g(actionsContainer.getContext(), 2130969922), PorterDuff.Mode.SRC_ATOP);
        actionsList = layout.findViewById(R.id.action_list);
        actionsList.getBackground().setColorFilter(m.g(actionsList.getContext(), 2130969922), PorterDuff.Mode.SRC_ATOP);
        // One layout manager is created here and attached again on each bind that shows actions.
        actionsLayoutManager = new LinearLayoutManager(actionsList.getContext());

        videoContainer = layout.findViewById(R.id.videoIcon);

        providerContainer = layout.findViewById(R.id.providerContainer);
        providerContainer.setBackgroundColor(m.g(providerContainer.getContext(), 2130969889));
        providerLinkContainer = layout.findViewById(R.id.providerLinkContainer);
        providerNameText = layout.findViewById(R.id.providerName);
        providerNameText.setTypeface(FontUtils.normalTypeface);
        providerNameText.setTextColor(m.g(providerNameText.getContext(), 2130969968));
        titleContainer = layout.findViewById(R.id.titleContainer);
        titleText = layout.findViewById(R.id.titleText);
        titleText.setTypeface(FontUtils.normalTypeface, Typeface.BOLD);
        titleText.setTextColor(m.g(titleText.getContext(), 2130969969));
        favIconView = layout.findViewById(R.id.favIcon);
    }

    @Override
    public void bind(final SalesIQChat chat, final Message message) {
        super.bind(chat, message);
        // These four views are hidden first because the branches below only ever make them
        // visible; without this reset a reused row would keep an earlier message's preview.
        videoContainer.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        favIconView.setVisibility(View.GONE);
        providerContainer.setVisibility(View.GONE);
        ChatAdapter.setContentText(this.getMessageTextView(), message.getContent(), message, true);
        // Reset before the lookup, so a message without a card type leaves null here rather than
        // the previous message's type.
        cardType = null;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getType() != null) {
            cardType = message.getMeta().getDisplayCard().getType();
        }
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null) {
            // Only whether this lookup is null decides the branch; the load below passes the
            // card's own getImage() value.
            String imageUrl = com.google.android.gms.internal.auth.a_2.h(message);
            if (imageUrl != null) {
                this.cardImage.setVisibility(View.VISIBLE);

                final Message.Meta.DisplayCard.a_2 imagePosition = message.getMeta().getDisplayCard().getImagePosition();

                // Fit maps to FIT_CENTER and Fill to CENTER_CROP; a null or any other position
                // leaves whatever scale type the view already had.
                if (imagePosition != null) {
                    if (imagePosition == Message.Meta.DisplayCard.a_2.Fit) {
                        cardImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else if (imagePosition == Message.Meta.DisplayCard.a_2.Fill) {
                        cardImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                ImageLoader.load(this.cardImage, message.getMeta().getDisplayCard().getImage());
            } else if (cardType == Message.f_2.Video) {
                this.cardImage.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.VISIBLE);

                final Message.Meta.DisplayCard displayCard = message.getMeta().getDisplayCard();
                linkUrl = displayCard.getUrl();

                linkInfo = displayCard.getLinkInfo();
                if (linkInfo != null) {
                    String thumbnail = linkInfo.getThumbnailUrl();
                    // A null or empty thumbnail leaves the image view visible with nothing new
                    // loaded into it.
                    if (thumbnail != null && thumbnail.length() > 0) {
                        ImageLoader.load(cardImage, thumbnail);
                    }

                    String providerName = linkInfo.getProviderName();
                    // Without a provider name, the host part of the card URL is used; if the URL
                    // cannot be parsed the exception is swallowed and the name stays null or
                    // empty.
                    if (providerName == null || providerName.isEmpty()) {
                        try {
                            providerName = new URL(linkUrl).getHost();
                        } catch (MalformedURLException e) {
                        }
                    }

                    String providerLink = linkInfo.getProviderUrl();
                    // The provider row appears only for a non-empty name, from either source.
                    if (providerName != null && (!providerName.isEmpty())) {
                        providerContainer.setVisibility(View.VISIBLE);
                        providerNameText.setText(providerName);
                        // The listener is cleared when there is no provider link, so a reused row
                        // cannot open a link left from an earlier message.
                        if (providerLink != null && providerLink.length() > 0) {
                            providerLinkContainer.setOnClickListener(new AboutClickListener(providerLink, 16));
                        } else {
                            providerLinkContainer.setOnClickListener(null);
                        }
                    }

                    // The title row appears only if the text returned by LiveChatUtil.getString is
                    // non-empty.
                    if (linkInfo.getTitle() != null && (!linkInfo.getTitle().isEmpty())) {
                        String url = LiveChatUtil.getString(linkInfo.getTitle());
                        if (url.length() > 0) {
                            titleContainer.setVisibility(View.VISIBLE);
                            titleText.setText(url);
                        }
                    }

                    if (linkInfo.getFavIconLink() != null && (!linkInfo.getFavIconLink().isEmpty())) {
                        String favIcon = linkInfo.getFavIconLink();
                        if (favIcon.length() > 0) {
                            favIconView.setVisibility(View.VISIBLE);
                            ImageLoader.load(favIconView, favIcon);
                        }
                    }
                }
            } else {
                // A card that yields no image and is not of type Video shows no image.
                this.cardImage.setVisibility(View.GONE);
            }
        } else {
            // With no display card at all the image is hidden.
            this.cardImage.setVisibility(View.GONE);
        }

        if (message.getMeta() != null && (message.getMeta().getDisplayCard() != null) && (message.getMeta().getDisplayCard().getActions() != null)) {
            List<Message.Meta.DisplayCard.Action> actions = message.getMeta().getDisplayCard().getActions();

            // Drop client actions that are not supported
            int len = actions.size();
            // Walking from the end means remove(i) only shifts entries already checked: with [A,
            // B, C] and B unsupported, removing index 1 moves C to index 1, which was already
            // visited, and the loop goes on to index 0.
            for (int i = len - 1; i >= 0; i--) {
                Message.Meta.DisplayCard.Action action = actions.get(i);
                // The type match ignores case; null actions and actions of any other type are
                // always kept.
                if (action != null && "client_action".equalsIgnoreCase(action.getType())) {
                    String name = action.getClientActionName();
                    if (!(ClientActionNames.supported.contains(name))) {
                        actions.remove(i);
                    }
                }
            }

            // If filtering removed every action, the whole actions container is hidden.
            if (actions.size() > 0) {
                actionsContainer.setVisibility(View.VISIBLE);
                actionsList.setLayoutManager(actionsLayoutManager);
                actionsAdapter = new CardActionsAdapter(this, actions, message);
                actionsList.setAdapter(actionsAdapter);
            } else {
                actionsContainer.setVisibility(View.GONE);
            }
        } else {
            actionsContainer.setVisibility(View.GONE);
        }

        // Set on every bind, even when the image is hidden, so the listener always holds the
        // message currently shown.
        cardImage.setOnClickListener(new DisplayCardClickListener(this, message));
    }
}
