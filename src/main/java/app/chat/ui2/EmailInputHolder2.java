/*
 * Binds a chat message that asks for an email address: it shows the message text, an optional card
 * image and, on the chat's last message in one of three status values, an input box with a submit
 * button. Typed text is stored in the shared ChatAdapter's inputValues table under the key
 * "value", so a rebind restores it before falling back to the card's preset value. Each bind
 * checks the field against Android's email pattern and shows or hides the error line, and any edit
 * hides that line again until the next bind.
 */
package app.chat.ui2;

import app.chat.ui.ChatFragment;

import android.graphics.Color;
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

import app.chat.ChatAdapter;
import app.dispatch.TaskRunnable;

import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.ChatFlags;
import app.images.ImageLoader;

import java.util.Hashtable;
import java.util.List;

public final class EmailInputHolder2 extends BaseMessageHolder implements TextWatcher {

    public final ChatFragment actionListener;
    public final ChatAdapter inputState;
    public final ImageView cardImage;
    public final EditText inputField;
    public final LinearLayout inputContainer;
    public final RelativeLayout submitButton;
    public final TextView errorText;
    public final TextView statusText;

    public EmailInputHolder2(ConstraintLayout itemView,
                             ConstraintLayout bubble,
                             ChatFragment actionListener,
                             ChatAdapter inputState,
                             ChatFragment feedbackListener) {
        super(itemView, feedbackListener);
        this.bubbleLayout = bubble;
        this.actionListener = actionListener;
        this.inputState = inputState;

        cardImage = itemView.findViewById(R.id.cardImage);
        inputField = itemView.findViewById(R.id.inputField);
        inputField.setBackground(com.zoho.livechat.android.utils.m.f(
                com.zoho.livechat.android.utils.m.g(inputField.getContext(), R.attr.siqchat_input_back),
                Color.TRANSPARENT, Color.TRANSPARENT, ChatFlags.dpToPx(4.0F)));
        inputField.setTypeface(ChatFlags.typeface);
        registerInputField(inputField);
        inputContainer = itemView.findViewById(R.id.inputContainer);
        submitButton = itemView.findViewById(R.id.submitButton);
        errorText = itemView.findViewById(R.id.errorText);
        errorText.setTypeface(ChatFlags.typeface);
        statusText = itemView.findViewById(R.id.statusText);
        statusText.setTypeface(ChatFlags.typeface);
    }

    /**
     * When isError is true the error line becomes visible, with the first server-supplied error
     * for the input card, or the generic invalid-email string when that list is null or empty. If
     * the meta has no input card, the line is shown with whatever text it already held.
     */
    public final void showInputError(Message.Meta meta, boolean isError) {
        if (isError) {
            errorText.setVisibility(View.VISIBLE);
            if (meta.getInputCard() != null) {
                List<String> errors = meta.getInputCard().getError();
                if (errors != null && errors.size() > 0) {
                    errorText.setText(String.valueOf(errors.get(0)));
                } else {
                    errorText.setText(R.string.livechat_invalid_email);
                }
            }
        } else {
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Each keystroke replaces the whole table rather than editing it, so
        // inputState.inputValues holds only the latest full text of this field.
        Hashtable<String, String> inputValues = new Hashtable<>();
        inputValues.put("value", charSequence.toString());
        inputState.inputValues = inputValues;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Hides the error as soon as the user edits; the email check runs again only on the next
        // bind.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public final void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        TextView tv = getContentView();
        ChatAdapter.bindContent(tv, message.getContent(), message, isOwnMessage(), !message.isLastMessage());
        Message.Meta meta = message.getMeta();
        // True only when the meta, its display card and that card's image are all present; it also
        // decides below whether the status counts as text-only.
        boolean isContentVisible = meta != null && meta.getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null;
        if (isContentVisible) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.load(cardImage, message.getMeta().getDisplayCard().getImage(), 10.0F);
        } else {
            cardImage.setVisibility(View.GONE);
        }
        cardImage.setOnClickListener(v -> openImageViewer(message));

        // Set only when neither the input field nor the card image is shown
        boolean isTextOnly = false;
        // The input appears only on the last message, with a non-null chat whose status is 2, 5 or
        // 6 and an input card in the meta; otherwise the container is hidden.
        if (message.isLastMessage() && (null != chat && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) && null != message.getMeta() && null != message.getMeta().getInputCard()) {
            inputContainer.setVisibility(View.VISIBLE);
            String placeholder = message.getMeta().getInputCard().getPlaceholder();
            inputField.setHint(placeholder);

            Hashtable<String, String> values = inputState.inputValues;
            String val = null;
            if (values != null)
                val = values.get("value");
            // Text kept in inputState wins over the card's preset. The preset is copied into
            // inputState so later binds start from the same text. Example: typed "a@b" survives a
            // rebind even if the card preset is "x@y".
            if (val != null && val.length() > 0) {
                inputField.setText(val);
                // Moves the cursor to the end of the restored text.
                inputField.setSelection(inputField.getText().toString().length());
            } else if (message.getMeta().getInputCard().getValue() != null) {
                Hashtable<String, String> inputValues = new Hashtable<>();
                inputValues.put("value", message.getMeta().getInputCard().getValue());
                inputState.inputValues = inputValues;
                inputField.setText(message.getMeta().getInputCard().getValue());
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                inputField.setText(null);
            }

            inputField.post(new TaskRunnable(this, 3));
            String email = inputField.getText().toString().trim();
            // An empty field is not an error. Only non-empty text that fails
            // Patterns.EMAIL_ADDRESS is, after trimming spaces, so "abc" shows the error while ""
            // and "  " do not.
            boolean isError = email.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(email).matches();
            showInputError(message.getMeta(), isError);

            BaseMessageHolder.styleInputField(inputField);

            RelativeLayout btn = submitButton;
            applyRoundedBackground(btn, ChatFlags.dpToPx(3.0F), R.attr.siqchat_input_sendcolor);

            // A new listener is made on each bind, so it holds the message currently bound to this
            // holder.
            btn.setOnClickListener(new EmailSubmitListener(this, message));
        } else {
            inputContainer.setVisibility(View.GONE);
            // Without the input container, the status is text-only exactly when there is no card
            // image.
            isTextOnly = !isContentVisible;
        }
        bindStatus(message, isTextOnly, statusText);
    }
}
