/*
 * Binds a message row whose content is always the fixed file-uploaded string rather than the
 * message text. The textView field must be assigned before bind runs. It is shown with an
 * AboutClickListener using code 13 only when the chat is non-null with status 2, and hidden
 * otherwise.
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

public final class ActionTextHolder extends BaseMessageHolder {
    public TextView textView;
    public ChatFragment actionHandler;
    public ActionTextHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        final TextView channelButtons = textView;
        ChatAdapter.bindContent(getContentView(), getContext().getString(R.string.livechat_bot_chat_file_uploaded), message, isOwnMessage());
        if(chat != null && chat.getStatus() == 2 ) {
            channelButtons.setVisibility(View.VISIBLE);
            channelButtons.setOnClickListener(new AboutClickListener(this, 13));
        } else {
            channelButtons.setVisibility(View.GONE);
        }
    }
}
