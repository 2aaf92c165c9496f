package app.chat.ui2;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ui.ChatFragment;
import app.chat.ChatAdapter;
import app.chat.launcher.ClickAction;
import app.images.ImageLoader;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/**
 * Chat bubble for a card whose button opens a full-screen input form.
 */
public final class ActionCardHolder extends BaseMessageHolder implements View.OnClickListener {
    public Message message;
    public ChatFragment sender;
    public ChatFragment replyListener;
    public View actionView;
    public TextView actionLabel;
    public ImageView cardImage;

    public ActionCardHolder(View itemView) {
        super(itemView);
        // the time-slot card row (siq_msg_calendar_card): its image, the button that opens the time-slot form and its label.
        cardImage = itemView.findViewById(R.id.siq_calendar_card_image);
        actionView = itemView.findViewById(R.id.siq_calendar_card_button);
        actionLabel = itemView.findViewById(R.id.siq_calendar_card_label);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == this.actionView.getId()) {
            // Opening is delayed 200 ms after the tap.
            new Handler().postDelayed(new OpenFragmentRunnable(this), 200);
        }
    }

    @Override
    public final void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        this.message = message;
        ChatAdapter.bindContent(getContentView(), message.getContent(), message, isOwnMessage(), !message.isLastMessage());
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null || message.getMeta().getDisplayCard().getImage() == null) {
            this.cardImage.setVisibility(View.GONE);
        } else {
            this.cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(this.cardImage, message.getMeta().getDisplayCard().getImage(), 10.0f);
        }
        this.cardImage.setOnClickListener(new ClickAction(21, this, message));
        // The action button is only offered on the last message of a chat in statuses 2, 6 or 5
        if (!message.isLastMessage() || chat == null || (chat.getStatus() != 2 && chat.getStatus() != 6 && chat.getStatus() != 5
                // A form's question is asked while the chat waits (status 1).
                && chat.getStatus() != 1)) {
            this.actionView.setVisibility(View.GONE);
            return;
        }
        this.actionView.setVisibility(View.VISIBLE);
        // The label is read from the input card when meta and input card are present.
        String label = (message.getMeta() == null || message.getMeta().getInputCard() == null) ? null : message.getMeta().getInputCard().getLabel();
        // A missing label falls back to a default string resource.
        if (label == null) {
            this.actionLabel.setText(R.string.chat_time_slot_pick);
        } else {
            this.actionLabel.setText(label);
        }
        this.actionView.setOnClickListener(this);
    }
}
