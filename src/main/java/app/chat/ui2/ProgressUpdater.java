/*
 * Holds one audio row and its message. MultiActionClickListener looks it up by media id to reset a
 * row that is no longer the one playing.
 */
package app.chat.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Updates seekbar and other controls together during playback
 */
public final class ProgressUpdater {

    public final Message message;
    public final AudioAttachmentViewHolder holder;

    public ProgressUpdater(AudioAttachmentViewHolder holder, Message message)
    {
        this.holder = holder;
        this.message = message;
    }

    public final void updateProgress(int progress,boolean isCompleted) {
        // The row's context must be a ChatActivity or the cast throws. Updates are dropped while
        // that activity is not live or the holder has no adapter position.
        ChatActivity activity = (ChatActivity) holder.itemView.getContext();
        if(activity!=null && LiveChatUtil.isActivityLive(activity) && holder.getBindingAdapterPosition()!=RecyclerView.NO_POSITION) {
            holder.seekBar.setProgress(progress);
            Message msg = message;
            // Any non-zero position is formatted by formatDuration; 0 falls back to the message's
            // stored duration text, which needs non-null extras.
            if (progress != 0) {
                TextView textView = holder.durationText;
                String mediaDuration = progress + "";
                mediaDuration = AudioAttachmentViewHolder.formatDuration(mediaDuration);
                textView.setText(mediaDuration);
            } else {
                holder.durationText.setText(msg.getExtras().getMediaDurationText());
            }
            // A completed flag shows the play drawable, otherwise the pause drawable.
            if(isCompleted){
                ImageView imageView = holder.playPauseIcon;
                imageView.setImageDrawable(holder.getPlayDrawable(holder.isLeftAligned(),msg.getHasComment()));
            } else {
                ImageView imageView = holder.playPauseIcon;
                imageView.setImageDrawable(holder.getPauseDrawable(holder.isLeftAligned(),msg.getHasComment()));
            }

        }
    }
}
