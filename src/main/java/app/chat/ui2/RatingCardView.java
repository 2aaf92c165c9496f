/*
 * Binds a feedback card message into a rating response. It binds only when the attachment is
 * missing, marked expired, or already rated; an open, unrated card leaves the holder untouched. A
 * rating of 1, 2 or 3 picks a themed icon with a rounded bubble behind it and hides the feedback
 * prompt. Without a rating, the text is a feedback or thanking response, and the prompt shows only
 * when no feedback message was given. getHostActivity walks context wrappers up to the activity.
 */
package app.chat.ui2;

import android.content.ContextWrapper;
import android.app.Activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ChatAdapter;

import app.ui.listeners.ClickDispatcher;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Arrays;
import java.util.WeakHashMap;


import app.chat.ChatFlags;

import time.TimeUtils;


public final class RatingCardView extends BaseMessageHolder {

    /**
     * Prompt that, when tapped, goes to a ClickDispatcher built with this card and the chat.
     */
    public TextView feedbackView;
    /** The sender header (hidden on this card), the rating icon and the bubble behind the response. */
    public View header;
    public ImageView iconView;
    public View backgroundView;

    public View getHeader() { return header; }

    public ImageView getIconView() { return iconView; }

    public View getBackgroundView() { return backgroundView; }

    public RatingCardView(View view) {
        super(view);
        // The card's views, as the row layout siq_msg_feedback_card names them.
        header = view.findViewById(com.obtarix.routemap.R.id.siq_card_header);
        iconView = view.findViewById(com.obtarix.routemap.R.id.siq_feedback_card_icon);
        backgroundView = view.findViewById(com.obtarix.routemap.R.id.siq_feedback_card_background);
        feedbackView = view.findViewById(com.obtarix.routemap.R.id.siq_feedback_card_prompt);
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        // Expiry is compared with Boolean.TRUE, so a null expiry counts as not expired. For an
        // unexpired, unrated attachment nothing is bound, not even super.bind, and the views keep
        // their previous content.
        if (message.getAttachment() == null || message.getAttachment().isFeedbackCardExpired() == Boolean.TRUE ||
                message.getAttachment().getRating() != null) {
            super.bind(chat, message);

            getHeader().setVisibility(View.GONE);

            // Rating 0 means unrated and icon 0 means no drawable. A rating outside 1 to 3 keeps
            // icon 0 but still gets a rating response.
            int rating = 0;
            String feedback = null;
            int icon = 0;
            if (message.getAttachment() != null) {
                if (message.getAttachment().getRating() != null) {
                    // Unboxes the Integer rating, which the check above has shown is non-null.
                    rating = message.getAttachment().getRating();
                }
                feedback = message.getAttachment().getRatingMessage();
            }

            ClickDispatcher listener = new ClickDispatcher(12, this, chat);
            this.feedbackView.setOnClickListener(listener);

            switch (rating) {
                case 1:
                    icon = com.zoho.livechat.android.utils.m.m(this.getContext(), R.attr.chat_rating_sad_icon);
                    break;
                case 2:
                    icon = com.zoho.livechat.android.utils.m.m(this.getContext(), R.attr.chat_rating_neutral_icon);
                    break;
                case 3:
                    icon = com.zoho.livechat.android.utils.m.m(this.getContext(), R.attr.chat_rating_happy_icon);
                    break;
            }

            String ratingResponse;
            if (rating != 0) {
                ratingResponse = LiveChatUtil.getRatingResponse(this.getContext(), rating);

                // A zero icon id, or a drawable that fails to resolve, skips the icon and bubble
                // and leaves them as they were last set.
                if (icon > 0) {
                    View rootView = this.itemView;
                    Resources resources = rootView.getResources();
                    Resources.Theme theme = rootView.getContext().getTheme();
                    Drawable drawable = resources.getDrawable(icon, theme);
                    if (drawable != null) {
                        this.getIconView().setImageDrawable(drawable);
                        this.getIconView().setVisibility(View.VISIBLE);

                        View backgroundView = this.getBackgroundView();
                        Context context = this.getContext();

                        // All eight radii, an x and a y for each of the four corners, are 20 dp.
                        // This gives a fully rounded bubble with a 0.67 dp outline.
                        float[] radii = new float[8];
                        Arrays.fill(radii, ChatFlags.dpToPx(20.0f));

                        GradientDrawable backgroundDrawable = new GradientDrawable();
                        backgroundDrawable.setCornerRadii(radii);

                        int bgColor = com.zoho.livechat.android.utils.m.g(context, R.attr.chat_rating_bg);
                        int strokeColor = com.zoho.livechat.android.utils.m.g(context, R.attr.chat_bubble_operator);

                        backgroundDrawable.setColor(bgColor);
                        backgroundDrawable.setStroke(ChatFlags.dpToPx(0.67f), strokeColor);

                        backgroundView.setBackground(backgroundDrawable);
                    }
                }

                // Once rated, the prompt is hidden.
                this.feedbackView.setVisibility(View.GONE);
            } else {
                this.getIconView().setVisibility(View.GONE);
                // For an unrated card, non-empty feedback text gets the feedback response and
                // hides the prompt. Otherwise the thanking response is shown along with the
                // prompt.
                if (feedback != null && !feedback.isEmpty()) {
                    ratingResponse = LiveChatUtil.getFeedbackResponse(chat, this.getContext());
                    this.feedbackView.setVisibility(View.GONE);
                } else {
                    ratingResponse = LiveChatUtil.getThankingResponse(chat, this.getContext());
                    this.feedbackView.setVisibility(View.VISIBLE);
                }
            }

            ChatAdapter.bindContent(this.getContentView(), ratingResponse, message, this.isOwnMessage());

            // The feedback time, when present, is formatted by TimeUtils.format; otherwise the
            // message's own formatted client time is shown.
            if (message.getAttachment() != null && message.getAttachment().getFeedbackTime() != null) {
                this.getTimeView().setText(TimeUtils.format(message.getAttachment().getFeedbackTime().longValue()));
            } else {
                this.getTimeView().setText(message.getFormattedClientTime());
            }
        }
    }

    /** The screen showing this card, found through the view's context wrappers; null if none. */
    public final Activity getHostActivity() {
        Context context = getContext();
        // Unwraps base contexts until it reaches an Activity or a context that is not a wrapper; a
        // wrapper around an Activity returns that Activity after one step.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
