/*
 * Sends a tap on a display card to the holder's callback when one is set. Image widgets, and
 * messages for which a_2.h returns non-null, go to onImageClick; video cards open the holder's
 * linkUrl; other card types do nothing.
 */
package app.chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class WidgetClickListener implements View.OnClickListener {

    public final DisplayCardHolder2 holder;
    public final Message message;

    public WidgetClickListener(DisplayCardHolder2 holder, Message message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        if (holder.callback != null) {
            if (holder.cardType == Message.f_2.WidgetImage || com.google.android.gms.internal.auth.a_2.h(message) != null) {
                this.holder.callback.onImageClick(message);
            } else if (this.holder.cardType == Message.f_2.Video) {
                LiveChatUtil.openUrl(this.holder.linkUrl);
            }
        }
    }
}
