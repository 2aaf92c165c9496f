/*
 * Binds a message row whose content comes from the message and whose text view carries the
 * end-chat title. The view is shown with an AboutClickListener using code 12 only when the message
 * is the last one, its meta sets hideInput to true and the chat status is 1, 5, 6 or 7; otherwise
 * it is hidden.
 */
package app.chat.ui2;

import app.chat.ChatAdapter;
import app.ui.clicks.AboutClickListener;
import app.chat.ui.ChatFragment;

import android.view.View;
import android.widget.TextView;

import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class ChatActionHolder extends BaseMessageHolder {
    public TextView textView;
    public ChatFragment actionHandler;

    public ChatActionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        final TextView channelButtons = textView;

        ChatAdapter.bindContent(getContentView(), message.getContent(), message, isOwnMessage());
        channelButtons.setText(R.string.livechat_endchat_title_without_question);
        // chat is read without a null check, but only after the earlier conditions pass.
        if(message.isLastMessage() && message.getMeta() != null && Boolean.TRUE.equals(message.getMeta().getHideInput()) && (chat.getStatus() == 1 || chat.getStatus() == 7 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            channelButtons.setVisibility(View.VISIBLE);
            channelButtons.setOnClickListener(new AboutClickListener(this, 12));
        } else {
            channelButtons.setVisibility(View.GONE);
        }
    }
}
