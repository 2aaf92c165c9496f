/*
 * Starts a file download for one attachment of one message when its view is clicked, then marks
 * the attachment row as downloading. The holder, message, URL, attachment and chat are fixed at
 * construction and reused on every click.
 */
package app.chat.ui2;

import android.view.View;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import downloads.FileDownloader;

public final class AttachmentDownloadListener implements View.OnClickListener {
    public final FileAttachmentHolder holder;
    public final Message message;
    public final String url;
    public final Message.Attachment attachment;
    public final SalesIQChat chat;

    public AttachmentDownloadListener(FileAttachmentHolder fileAttachmentHolder, Message message, String str, Message.Attachment attachment, SalesIQChat salesIQChat) {
        this.holder = fileAttachmentHolder;
        this.message = message;
        this.url = str;
        this.attachment = attachment;
        this.chat = salesIQChat;
    }

    @Override
    public final void onClick(View view) {
        FileAttachmentHolder fileAttachmentHolder = this.holder;
        Message message = this.message;
        // The file name is built from the attachment's name and the message id read as a long, and
        // the size is taken from the attachment.
        FileDownloader.getInstance().download(message.getChatId(), message.getId(), this.url, com.zoho.livechat.android.utils.q_2.INSTANCE.getFileName(this.attachment.getFileName(), LiveChatUtil.getLong(message.getId())), this.attachment.getSize());
        fileAttachmentHolder.actionIcon.setImageResource(R.drawable.chat_ic_downloading);
        // The downloading icon is set first; bindMessage then redraws the row with the same chat
        // and message.
        fileAttachmentHolder.bindMessage(this.chat, message);
    }
}
