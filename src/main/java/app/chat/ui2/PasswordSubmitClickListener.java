/*
 * Handles the password submit button: with an empty field it shows a built-in error, otherwise it
 * sends the field's text and clears the shared draft map.
 */
package app.chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class PasswordSubmitClickListener implements View.OnClickListener {
    public final PasswordInputHolder holder;

    public PasswordSubmitClickListener(PasswordInputHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Reads the EditText directly rather than inputValues, and checks raw length without
        // trimming, so a password of only spaces is accepted and sent as typed.
        if (holder.inputField == null || holder.inputField.getText() == null || holder.inputField.getText().length() <= 0) {
            holder.errorText.setVisibility(View.VISIBLE);
            holder.errorText.setText(2131952198);
        } else {
            // The chat shows a mask; the typed password is passed separately
            holder.callback.sendMessage("********", Message.f_2.WidgetInputPassword, holder.inputField.getText().toString(), null);
            // Clearing the map stops a later bind from refilling the box with the sent password.
            holder.inputState.inputValues = null;
        }
    }
}
