/*
 * Renders an audio attachment message in the chat list and puts it in one of several states on
 * each bind: uploading or failed, ready to play, downloading, or waiting for a download tap.
 * bindMessage first styles the bubble from two inputs, alignment and whether the message has a
 * comment. It then builds a download link, which is passed to the playback helpers and listeners,
 * and picks a state from the message status and the local copy of the file. bindStatus reapplies
 * the failed or uploading state through showFailedState and showUploadingState. Those two methods
 * change the same statusIcon, progressView and container visibility that bindMessage sets.
 */
package app.chat.ui2;

import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import handlers.ResultHandler;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.customviews.CircularProgressView;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.m;

import app.chat.listeners.ChatItemListener;
import downloads.FileDownloader;
import app.api.ApiEndpoints;
import formatting.TimeUtils;
import gestures.SeekTouchListener;
import strings.StringUtils;
import touch.DisabledTouchListener;
import app.views.ViewUtils;

import java.io.File;
import java.net.URLEncoder;

public final class AudioAttachmentViewHolder extends BaseMessageHolder {
    public static final int AUDIO_CHAT_ERROR_VIEW_CONT_MARGIN_ZERO;
    public LinearLayout bubbleLayout;
    public RelativeLayout actionArea;
    public RelativeLayout downloadContainer;
    public RelativeLayout playContainer;
    public ImageView statusIcon;
    public CircularProgressView progressView;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageView playPauseIcon;
    public MobilistenTextView primaryText;
    public MobilistenTextView timeText;
    public AppCompatImageView errorIcon;
    public ConstraintLayout commentContainer;
    /**
     * Set on each bindMessage call before the attachment is checked, so they hold the last bound
     * message and chat even when it has no attachment.
     */
    public Message message;
    public SalesIQChat chat;

    static {
        AUDIO_CHAT_ERROR_VIEW_CONT_MARGIN_ZERO = 0;
    }

    @Override
    public final MobilistenTextView getPrimaryText() {
        return this.primaryText;
    }

    public final MobilistenTextView getTimeText() {
        return this.timeText;
    }

