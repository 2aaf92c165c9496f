/*
 * Binds a like/dislike rating card: it shows the message content, an optional card image and, only
 * on the chat's last message, thumbs-up and thumbs-down buttons. A tap sends a WidgetLikeRating
 * message through the action listener, with an emoji code as text and "true" or "false" as data.
 * The card's width depends on whether rating is active, whether an image shows, and the screen
 * orientation. The fields are public and the shown constructor sets none of them, so they must be
 * assigned before bind or onClick runs.
 */
package app.chat.ui2;

import app.chat.ChatAdapter;
import app.chat.ui.ChatFragment;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import livechat.init.InitHelper;
import app.images.ImageLoader;

public final class RatingCardHolder2 extends BaseMessageHolder implements View.OnClickListener {

    public ChatFragment actionListener;
    public ChatFragment feedbackListener;
    public LinearLayout thumbsUpButton;
    public LinearLayout thumbsDownButton;
    public LinearLayout ratingContainer;
    public TextView timeText;
    public ConstraintLayout rootLayout;
    public ImageView cardImage;

    @Override
    public final void onClick(View view) {
        // Taps are ignored while no action listener is set.
        if (actionListener != null) {
            String data = null;
            String message = null;
            if (view.getId() == thumbsUpButton.getId()) {
                message = ":thumbsup:";
                data = "true";
            } else if (view.getId() == thumbsDownButton.getId()) {
                message = ":thumbsdown:";
                data = "false";
            }
            actionListener.sendMessage(message, Message.Type.WidgetLikeRating, data, null);
        }
    }

    @Override
    public final void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        applyRoundedBackground(rootLayout, BaseMessageHolder.cornerRadius(), R.attr.siqchat_widget_box);
        TextView tv = getContentView();
        ChatAdapter.bindContent(tv, message.getContent(), message, isOwnMessage(), !message.isLastMessage());
        Message.Meta meta = message.getMeta();
        boolean isContentVisible = meta != null && meta.getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null;
        if (isContentVisible) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.load(cardImage, message.getMeta().getDisplayCard().getImage(), 10.0F);
        } else {
            cardImage.setVisibility(View.GONE);
        }
        String time = message.getFormattedClientTime();
        // Wrap the card only for an older message without a card image
        boolean wrapWidth = false;
        // Only the last message gets active buttons and the card's own time label; older messages
        // hide the buttons and show the shared time view instead.
        if (message.isLastMessage()) {
            thumbsUpButton.setOnClickListener(this);
            thumbsDownButton.setOnClickListener(this);
            ratingContainer.setVisibility(View.VISIBLE);
            getTimeView().setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(time);
        } else {
            timeText.setVisibility(View.GONE);
            ratingContainer.setVisibility(View.GONE);
            getTimeView().setVisibility(View.VISIBLE);
            getTimeView().setText(time);
            // wrapWidth ends up true only for an older message with no card image.
            wrapWidth = !isContentVisible;
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();

        int width = 0;
        // Example: in landscape, with system display metrics 1080 pixels high, the width is
        // (int)(1080 * 0.8) = 864 pixels; in portrait, or when wrapping, it is WRAP_CONTENT.
        if (!wrapWidth) {
            Application application = MobilistenInitProvider.a;
            // Orientation is read from the application context resolved through InitHelper, not
            // from this view's context.
            Context c = InitHelper.INSTANCE.resolveApplication();
            int orientation = c.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.8);
            } else {
                width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        } else {
            width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        params.width = width;

        rootLayout.setLayoutParams(params);

        cardImage.setOnClickListener(v -> openImageViewer(message));
    }

    /**
     * Only the item view goes to the superclass; every field here stays null until set from
     * outside.
     */
    public RatingCardHolder2(View itemView) {
        super(itemView);
    }
}
