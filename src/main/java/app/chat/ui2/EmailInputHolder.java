/*
 * Shows a chat message with an optional rounded card image and, for the last message of a chat
 * with status 2, 5 or 6 whose meta has an input card, an email box with a submit button. Each
 * keystroke replaces inputState.inputValues with a map holding the text under "value"; bind
 * restores the box from that map or from the input card's preset value, and
 * EmailSubmitClickListener reads the same map when sending. The constructor assigns none of the
 * view fields, so they are set from outside before bind runs.
 */
package app.chat.ui2;

import actions.ClickAction;
import app.chat.ChatAdapter;
import app.chat.ui.ChatFragment;
import imaging.ImageLoader;
import app.chat.listeners.ChatItemListener;
import utils.FontUtils;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;
import java.util.List;

public final class EmailInputHolder extends BaseMessageHolder implements TextWatcher {
    public ImageView cardImage;
    public LinearLayout inputContainer;
    public EditText inputField;
    public RelativeLayout submitButton;
    public TextView errorText;
    /**
     * Owner of inputValues, the map whose "value" entry carries the typed text between this
     * holder's text callbacks, bind and the submit listener.
     */
    public ChatAdapter inputState;
    public ChatFragment callback;
    public ConstraintLayout rootLayout;
    public TextView timestampView;

    public EmailInputHolder(final View itemView, final ChatItemListener viewClickListener) {
        super(itemView, viewClickListener);
    }

    @Override
    public final void bind(final SalesIQChat chat, final Message message) {
        super.bind(chat, message);
        applyBackgroundAttr(rootLayout, 2130970035);
        ChatAdapter.bindContent(getMessageTextView(), message.getContent(), message, isOwnMessage(), !message.isLastMessage());
        // Stays true only when neither the card image nor the input box is shown; the result goes
        // to bindTimeView at the end.
        boolean isCardNull = true;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null) {
            String imageUrl = com.google.android.gms.internal.auth.a_2.h(message);

            if (imageUrl != null) {
                this.cardImage.setVisibility(View.VISIBLE);
                isCardNull = false;
                ImageLoader.loadRounded(cardImage, message.getMeta().getDisplayCard().getImage(), 12f);
            } else {
                this.cardImage.setVisibility(View.GONE);
            }
        } else {
            this.cardImage.setVisibility(View.GONE);
        }

        // Set on every bind, even when the image is hidden.
        cardImage.setOnClickListener(new ClickAction(8, EmailInputHolder.this, message));

        // Every one of these conditions must hold for the box to show; otherwise the whole input
        // container is hidden.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && (message.getMeta() != null && message.getMeta().getInputCard() != null)) {
            isCardNull = false;
            inputContainer.setVisibility(View.VISIBLE);

            String placeHolder = message.getMeta().getInputCard().getPlaceholder();
            inputField.setHint(placeHolder);

            String inputString = null;
            // A draft typed earlier wins over the card's preset value, so rebinding the row keeps
            // what the user entered.
            if (inputState.inputValues != null) {
                inputString = (String) inputState.inputValues.get("value");
            }

            if (inputString != null && (!inputString.isEmpty())) {
                inputField.setText(inputString);
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                if (message.getMeta().getInputCard().getValue() != null) {
                    // The preset is also copied into inputValues because the submit listener reads
                    // that map, not the field; without it, submitting the untouched preset would
                    // be treated as empty.
                    Hashtable<String, String> inputEntry = new Hashtable();
                    inputEntry.put("value", message.getMeta().getInputCard().getValue());
                    inputState.inputValues = inputEntry;

                    inputField.setText(message.getMeta().getInputCard().getValue());
                    inputField.setSelection(inputField.getText().toString().length());
                } else {
                    inputField.setText(null);
                }
            }

            final String value = inputField.getText().toString().trim();
            // Empty text shows no error; only non-empty text that fails the email pattern does, so
            // a box holding only spaces trims to "" and stays free of errors until submit.
            final boolean emailError = (value.length() > 0) && (!Patterns.EMAIL_ADDRESS.matcher(value).matches());
            showError(message.getMeta(), emailError);

            applyInputTheme(inputField);

            float fillColorRadius = FontUtils.dpToPx(3f);
            applyRoundedBackground(submitButton, fillColorRadius, 2130968850);
            submitButton.setOnClickListener(new EmailSubmitClickListener(EmailInputHolder.this, message));
        } else {
            this.inputContainer.setVisibility(View.GONE);
        }

        bindTimeView(message, isCardNull, this.timestampView);
    }

    /**
     * Shows the first error string from the input card, or a built-in string when that list is
     * null or empty; with no input card the view is made visible with its text unchanged. showNow
     * false hides it.
     */
    public final void showError(final Message.Meta meta, final boolean showNow) {
        if (showNow) {
            this.errorText.setVisibility(View.VISIBLE);

            if (meta.getInputCard() != null) {
                List<String> errors = meta.getInputCard().getError();
                if ((errors != null) && (errors.size() > 0)) {
                    errorText.setText((CharSequence) errors.get(0));
                } else {
                    errorText.setText(2131952154);
                }
            }
        } else {
            this.errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Any edit hides the error until the next check.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // A fresh map replaces the old one on each change, holding only the latest full text.
        Hashtable<String, String> inputEntry = new Hashtable();
        inputEntry.put("value", charSequence.toString());

        inputState.inputValues = inputEntry;
    }
}
