/*
 * Sends a star rating as a chat message through the holder's sender, with the rating number as
 * both the text and the value, and typed as Message.f_2.WidgetStarRating.
 */
package app.chat.ui2;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class StarRatingRunnable implements Runnable {
    public final RatingCardHolder holder;
    public final int rating;

    public StarRatingRunnable(RatingCardHolder holder, int rating) {
        this.holder = holder;
        this.rating = rating;
    }

    @Override
    public final void run() {
        holder.sender.sendMessage(String.valueOf(rating), Message.f_2.WidgetStarRating, String.valueOf(rating), null);
    }
}
