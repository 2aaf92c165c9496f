package app.chat.ui2;

import android.util.Patterns;
import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;

/**
 * Click handler for the email input card; reads the entered text from the adapter's inputValues.
 */
public final class EmailSubmitListener implements View.OnClickListener {
    public final EmailInputHolder2 holder;
    public final Message message;

    public EmailSubmitListener(EmailInputHolder2 holder, Message message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Get current input from adapter state
        EmailInputHolder2 emailHolder = holder;
        String value = null;
        Hashtable inputState = emailHolder.inputState.inputValues;
        if (inputState != null) {
            value = (String) inputState.get("value");
        }

        // The check uses the Android e-mail address pattern on the trimmed value, which is also
        // the value that gets sent.
        if (value != null && value.trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()) {
            emailHolder.actionListener.sendMessage(value.trim(), Message.Type.WidgetInputEmail, value.trim(), null);
            // Clear input state
            emailHolder.inputState.inputValues = null;
        } else {
            // Missing, blank or non-matching input shows the card error and leaves the stored
            // input in place.
            emailHolder.showInputError(message.getMeta(), true);
        }
    }
}
