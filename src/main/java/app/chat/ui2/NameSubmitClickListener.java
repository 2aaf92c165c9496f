/*
 * Handles the name submit button: reads the latest text from the holder's inputValues map, and
 * either shows an error or sends the trimmed name and clears the map.
 */
package app.chat.ui2;

import android.view.View;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

public final class NameSubmitClickListener implements View.OnClickListener {
    public final NameInputHolder holder;
    public final Message message;

    public NameSubmitClickListener(NameInputHolder holder, Message message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        String inputString = null;
        if (holder.inputState.inputValues != null) {
            inputString = (String) holder.inputState.inputValues.get("value");
        }

        // Only emptiness is checked, so any text that is not all whitespace is accepted as a name.
        if (inputString == null || inputString.trim().length() <= 0) {
            holder.errorText.setVisibility(View.VISIBLE);

            // The first error string from the input card is shown when there is one, otherwise the
            // built-in invalid-name string.
            List<String> errors = message.getMeta().getInputCard().getError();
            if ((errors != null) && (errors.size() > 0)) {
                holder.errorText.setText(String.valueOf(errors.get(0)));
            } else {
                holder.errorText.setText(R.string.livechat_form_invalid_name);
            }
        } else {
            // The trimmed name goes both as the shown text and as the value, typed
            // WidgetInputName.
            holder.callback.sendMessage(inputString.trim(), Message.Type.WidgetInputName, inputString.trim(), null);
            // Clearing the map stops a later bind from restoring the sent name as a draft.
            holder.inputState.inputValues = null;
        }
    }
}
