/*
 * Handles the email submit button: reads the latest text from the holder's inputValues map, shows
 * the error when it is null, blank or fails the email pattern, and otherwise sends the trimmed
 * address.
 */
package app.chat.ui2;

import android.util.Patterns;
import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class EmailSubmitClickListener implements View.OnClickListener {
    public final EmailInputHolder holder;
    public final Message message;

    public EmailSubmitClickListener(EmailInputHolder holder, Message message) {
        this.holder = holder;
        this.message = message;

    }

    @Override
    public final void onClick(View view) {
        String inputString = null;
        if (holder.inputState.inputValues != null) {
            inputString = (String) holder.inputState.inputValues.get("value");
        }

        // Checks run on the trimmed text, so "  " counts as blank.
        if (inputString == null || inputString.trim().length() <= 0 || !Patterns.EMAIL_ADDRESS.matcher(inputString.trim()).matches()) {
            holder.showError(message.getMeta(), true);
        } else {
            // The trimmed address goes both as the shown text and as the value, typed
            // WidgetInputEmail.
            holder.callback.sendMessage(inputString.trim(), Message.f_2.WidgetInputEmail, inputString.trim(), null);
            // Clearing the map after sending stops a later bind from restoring the sent text as a
            // draft.
            holder.inputState.inputValues = null;
        }
    }
}
