/*
 * Handles drags on an audio row's seek bar. Each drag saves the new position under the media id
 * and shows it in the duration text. When d_2.c reports true for this media id, it also starts a
 * b_2 from that position.
 */
package app.chat.ui2;

import android.net.Uri;
import android.widget.SeekBar;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.io.File;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final String mediaId;
    public final Message message;
    public final File file;

    public final AudioAttachmentViewHolder holder;

    public SeekBarListener(AudioAttachmentViewHolder holder, String mediaId, Message message, File file) {
        this.holder = holder;
        this.mediaId = mediaId;
        this.message = message;
        this.file = file;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // Only user drags count: setProgress calls from code, such as ProgressUpdater's, arrive
        // with fromUser false and do not feed back into playback.
        if (fromUser) {
            final String mediaId = this.mediaId;
            com.zoho.livechat.android.utils.e_2.b.put(mediaId, progress);
            final Message msg = message;
            final AudioAttachmentViewHolder holder = this.holder;
            if (progress != 0) {
                String mediaDuration = progress + "";

                mediaDuration = AudioAttachmentViewHolder.formatDuration(mediaDuration);

                holder.durationText.setText(mediaDuration);
            } else {
                // Position 0 shows the message's stored duration text, as ProgressUpdater does.
                holder.durationText.setText(msg.getExtras().getMediaDurationText());
            }
            if (com.zoho.livechat.android.utils.d_2.c(mediaId)) {
                new com.zoho.livechat.android.utils.b_2(mediaId, progress, Uri.fromFile(file), message.getId()).start();
            }
        }
    }

    /**
     * All work happens on each change in onProgressChanged, so touch start and stop need no
     * handling.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
