/*
 * Binds a chat message that carries a file attachment into its row: name, formatted size, an
 * extension label, the caption layout, colours for its side, and one of four action states (open,
 * download, retry or uploading). bindMessage does this in a fixed order. It stores the chat, lays
 * out the caption and colours the views by alignment, then picks the action from the message
 * status and whether a complete local copy exists. bindStatus and showUploadingState are called
 * from bindMessage and from the resend path in handleAttachmentClick, so the retry and uploading
 * looks come from the same code whichever route sets them. When the message has no attachment,
 * only the base bind and prepareMessage run.
 */
package app.chat.ui2;

import com.obtarix.routemap.R;
import handlers.ResultHandler;

import app.api.ApiEndpoints;
import app.chat.ui.ChatFragment;
import app.ui.listeners.ClickDispatcher;
import viewext.ViewBackgroundsKt;
import app.chat.listeners.ChatItemListener;
import downloads.FileDownloader;
import formatting.TimeUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.customviews.CircularProgressView;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.m;

import java.io.File;
import java.net.URLEncoder;

public final class FileAttachmentHolder extends BaseMessageHolder {

    public ImageView actionIcon;
    public ImageView fileIcon;
    public TextView extensionView;

    public View backgroundView;
    public TextView fileNameView;
    public TextView fileSizeView;
    public RelativeLayout openLayout;
    public RelativeLayout downloadLayout;
    public AppCompatImageView retryIcon;
    public CircularProgressView progressView;
    public ConstraintLayout commentLayout;
    public ConstraintLayout contentLayout;
    public MobilistenTextView titleView;
    public MobilistenTextView subtitleView;
    /**
     * Set on every bindMessage to the chat that the current attachment belongs to.
     */
    public SalesIQChat chat;
    public ChatFragment messageActions;
    /**
     * In the sent path, bindMessage gives this view an open listener or a download listener, or
     * clears its listener while a download is queued.
     */
    public View bubbleView;

    public FileAttachmentHolder(View convertView, ChatItemListener callback) {
        super(convertView, callback);
    }

