/*
 * Handles a click on the phone card's send row by reading the typed number and code from the
 * adapter's shared map.
 */
package app.chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;
import java.util.regex.Pattern;

public final class TelephoneSubmitListener implements View.OnClickListener {
    public final InputCardHolder2 holder;
    public final Message message;

    public TelephoneSubmitListener(InputCardHolder2 holder, Message message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Hashtable inputState = holder.inputState.inputValues;
        String value = null;
        String code = null;
        if (inputState != null) {
            value = (String) inputState.get("value");
            code = (String) inputState.get("ccode");
        }
        // The code and number are joined without a space before the match. For example, "+91" and
        // "9876543210" become "+919876543210", which matches.
        if (value != null && value.trim().length() > 0 && code != null && Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))").matcher(code.trim() + value.trim()).matches()) {
            // The sent text keeps a space between code and number. The map is cleared afterwards,
            // so the next bind starts empty.
            String trimmedValue = code.trim() + " " + value.trim();
            holder.actionHandler.sendMessage(trimmedValue, Message.Type.WidgetInputTelephone, trimmedValue, null);
            holder.inputState.inputValues = null;
        } else {
            holder.showError(message.getMeta(), true);
        }
    }
}
