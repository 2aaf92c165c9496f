/*
 * Shows a chat message with an optional rounded card image and, for the last message of a chat
 * with status 2, 5 or 6 whose meta has an input card, a name box with a submit button. Keystrokes
 * are mirrored into inputState.inputValues under "value"; bind restores the box from that map or
 * from the card's preset value, and NameSubmitClickListener reads the same map. The image shows
 * whenever the display card's image field is non-null, and no format check runs on bind. The view
 * fields are assigned from outside, not by the constructor.
 */
package app.chat.ui2;

import app.chat.launcher.ClickAction;
import app.chat.ChatAdapter;
import app.chat.ui.ChatFragment;
import app.images.ImageLoader;
import app.chat.listeners.ChatItemListener;
import app.chat.ChatFlags;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;

public final class NameInputHolder extends BaseMessageHolder implements TextWatcher {
    public ImageView cardImage;
    public LinearLayout inputContainer;
    public EditText inputField;
    public RelativeLayout submitButton;
    public TextView errorText;
    public ChatAdapter inputState;
    public ChatFragment callback;
    public TextView timestampView;

    public NameInputHolder(final View itemView, final ChatItemListener viewClickListener) {
        super(itemView, viewClickListener);
    }

    @Override
    public final void bind(final SalesIQChat chat, final Message message) {
        super.bind(chat, message);
        ChatAdapter.bindContent(getMessageTextView(), message.getContent(), message, isOwnMessage(), !message.isLastMessage());
        // Stays true only when neither the image nor the input box is shown; it is passed to
        // bindStatus.
        boolean isCardNull = true;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null) {
            String imageUrl = message.getMeta().getDisplayCard().getImage();

            if (imageUrl != null) {
                this.cardImage.setVisibility(View.VISIBLE);
                isCardNull = false;
                ImageLoader.loadRounded(cardImage, message.getMeta().getDisplayCard().getImage(), 10f);
            } else {
                this.cardImage.setVisibility(View.GONE);
            }
        } else {
            this.cardImage.setVisibility(View.GONE);
        }

        // Set on every bind, even when the image is hidden.
        cardImage.setOnClickListener(new ClickAction(9, NameInputHolder.this, message));

        // Any failed condition hides the input container.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && (message.getMeta() != null && message.getMeta().getInputCard() != null)) {
            isCardNull = false;
            inputContainer.setVisibility(View.VISIBLE);

            String placeholder = message.getMeta().getInputCard().getPlaceholder();
            inputField.setHint(placeholder);

            // Hidden on each bind so an error shown for an earlier message does not carry over.
            errorText.setVisibility(View.GONE);
            String inputString = null;
            if (inputState.inputValues != null) {
                inputString = (String) inputState.inputValues.get("value");
            }

            // A non-empty draft typed earlier wins over the card's preset value.
            if (inputString != null && inputString.length() > 0) {
                inputField.setText(inputString);
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                if (message.getMeta().getInputCard().getValue() != null) {
                    // The preset is copied into inputValues because the submit listener reads that
                    // map; without it an untouched preset would be rejected as empty.
                    Hashtable<String, String> inputEntry = new Hashtable();
                    inputEntry.put("value", message.getMeta().getInputCard().getValue());
                    inputState.inputValues = inputEntry;

                    inputField.setText(message.getMeta().getInputCard().getValue());
                    inputField.setSelection(inputField.getText().toString().length());
                } else {
                    inputField.setText(null);
                }
            }

            BaseMessageHolder.styleInputField(inputField);

            float fillColorRadius = ChatFlags.dpToPx(3f);
            applyRoundedBackground(submitButton, fillColorRadius, R.attr.chat_accent_color);
            submitButton.setOnClickListener(new NameSubmitClickListener(NameInputHolder.this, message));
        } else {
            this.inputContainer.setVisibility(View.GONE);
        }

        bindStatus(message, isCardNull, this.timestampView);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Any edit hides the error until the next submit.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each change replaces the map with one holding the latest full text.
        Hashtable<String, String> inputEntry = new Hashtable();
        inputEntry.put("value", charSequence.toString());

        inputState.inputValues = inputEntry;
    }
}
