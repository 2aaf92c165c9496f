/*
 * Shows a rating card message: its content, an optional card image and, on some last messages, a
 * row of rating buttons. bind decides from the input card's level how many of the ten buttons show
 * and how large their icons are, tags each button with its rating and makes this holder their
 * listener. onClick reads the tapped button's tag and retints the icons up to that rating. When
 * sender is set, it then hands the rating to a StarRatingRunnable after a short delay.
 */
package app.chat.ui2;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.ui.ChatFragment;
import app.chat.ChatAdapter;
import actions.ClickAction;
import imaging.ImageLoader;
import app.chat.ChatFlags;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class RatingCardHolder extends BaseMessageHolder implements View.OnClickListener {
    /**
     * When null, a tap only retints the icons and no rating is posted.
     */
    public ChatFragment sender;
    public ChatFragment contextHost;
    public TextView statusView;
    /**
     * Ten buttons indexed 0 to 9; bind tags each one with its rating, 1 to 10.
     */
    public RelativeLayout[] optionButtons;
    public ImageView[] optionIcons;
    public ImageView cardImage;
    public LinearLayout inputContainer;

    /**
     * Finds no views, so cardImage, inputContainer, statusView and both arrays must be assigned
     * before bind or onClick runs.
     */
    public RatingCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onClick(View view) {
        if (view.getTag() != null) {
            // The tag holds the 1-based rating that bind gave the button, so a tap on the third
            // button yields 3.
            int rating = LiveChatUtil.getInteger(view.getTag());
            // Stars up to the chosen rating get the selected tint, the rest the normal one
            int i = 0;
            while (true) {
                ImageView[] imageViewArr = this.optionIcons;
                if (i >= rating) {
                    break;
                }
                imageViewArr[i].setImageDrawable(LiveChatUtil.changeDrawableColor(this.itemView.getContext(), 2131231810, com.zoho.livechat.android.utils.m.g(this.itemView.getContext(), 2130969952)));
                i++;
            }
            // Example: rating 4 gives icons 0 to 3 the first tint and icons 4 to 9 the second;
            // rating 10 skips this loop. All ten icons are retinted, whether shown or hidden.
            if (rating != 10) {
                for (int i2 = rating; i2 < 10; i2++) {
                    this.optionIcons[i2].setImageDrawable(LiveChatUtil.changeDrawableColor(this.itemView.getContext(), 2131231810, com.zoho.livechat.android.utils.m.g(this.itemView.getContext(), 2130969953)));
                }
            }
            if (this.sender != null) {
                // The Handler binds to the current thread's looper, and the rating reaches
                // StarRatingRunnable 100 ms later.
                new Handler().postDelayed(new StarRatingRunnable(this, rating), 100);
            }
        }
    }

    @Override
    public final void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        boolean z;
        ChatAdapter.renderContent(getHolderContext(), message.getContent(), message, getThemeMode(), !message.isLastMessage());
        // z records whether the card image is shown, which needs meta, a display card and a
        // non-null a_2.h result for this message.
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null || com.google.android.gms.internal.auth.a_2.h(message) == null) {
            z = false;
            this.cardImage.setVisibility(8);
        } else {
            z = true;
            this.cardImage.setVisibility(0);
            ImageLoader.load(this.cardImage, message.getMeta().getDisplayCard().getImage(), 10.0f);
        }
        // The image gets a ClickAction with code 20 whether or not it is shown.
        this.cardImage.setOnClickListener(new ClickAction(20, this, message));
        // The rating input is only offered on the last message of a chat in statuses 2, 6 or 5
        if (!message.isLastMessage() || chat == null || (chat.getStatus() != 2 && chat.getStatus() != 6 && chat.getStatus() != 5)) {
            this.inputContainer.setVisibility(8);
        } else {
            this.inputContainer.setVisibility(0);
            // There are no null checks here, so a message that gets the input must carry meta with
            // an input card.
            int level = message.getMeta().getInputCard().getLevel();
            // Each bind first tags and hides all ten buttons, so a recycled holder keeps none
            // shown from a larger earlier level.
            int i = 0;
            while (true) {
                RelativeLayout[] relativeLayoutArr = this.optionButtons;
                if (i >= 10) {
                    break;
                }
                relativeLayoutArr[i].setTag(Integer.valueOf(i + 1));
                this.optionButtons[i].setVisibility(8);
                i++;
            }
            // Show as many buttons as the card's level asks for
            switch (level) {
                // Cases fall through: level 7 enters at case 7 and shows buttons 6 down to 0,
                // seven in all. A level outside 3 to 10 matches no case, so every button stays
                // hidden.
                case 10:
                    this.optionButtons[9].setVisibility(0);
                case 9:
                    this.optionButtons[8].setVisibility(0);
                case 8:
                    this.optionButtons[7].setVisibility(0);
                case 7:
                    this.optionButtons[6].setVisibility(0);
                case 6:
                    this.optionButtons[5].setVisibility(0);
                case 5:
                    this.optionButtons[4].setVisibility(0);
                case 4:
                    this.optionButtons[3].setVisibility(0);
                case 3:
                    this.optionButtons[2].setVisibility(0);
                    this.optionButtons[1].setVisibility(0);
                    this.optionButtons[0].setVisibility(0);
                    break;
            }
            // The first level icons get the second tint, the one onClick gives to unrated icons,
            // which replaces any rating shown before.
            int i2 = 0;
            while (true) {
                ImageView[] imageViewArr = this.optionIcons;
                if (i2 >= level) {
                    break;
                }
                imageViewArr[i2].setImageDrawable(LiveChatUtil.changeDrawableColor(this.itemView.getContext(), 2131231810, com.zoho.livechat.android.utils.m.g(this.itemView.getContext(), 2130969953)));
                i2++;
            }
            // Icons shrink as the number of options grows
            i = 0;
            // Level 3 to 5 gives 27 dp icons with 9 dp margins, 6 gives 25 dp with the compact
            // margin, 7 gives 23 dp and 8 gives 22 dp with 6 dp margins, and 9 or more gives the
            // default size with 3 dp margins. Below 3 no branch matches and layout params stay as
            // they were.
            if (level < 3 || level > 5) {
                if (level == 6) {
                    while (i < level) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ChatFlags.dpToPx(25), ChatFlags.dpToPx(25));
                        int compactMargin = BaseMessageHolder.getCompactMargin();
                        layoutParams.setMargins(compactMargin, compactMargin, compactMargin, compactMargin);
                        this.optionIcons[i].setLayoutParams(layoutParams);
                        i++;
                    }
                } else if (level == 7) {
                    while (i < level) {
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ChatFlags.dpToPx(23), ChatFlags.dpToPx(23));
                        int dpToPx = ChatFlags.dpToPx(6);
                        layoutParams2.setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
                        this.optionIcons[i].setLayoutParams(layoutParams2);
                        i++;
                    }
                } else if (level == 8) {
                    while (i < level) {
                        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ChatFlags.dpToPx(22), ChatFlags.dpToPx(22));
                        int dpToPx2 = ChatFlags.dpToPx(6);
                        layoutParams3.setMargins(dpToPx2, dpToPx2, dpToPx2, dpToPx2);
                        this.optionIcons[i].setLayoutParams(layoutParams3);
                        i++;
                    }
                } else if (level >= 9) {
                    while (i < level) {
                        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(BaseMessageHolder.getDefaultIconSize(), BaseMessageHolder.getDefaultIconSize());
                        int dpToPx3 = ChatFlags.dpToPx(3);
                        layoutParams4.setMargins(dpToPx3, dpToPx3, dpToPx3, dpToPx3);
                        this.optionIcons[i].setLayoutParams(layoutParams4);
                        i++;
                    }
                }
            } else {
                while (i < level) {
                    RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ChatFlags.dpToPx(27), ChatFlags.dpToPx(27));
                    int dpToPx4 = ChatFlags.dpToPx(9);
                    layoutParams5.setMargins(dpToPx4, dpToPx4, dpToPx4, dpToPx4);
                    this.optionIcons[i].setLayoutParams(layoutParams5);
                    i++;
                }
            }
            // Only the buttons shown for this level get the click listener.
            for (RelativeLayout relativeLayout : this.optionButtons) {
                if (relativeLayout.getVisibility() == 0) {
                    relativeLayout.setOnClickListener(this);
                }
            }
            z = true;
        }
        // z ends false only when both the image and the input are hidden, so updateStatus gets
        // true in just that case.
        updateStatus(message, !z, this.statusView);
    }
}