    /**
     * Shows the download container with the spinner in place of the player. The downloading icon
     * takes the operator colour when the holder is left-aligned and the visitor colour otherwise.
     * bindMessage and bindStatus both call it, and it is the callback passed when a failed upload
     * is resent.
     */
    public final void showUploadingState() {
        this.downloadContainer.setVisibility(View.VISIBLE);
        this.playContainer.setVisibility(View.GONE);
        this.progressView.setVisibility(View.VISIBLE);
        if (this.isLeftAligned()) {
            this.statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(this.getContext(),R.drawable.chat_ic_downloading, m.g(this.getContext(),R.attr.chat_audio_icon_operator)));
        } else {
            this.statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(this.getContext(),R.drawable.chat_ic_downloading, m.g(this.getContext(),R.attr.chat_audio_icon_visitor)));
        }

        if (!this.progressView.d) {
            this.progressView.setIndeterminate(true);
        }
    }

    /**
     * Hides the error icon, the comment status view and the spinner, so a failed bubble shows only
     * the retry icon in the download container.
     */
    public final void showFailedState() {
        this.errorIcon.setVisibility(View.GONE);
        this.getCommentStatusView().setVisibility(View.GONE);
        this.downloadContainer.setVisibility(View.VISIBLE);
        this.playContainer.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
        this.statusIcon.setImageResource(R.drawable.siq_ic_message_retry);
    }

    /**
     * Tints the play icon with one of four colour attributes: operator when isOutgoing and visitor
     * otherwise, each with a captioned variant when hasComment. For example, (true, false) picks
     * chat_audio_icon_operator.
     */
    public final Drawable getPlayDrawable(boolean isOutgoing, boolean hasComment) {
        Drawable d = LiveChatUtil.changeDrawableColor(this.getContext(), R.drawable.chat_ic_play, m.g(this.getContext(),isOutgoing ? (hasComment ? R.attr.chat_audio_icon_operator_captioned : R.attr.chat_audio_icon_operator) : (hasComment ? R.attr.chat_audio_icon_visitor_captioned : R.attr.chat_audio_icon_visitor)));
        return d;
    }

    /**
     * Uses the same four-way colour choice as getPlayDrawable, so switching between play and pause
     * keeps the tint.
     */
    public final Drawable getPauseDrawable(boolean isOutgoing, boolean hasComment) {
        Drawable d = LiveChatUtil.changeDrawableColor(this.getContext(), R.drawable.chat_ic_pause, m.g(this.getContext(),isOutgoing ? (hasComment ? R.attr.chat_audio_icon_operator_captioned : R.attr.chat_audio_icon_operator) : (hasComment ? R.attr.chat_audio_icon_visitor_captioned : R.attr.chat_audio_icon_visitor)));
        return d;
    }

    /**
     * The download arrow (the file row's download icon) shown before the clip is on the device;
     * same colour selection as getPlayDrawable.
     */
    public final Drawable getDownloadDrawable(boolean isOutgoing, boolean hasComment) {
        return LiveChatUtil.changeDrawableColor(this.getContext(), R.drawable.chat_ic_download, m.g(this.getContext(), isOutgoing ? (hasComment ? R.attr.chat_audio_icon_operator_captioned : R.attr.chat_audio_icon_operator) : (hasComment ? R.attr.chat_audio_icon_visitor_captioned : R.attr.chat_audio_icon_visitor)));
    }

    /**
     * Enabling attaches a SeekTouchListener bound to this holder, and disabling attaches a
     * DisabledTouchListener in its place. setOnTouchListener replaces the previous listener, so
     * the bar only ever has the one from the last call.
     */
    public final void setSeekEnabled(boolean enabled) {
        if (enabled) {
            this.seekBar.setOnTouchListener(new SeekTouchListener(this, 3));
        } else {
            this.seekBar.setOnTouchListener(new DisabledTouchListener(1));
        }

    }

    @Override
    public final void bindStatus(Message message, boolean isLastMessage, ImageView statusImageView) {
        // Does nothing unless status display is enabled. The error icon goes to the base class
        // only when the current message has no comment; with a comment, null is passed instead.
        if (this.isStatusEnabled()) {
            statusImageView = this.currentMessage.getComment() == null ? (ImageView) this.errorIcon : null;
            super.bindStatus(message, isLastMessage, statusImageView);
            // Only failed and Uploading statuses change the containers here; any other status
            // keeps what bindMessage set.
            if (Message.Status.isFailed(message.getStatus())) {
                showFailedState();
            } else if (message.getStatus() == Message.Status.Uploading) {
                this.showUploadingState();
            }

        }
    }

    @Override
    public final void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        this.message = message;
        this.chat = chat;
        Message.Attachment attachment = message.getAttachment();
        // Without an attachment nothing audio-specific is bound; only the base bind and the two
        // fields apply.
        if (attachment != null) {
            // isLeftAligned() is treated as the operator side throughout. Left-aligned bubbles get
            // the operator colours and hide the comment status view, while right-aligned ones show
            // it and bind a status icon.
            boolean isOutgoing = this.isLeftAligned();
            if (isOutgoing) {
                this.getCommentStatusView().setVisibility(View.GONE);
            } else {
                this.getCommentStatusView().setVisibility(View.VISIBLE);
                this.bindStatusIcon(message);
            }

            // Progress is cleared early so a holder bound again does not keep the previous clip's
            // position on the branches below that never set it.
            this.seekBar.setProgress(0);
            Message.Attachment attachmentd = message.getAttachment();
            // Stays empty if building fails before the first assignment. If only the file-name
            // encoding fails, the link keeps everything up to file_size. The same string goes to
            // the playback helpers, the progress registration and both click listeners, so the
            // same message yields the same key on every bind.
            String link = "";

            try {
                // Example: with base URL B, screen name S and visitor id V this gives
                // B/visitor/v2/S/conversations/V/download?url=<attachment url>&file_size=<size>.
                // Only the file name is URL-encoded as UTF-8; the url parameter is appended as is.
                link = ApiEndpoints.getBaseUrl() + String.format("/visitor/v2/%1$s/conversations/%2$s/download", LiveChatUtil.getScreenName(), chat.getVisitorid()) + "?url=" + attachmentd.getUrl() + "&file_size=" + attachmentd.getSize();
                link = link + "&file_name=" + URLEncoder.encode(attachmentd.getFileName(), "UTF-8");
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }

            String time = message.getFormattedClientTime();
            boolean hasComment = message.getHasComment();
            // A commented message draws its own card background, pads all four sides and uses the
            // captioned colour attributes. An uncommented one has no bubble background and zero
            // bottom padding, and shows its time in timeText below the player.
            if (hasComment) {
                this.commentContainer.setVisibility(View.GONE);
                this.bubbleLayout.setPadding(BaseMessageHolder.getBubblePadding(), BaseMessageHolder.getBubblePadding(), BaseMessageHolder.getBubblePadding(), BaseMessageHolder.getBubblePadding());
                this.bindComment(message);
                if (isOutgoing) {
                    this.progressView.setColor(m.g(this.getContext(),R.attr.chat_audio_icon_operator_captioned));
                    this.statusIcon.setColorFilter(m.g(this.getContext(),R.attr.chat_audio_icon_operator_captioned));
                    this.seekBar.getProgressDrawable().setColorFilter(m.g(this.getContext(),R.attr.chat_audio_seek_operator_captioned), PorterDuff.Mode.SRC_IN);
                    this.actionArea.setBackground(m.e(m.g(this.getContext(),R.attr.chat_audio_button_bg_operator_captioned)));
                    getMessageTextView().setTextColor(m.g(this.getContext(),android.R.attr.textColorPrimary));
                    this.durationText.setTextColor(m.g(this.getContext(),R.attr.chat_audio_duration_operator_captioned));
                    this.seekBar.getThumb().setTint(m.g(this.getContext(),R.attr.chat_audio_thumb_operator_captioned));
                } else {
                    this.progressView.setColor(m.g(this.getContext(),R.attr.chat_audio_icon_visitor_captioned));
                    this.statusIcon.setColorFilter(m.g(this.getContext(),R.attr.chat_audio_icon_visitor_captioned));
                    this.seekBar.getProgressDrawable().setColorFilter(m.g(this.getContext(),R.attr.chat_audio_seek_visitor_captioned), PorterDuff.Mode.SRC_IN);
                    this.actionArea.setBackground(m.e(m.g(this.getContext(),R.attr.chat_audio_button_bg_visitor_captioned)));
                    getMessageTextView().setTextColor(m.g(this.getContext(),R.attr.chat_message_text_visitor));
                    this.durationText.setTextColor(m.g(this.getContext(),R.attr.chat_audio_duration_visitor_captioned));
                    this.seekBar.getThumb().setTint(m.g(this.getContext(),R.attr.chat_audio_thumb_visitor_captioned));
                }

                if (isOutgoing) {
                    this.getCommentStatusView().setVisibility(View.GONE);
                } else {
                    this.getCommentStatusView().setVisibility(View.VISIBLE);
                    this.bindStatusIcon(message);
                }

                ViewUtils.applyBackground(this.bubbleLayout, null, BaseMessageHolder.getBubblePadding(), m.g(this.getContext(),R.attr.chat_card_bg));
            } else {
                this.bubbleLayout.setBackground(null);
                this.commentContainer.setVisibility(View.VISIBLE);
                // The comment's own time and status views are hidden because timeText and
                // errorIcon take their place when there is no comment.
                ViewUtils.hide(this.getCommentTimeView());
                ViewUtils.hide(this.getCommentStatusView());
                this.bubbleLayout.setPadding(BaseMessageHolder.getBubblePadding(), BaseMessageHolder.getBubblePadding(), BaseMessageHolder.getBubblePadding(), 0);
                this.timeText.setText(time);
                if (isOutgoing) {
                    this.progressView.setColor(m.g(this.getContext(),R.attr.chat_audio_icon_operator));
                    this.statusIcon.setColorFilter(m.g(this.getContext(),R.attr.chat_audio_icon_operator));
                    this.seekBar.getProgressDrawable().setColorFilter(m.g(this.getContext(),R.attr.chat_audio_seek_operator), PorterDuff.Mode.SRC_IN);
                    this.actionArea.setBackground(m.e(m.g(this.getContext(),R.attr.chat_audio_button_bg_operator)));
                    this.timeText.setTextColor(m.g(this.getContext(),R.attr.chat_time_text_operator));
                    this.durationText.setTextColor(m.g(this.getContext(),R.attr.chat_audio_duration_operator));
                    this.seekBar.getThumb().setTint(m.g(this.getContext(),R.attr.chat_audio_thumb_operator));
                } else {
                    this.progressView.setColor(m.g(this.getContext(),R.attr.chat_audio_icon_visitor));
                    this.statusIcon.setColorFilter(m.g(this.getContext(),R.attr.chat_audio_icon_visitor));
                    this.seekBar.getProgressDrawable().setColorFilter(m.g(this.getContext(),R.attr.chat_audio_seek_visitor), PorterDuff.Mode.SRC_IN);
                    this.actionArea.setBackground(m.e(m.g(this.getContext(),R.attr.chat_audio_button_bg_visitor)));
                    this.timeText.setTextColor(m.g(this.getContext(),R.attr.chat_time_text_visitor));
                    this.durationText.setTextColor(m.g(this.getContext(),R.attr.chat_audio_duration_visitor));
                    this.seekBar.getThumb().setTint(m.g(this.getContext(),R.attr.chat_audio_thumb_visitor));
                }

                isOutgoing = this.isLeftAligned();
                // Operator-side bubbles never show the error icon; visitor-side ones show it and
                // call bindStatusIcon for the message.
                if (isOutgoing) {
                    this.errorIcon.setVisibility(View.GONE);
                } else {
                    this.errorIcon.setVisibility(View.VISIBLE);
                    this.bindStatusIcon(message);
                }
            }

            // Any status other than Sent puts the holder in the failed or uploading state unless
            // isRead() is exactly TRUE; a null isRead() counts as unread. Seeking stays disabled
            // meanwhile, and the stored duration text is shown.
            if (message.getStatus() != Message.Status.Sent && !Boolean.TRUE.equals(message.isRead())) {
                this.durationText.setText(message.getExtras().getMediaDurationText());
                this.setSeekEnabled(false);
                if (Message.Status.isFailed(message.getStatus())) {
                    this.showFailedState();
                } else {
                    this.showUploadingState();
                }
            } else {
                File localFIle = null;
                if (message.getExtras() != null && message.getExtras().getLocalFilePath() != null) {
                    localFIle = new File(message.getExtras().getLocalFilePath());
                }

                // The local copy counts only if extras name a path, the file exists and the
                // recorded local size is at least the attachment size. For example, 40000 recorded
                // bytes against a 50000-byte attachment falls through to the download branch.
                if (localFIle != null && localFIle.exists() && message.getAttachment() != null && message.getExtras().getLocalFileSize() >= message.getAttachment().getSize()) {
                    this.downloadContainer.setVisibility(View.GONE);
                    this.playContainer.setVisibility(View.VISIBLE);
                    this.setSeekEnabled(true);
                    if (com.zoho.livechat.android.utils.d_2.c(link)) {
                        this.playPauseIcon.setImageDrawable(this.getPauseDrawable(this.isLeftAligned(), message.getHasComment()));
                    } else {
                        this.playPauseIcon.setImageDrawable(this.getPlayDrawable(this.isLeftAligned(), message.getHasComment()));
                    }

                    // The duration string from extras must parse as an int. It sets the bar's
                    // maximum, and SeekBar clamps a larger stored progress to it.
                    this.seekBar.setMax(Integer.parseInt(LiveChatUtil.getString(message.getExtras().getMediaDuration())));
                    int progress = com.zoho.livechat.android.utils.e_2.a(link);
                    this.seekBar.setProgress(0);
                    // A stored position of 0 shows the full duration text; any other value shows
                    // the elapsed time. For example, 65000 gives 1 minute and 05 seconds through
                    // formatDuration.
                    if (progress != 0) {
                        this.seekBar.setProgress(progress);
                        String time1 = formatDuration(progress + "");
                        this.durationText.setText(time1);
                    } else {
                        this.durationText.setText(message.getExtras().getMediaDurationText());
                    }

                    ProgressUpdater progressCallback = new ProgressUpdater(this, message);
                    // Registered under the link, the same key used for the progress lookup above.
                    com.zoho.livechat.android.utils.e_2.a.put(link, progressCallback);
                    this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, link, message, localFIle));
                    // The download container stops taking clicks, and the action area gets the
                    // five-argument listener, which carries the local file because one is now
                    // available.
                    this.downloadContainer.setOnClickListener(null);
                    this.actionArea.setOnClickListener(new MultiActionClickListener(this, link, message, localFIle, 0));
                } else {
                    // Until the file is local, the duration label shows the attachment size,
                    // formatted by TimeUtils.formatFileSize.
                    this.durationText.setText(TimeUtils.formatFileSize(message.getAttachment().getSize()));
                    this.setSeekEnabled(false);
                    FileDownloader tracker = FileDownloader.getInstance();
                    String id = message.getId();
                    // While a download for this message id is in activeDownloads, the spinner
                    // shows and the action area takes no taps. On the visitor side, a commented
                    // message tints that icon with chat_accent_color.
                    if (tracker.activeDownloads.contains(id)) {
                        this.downloadContainer.setVisibility(View.VISIBLE);
                        this.playContainer.setVisibility(View.GONE);
                        if (isLeftAligned()) {
                            this.statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(this.getContext(), R.drawable.chat_ic_downloading, m.g(this.getContext(), R.attr.chat_audio_icon_operator)));
                        } else {
                            if (message.getHasComment()) {
                                this.statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(this.getContext(), R.drawable.chat_ic_downloading, m.g(this.getContext(), R.attr.chat_accent_color)));
                            } else {
                                this.statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(this.getContext(), R.drawable.chat_ic_downloading, m.g(this.getContext(), R.attr.chat_audio_icon_visitor)));
                            }

                        }

                        this.progressView.setVisibility(View.VISIBLE);
                        if (!this.progressView.d) {
                            this.progressView.setIndeterminate(true);
                        }

                        this.actionArea.setOnClickListener(null);
                    } else {
                        // With no download running, the player area shows the download icon and
                        // gets the four-argument listener, which takes the chat instead of a local
                        // file.
                        this.downloadContainer.setVisibility(View.GONE);
                        this.playContainer.setVisibility(View.VISIBLE);
                        this.playPauseIcon.setImageDrawable(this.getDownloadDrawable(this.isLeftAligned(), message.getHasComment()));
                        this.actionArea.setOnClickListener(new MultiActionClickListener(this, message, link, chat));
                    }

                }
            }
        }
    }

    /**
     * Takes milliseconds as a decimal string, drops the sub-second part and returns minutes, a
     * colon and seconds padded to two digits. For example, "125999" gives 125 seconds, which is 2
     * minutes and 05. Null in gives null out, and a non-numeric string makes Long.valueOf throw
     * NumberFormatException.
     */
    public static String formatDuration(String durationMillis) {
        if (durationMillis != null) {
            long millis = Long.valueOf(durationMillis) / 1000L;
            long minutes = millis / 60L;
            long seconds = millis % 60L;
            return StringUtils.concat(StringUtils.concatNumber(minutes, ""), ":", seconds < 10L ? "0" + seconds : "" + seconds);
        } else {
            return null;
        }
    }

    public AudioAttachmentViewHolder(View view, ChatItemListener itemCallbacks) {
        super(view, itemCallbacks);
    }


    /**
     * A tap on a failed upload sends the local copy again through the chat screen, under the
     * message's own time so the failed message is the one resent. [result] names this holder and
     * the attachment kind (3 file, 4 audio); [icon] and [chat] are the ones the tap came from.
     */
    public final void handleAttachmentClick(SalesIQChat chat, Message message, ImageView icon, ChatFragment fragment, ResultHandler result) {
        resendFailedUpload(message, fragment, this::showUploadingState);
    }
}