    @Override
    public final void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);
        this.chat = salesIQChat;
        Message.Attachment attachment = message.getAttachment();
        // Runs before the attachment check, so it also runs for messages without an attachment,
        // where nothing later in this method does.
        prepareMessage(message);
        if (attachment != null) {
            String name = attachment.getFileName();
            fileNameView.setText(name);
            String text = TimeUtils.formatFileSize(attachment.getSize());
            fileSizeView.setText(text);
            Context context = extensionView.getContext();
            String fileName = attachment.getFileName();
            String extension;
            // text after the last dot; names without a dot or starting with it get the default label
            try {
                // Examples: "report.pdf" has its last dot at 6 and gives "pdf"; ".env" has it at 0
                // and gives null; "archive." gives an empty string, which the isEmpty check below
                // also turns into the unknown label.
                if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
                    extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                } else {
                    extension = null;
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
                extension = null;
            }
            extensionView.setText(TextUtils.isEmpty(extension) ? context.getString(R.string.chat_file_type_unknown) : extension);
            // The cast assumes the comment layout always carries margin params; any other
            // params type throws here.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commentLayout.getLayoutParams();
            // With a comment, this card's comment layout is hidden and the message text view is
            // shown in the primary or visitor text colour, with the shared comment top margin.
            if (message.getHasComment()) {
                commentLayout.setVisibility(View.GONE);
                params.topMargin = BaseMessageHolder.getCommentTopMargin();
                // Right-aligned rows show and bind the footer here and again in the second
                // alignment check; left-aligned rows end with it hidden.
                if (isLeftAligned()) {
                    getMessageTextView().setTextColor(m.g(getContext(), android.R.attr.textColorPrimary));
                } else {
                    getMessageTextView().setTextColor(m.g(getContext(), R.attr.chat_message_text_visitor));
                    getFooterView().setVisibility(View.VISIBLE);
                    bindFooter(message);
                }
                retryIcon.setVisibility(View.GONE);
                getMessageView().setVisibility(View.VISIBLE);
                if (isLeftAligned()) {
                    getFooterView().setVisibility(View.GONE);
                } else {
                    getFooterView().setVisibility(View.VISIBLE);
                    bindFooter(message);
                }
                // A message that replies to another gets null radii instead of the shared bubble
                // radii.
                ViewBackgroundsKt.setRoundedBackground(bubbleView, m.g(contentLayout.getContext(), R.attr.chat_file_captioned_bg), message.getReplyTo() != null ? null : BaseMessageHolder.getBubbleRadii());
            } else {
                // Without a comment, the comment layout shows in its side's bubble colour with a
                // top margin of 0, and the text view and footer are hidden; only right-aligned
                // rows show retryIcon and bind status into it.
                commentLayout.setVisibility(View.VISIBLE);
                if (isLeftAligned()) {
                    commentLayout.setBackgroundColor(m.g(commentLayout.getContext(), R.attr.chat_bubble_operator));
                    bubbleView.setBackgroundColor(m.g(bubbleView.getContext(), R.attr.chat_bubble_operator));
                } else {
                    commentLayout.setBackgroundColor(m.g(commentLayout.getContext(), R.attr.chat_bubble_visitor));
                    bubbleView.setBackgroundColor(m.g(bubbleView.getContext(), R.attr.chat_bubble_visitor));
                }
                params.topMargin = 0;
                getFooterView().setVisibility(View.GONE);
                getMessageView().setVisibility(View.GONE);
                if (isLeftAligned()) {
                    retryIcon.setVisibility(View.GONE);
                } else {
                    retryIcon.setVisibility(View.VISIBLE);
                    bindStatus(message, false, retryIcon);
                }
            }
            commentLayout.setLayoutParams(params);
            // Left-aligned rows take every themed colour below from the operator attributes and
            // the rest from the visitor attributes; both branches set the same ten views.
            if (isLeftAligned()) {
                subtitleView.setTextColor(m.g(fileNameView.getContext(), R.attr.chat_time_text_operator));
                actionIcon.setColorFilter(m.g(actionIcon.getContext(), R.attr.chat_file_icon_operator));
                fileNameView.setTextColor(m.g(fileNameView.getContext(), R.attr.chat_file_name_operator));
                fileSizeView.setTextColor(m.g(fileNameView.getContext(), R.attr.chat_file_size_operator));
                backgroundView.setBackground(m.e(m.g(fileNameView.getContext(), R.attr.chat_file_type_bg_operator)));
                extensionView.setTextColor(m.g(fileNameView.getContext(), R.attr.chat_file_type_text_operator));
                openLayout.setBackground(m.e(m.g(openLayout.getContext(), R.attr.chat_file_button_bg_operator)));
                downloadLayout.setBackground(m.e(m.g(downloadLayout.getContext(), R.attr.chat_file_button_bg_operator)));
                progressView.setColor(m.g(progressView.getContext(), R.attr.chat_file_icon_operator));
                fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), R.drawable.chat_ic_file, m.g(fileIcon.getContext(), R.attr.chat_file_icon_operator)));
            } else {
                subtitleView.setTextColor(m.g(fileNameView.getContext(), R.attr.chat_time_text_visitor));
                actionIcon.setColorFilter(m.g(actionIcon.getContext(), R.attr.chat_file_icon_visitor));
                fileNameView.setTextColor(m.g(fileNameView.getContext(), R.attr.chat_file_name_visitor));
                fileSizeView.setTextColor(m.g(fileNameView.getContext(), R.attr.chat_file_size_visitor));
                backgroundView.setBackground(m.e(m.g(fileNameView.getContext(), R.attr.chat_file_type_bg_visitor)));
                extensionView.setTextColor(m.g(fileNameView.getContext(), R.attr.chat_file_type_text_visitor));
                openLayout.setBackground(m.e(m.g(openLayout.getContext(), R.attr.chat_file_button_bg_visitor)));
                downloadLayout.setBackground(m.e(m.g(downloadLayout.getContext(), R.attr.chat_file_button_bg_visitor)));
                progressView.setColor(m.g(getContext(), R.attr.chat_file_icon_visitor));
                fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), R.drawable.chat_ic_file, m.g(getContext(), R.attr.chat_file_icon_visitor)));
            }

            // Only a sent message can be opened or downloaded; any other status shows the download
            // layout with either the retry image or the uploading spinner.
            if (message.getStatus() == Message.Status.Sent) {
                File file = null;
                if (message.getExtras() != null && message.getExtras().getLocalFilePath() != null) {
                    file = new File(message.getExtras().getLocalFilePath());
                }
                // The local copy counts only if it exists and its recorded size is at least the
                // attachment size, so a 2048-byte attachment with 1024 bytes recorded still shows
                // download. The extras check above ensures getExtras is non-null whenever file is
                // set.
                if (file != null && file.exists() && message.getExtras().getLocalFileSize() >= attachment.getSize()) {
                    downloadLayout.setVisibility(View.GONE);
                    openLayout.setVisibility(View.VISIBLE);
                    bubbleView.setOnClickListener(new ClickDispatcher(10, this, file));
                } else {
                    // The URL is the API base plus a path holding the screen name and the chat's
                    // visitor id, then query parameters for the attachment URL, its size and the
                    // file name. Only the file name is URL-encoded, so "my file.pdf" becomes
                    // "my+file.pdf". If a step throws, the error is logged and url keeps what was
                    // built before it.
                    String url = "";
                    try {
                        String format = "/visitor/v2/%1$s/conversations/%2$s/download";
                        url = ApiEndpoints.getBaseUrl() + String.format(format, LiveChatUtil.getScreenName(), salesIQChat.getVisitorid());
                        url = url + "?url=" + attachment.getUrl() + "&file_size=" + attachment.getSize();
                        url = url + "&file_name=" + URLEncoder.encode(attachment.getFileName(), "UTF-8");
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                    }
                    downloadLayout.setVisibility(View.VISIBLE);
                    openLayout.setVisibility(View.GONE);
                    // If the message id is already in the downloader's active set, the row shows
                    // the downloading icon and spinner and drops its click listener, so taps do
                    // nothing until the next bind.
                    boolean isQueued = FileDownloader.getInstance().activeDownloads.contains(message.getId());
                    if (isQueued) {
                        actionIcon.setImageResource(R.drawable.chat_ic_downloading);
                        progressView.setVisibility(View.VISIBLE);
                        if (!progressView.d) {
                            progressView.setIndeterminate(true);
                        }
                        bubbleView.setOnClickListener(null);
                    } else {
                        actionIcon.setImageResource(R.drawable.chat_ic_download);
                        progressView.setVisibility(View.GONE);
                        // In the idle state, the listener receives the URL built above together
                        // with the message, attachment and chat.
                        bubbleView.setOnClickListener(new AttachmentDownloadListener(this, message, url, attachment, salesIQChat));
                    }
                }
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
                // A failed message hides the small retry icon and puts the retry image in the
                // action slot; every other unsent status is treated as uploading.
                if (Message.Status.isFailed(message.getStatus())) {
                    retryIcon.setVisibility(View.GONE);
                    actionIcon.setImageResource(R.drawable.siq_ic_message_retry);
                    progressView.setVisibility(View.GONE);
                } else {
                    showUploadingState();
                }
            }
        }
    }

    /**
     * Keeps the comment layout's visibility in step with bindMessage: hidden when the message has
     * a comment, shown otherwise.
     */
    @Override
    public final void bindComment(Message message) {
        super.bindComment(message);
        if (message.getHasComment()) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless status display is enabled. The icon passed to the base class is
     * retryIcon only when the currently bound message has no comment, and null otherwise; the
     * statusView argument is not used. A failed status switches the action slot to retry,
     * Uploading shows the spinner, and other statuses leave the action views unchanged.
     */
    @Override
    public final void bindStatus(Message message, boolean showTime, ImageView statusView) {
        if (isStatusEnabled()) {
            ImageView iconView = currentMessage.getComment() == null ? retryIcon : null;
            super.bindStatus(message, showTime, iconView);
            if (Message.Status.isFailed(message.getStatus())) {
                retryIcon.setVisibility(View.GONE);
                actionIcon.setImageResource(R.drawable.siq_ic_message_retry);
                progressView.setVisibility(View.GONE);
            } else {
                if (message.getStatus() == Message.Status.Uploading) {
                    showUploadingState();
                }
            }
        }
    }

    @Override
    public final MobilistenTextView getTitleView() {
        return titleView;
    }

    @Override
    public final MobilistenTextView getSubtitleView() {
        return subtitleView;
    }

    /**
     * Shared uploading look: downloading icon, visible spinner and hidden open layout.
     * Indeterminate mode is turned on only when progressView.d is false.
     */
    public final void showUploadingState() {
        actionIcon.setImageResource(R.drawable.chat_ic_downloading);
        progressView.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
        if (!progressView.d) {
            progressView.setIndeterminate(true);
        }
    }

    /**
     * A tap on a failed upload sends the local copy again through the chat screen, under the
     * message's own time so the failed message is the one resent. [result] names this holder and
     * the attachment kind (3 file, 4 audio); [icon] and [chat] are the ones the tap came from.
     */
    public final void handleAttachmentClick(SalesIQChat chat, Message message, ImageView icon, ChatFragment fragment, ResultHandler result) {
        // The chat, icon and result arguments are not read here. resendFailedUpload gets
        // showUploadingState as its callback, the same look bindMessage uses for unsent messages
        // that have not failed.
        resendFailedUpload(message, fragment, this::showUploadingState);
    }
}
