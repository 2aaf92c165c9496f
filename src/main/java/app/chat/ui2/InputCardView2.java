/*
 * Binds an input card message that offers a button to open a date range form. The image is shown
 * only when the display card has an image URL. The button, with the input card's label or a
 * default string, is shown only on the chat's last message and when the chat status is one of 1,
 * 2, 5 or 6. Clicking the button posts an OpenFormRunnable after 200 ms, and that runnable adds
 * the form fragment.
 */
package app.chat.ui2;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.ChatAdapter;
import app.chat.ui.ChatFragment;
import app.ui.listeners.ClickDispatcher;
import app.images.ImageLoader;
import com.obtarix.routemap.R;

public final class InputCardView2 extends BaseMessageHolder implements View.OnClickListener {
    public TextView statusLabel;
    public LinearLayout submitButton;
    public TextView inputLabel;
    /**
     * Assigned outside this class and not read in this class.
     */
    public ChatFragment sendListener;
    public ChatFragment retryListener;
    public ImageView image;

    @Override
    public final void onClick(View view) {
        if (view.getId() == submitButton.getId()) {
            // The form opens 200 ms after the tap on a new Handler, which is bound to the calling
            // thread's looper.
            new Handler().postDelayed(new OpenFormRunnable(this), 200L);
        }
    }

    @Override
    public final void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        TextView contentView = getContentView();
        String messageContent = message.getContent();
        boolean isUser = isOwnMessage();
        boolean isNotLastMessage = !message.isLastMessage();
        ChatAdapter.bindContent(contentView, messageContent, message, isUser, isNotLastMessage);

        // Tells updateStatus whether the image is hidden; it is true only when no image is shown
        // and no button is shown.
        boolean isImageHidden;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            image.setVisibility(View.VISIBLE);
            isImageHidden = false;
            ImageLoader.loadRounded(image, message.getMeta().getDisplayCard().getImage(), 10.0f);
        } else {
            image.setVisibility(View.GONE);
            isImageHidden = true;
        }

        // The image gets a click listener even when it is hidden.
        ClickDispatcher clickDispatcher = new ClickDispatcher(16, this, message);
        image.setOnClickListener(clickDispatcher);

        boolean isLastMessage = message.isLastMessage();
        LinearLayout submitView = this.submitButton;
        if (isLastMessage && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5
                // A form's question is asked while the chat waits (status 1).
                || chat.getStatus() == 1)) {
            // Meta or its input card may be absent; the label is then treated as missing.
            String inputLabelText = message.getMeta() != null && message.getMeta().getInputCard() != null ? message.getMeta().getInputCard().getLabel() : null;
            TextView labelView = this.inputLabel;
            // With no label from the input card, the button shows the chat_date_card_pick string.
            if (inputLabelText == null) {
                labelView.setText(R.string.chat_date_card_pick);
            } else {
                labelView.setText(inputLabelText);
            }
            submitView.setVisibility(View.VISIBLE);
            submitView.setOnClickListener(this);
            // Showing the button counts as content, so updateStatus is told the image is not
            // hidden.
            isImageHidden = false;
        } else {
            submitView.setVisibility(View.GONE);
        }
        updateStatus(this.message, isImageHidden, statusLabel);
    }

    public InputCardView2(View view) {
        super(view);
        // The calendar card row (siq_msg_calendar_card): its image, the button that opens the date form, its label and the time.
        image = view.findViewById(R.id.siq_calendar_card_image);
        submitButton = view.findViewById(R.id.siq_calendar_card_button);
        inputLabel = view.findViewById(R.id.siq_calendar_card_label);
        statusLabel = view.findViewById(R.id.siq_calendar_card_time);
    }
}
