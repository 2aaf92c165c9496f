/*
 * Opens the link of one display-card action when its row is tapped; CardActionsAdapter attaches it
 * to rows whose action type is url.
 */
package app.chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class ActionClickListener implements View.OnClickListener {
    public final Message.Meta.DisplayCard.Action action;

    public ActionClickListener(Message.Meta.DisplayCard.Action action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        LiveChatUtil.openUrl(this.action.getLink());
    }
}
