/*
 * Shows a chat message with an optional rounded card image and, for the last message of a chat
 * with status 2, 5 or 6 whose meta has an input card, a password box, a submit button and an
 * edit-button area. The constructor finds and styles every view itself and receives the shared
 * ChatAdapter and fragment directly. Keystrokes are mirrored into inputState.inputValues, which
 * bind reads back to restore a draft; PasswordSubmitClickListener reads the field's text instead
 * and clears the map after sending.
 */
package app.chat.ui2;

import app.chat.ChatAdapter;
import actions.ClickAction;
import app.ui.actions.ClickActionListener;
import app.chat.ui.ChatFragment;
import imaging.ImageLoader;
import utils.FontUtils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.m;

import java.util.Hashtable;

public final class PasswordInputHolder extends BaseMessageHolder implements TextWatcher {
    public final ConstraintLayout rootLayout;
    public final ImageView cardImage;
    public final LinearLayout inputContainer;
    public final EditText inputField;
    public final LinearLayout submitButton;
    public final RelativeLayout editContainer;
    public final ImageView clearIcon;
    public final TextView errorText;
    public final TextView timestampView;
    public final ChatAdapter inputState;
    public final ChatFragment callback;

    /**
     * The fragment passed as viewClickListener is kept as callback for sending, while
     * actionListener goes to the base class.
     */
    public PasswordInputHolder(final ConstraintLayout itemView, final ConstraintLayout readReceipt, final ChatFragment viewClickListener, final ChatAdapter chatAdapter, final ChatFragment actionListener) {
        super(itemView, actionListener);
        this.readReceiptLayout = readReceipt;
        this.callback = viewClickListener;
        this.inputState = chatAdapter;

        this.rootLayout = itemView.findViewById(R.id.root_layout);
        this.cardImage = itemView.findViewById(R.id.card_image);
        this.inputContainer = itemView.findViewById(R.id.inputContainer);
        this.inputField = itemView.findViewById(R.id.editView);
        // The field background comes from m.f with the same attribute id that tints the submit
        // button below.
        Drawable inputBg = m.f(m.g(inputField.getContext(), 2130969922), 0, 0, FontUtils.dpToPx(4f));
        inputField.setBackground(inputBg);
        inputField.setTypeface(FontUtils.normalTypeface);
        initInputField(inputField);

        this.submitButton = itemView.findViewById(R.id.submitBtn);
        // The submit button's existing background is tinted in place, so the layout must give it
        // one.
        Drawable submitButtonBgShape = this.submitButton.getBackground();
        submitButtonBgShape.setColorFilter(m.g(this.submitButton.getContext(), 2130969922), PorterDuff.Mode.SRC_ATOP);

        TextView submitButtonText = itemView.findViewById(R.id.submitBtnText);
        submitButtonText.setTextColor(m.g(this.submitButton.getContext(), 2130968850));
        submitButtonText.setTypeface(FontUtils.boldTypeface);

        this.editContainer = itemView.findViewById(R.id.editBtnContainer);
        this.clearIcon = itemView.findViewById(R.id.editBtn);
        clearIcon.setColorFilter(m.g(clearIcon.getContext(), 2130970056), PorterDuff.Mode.SRC_ATOP);

        this.errorText = itemView.findViewById(R.id.errorField);
        errorText.setTypeface(FontUtils.normalTypeface);
        this.timestampView = itemView.findViewById(R.id.timeText);
        timestampView.setTypeface(FontUtils.normalTypeface);
    }

    @Override
    public final void bind(final SalesIQChat chat, final Message message) {
        super.bind(chat, message);
        applyBackgroundAttr(rootLayout, 2130970035);
        ChatAdapter.bindContent(getMessageTextView(), message.getContent(), message, isOwnMessage(), !message.isLastMessage());
        // Stays true only when neither the image nor the input box is shown; it is passed to
        // bindTimeView.
        boolean isCardNull = true;

        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null) {
            String imageUrl = com.google.android.gms.internal.auth.a_2.h(message);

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
        cardImage.setOnClickListener(new ClickAction(10, PasswordInputHolder.this, message));

        // Any failed condition hides both the input container and the submit button.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && (message.getMeta() != null && message.getMeta().getInputCard() != null)) {
            isCardNull = false;
            inputContainer.setVisibility(View.VISIBLE);

            String placeHolder = message.getMeta().getInputCard().getPlaceholder();
            inputField.setHint(placeHolder);

            // The submit button's visibility is set along with the input container in both
            // branches.
            submitButton.setVisibility(View.VISIBLE);
            // Hidden on each bind so an earlier error does not carry over.
            errorText.setVisibility(View.GONE);

            String inputString = null;
            if (inputState.inputValues != null) {
                inputString = (String) inputState.inputValues.get("value");
            }

            // Only a draft typed earlier is restored; no preset value from the input card is used,
            // so the box otherwise starts empty.
            if (inputString != null && inputString.length() > 0) {
                inputField.setText(inputString);
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                inputField.setText(null);
            }

            editContainer.setOnClickListener(new ClickActionListener(PasswordInputHolder.this, 5));
            submitButton.setOnClickListener(new PasswordSubmitClickListener(PasswordInputHolder.this));
        } else {
            this.inputContainer.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.GONE);
        }

        // Applied on every bind, including when the input box is hidden.
        applyInputTheme(inputField);

        bindTimeView(message, isCardNull, this.timestampView);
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
