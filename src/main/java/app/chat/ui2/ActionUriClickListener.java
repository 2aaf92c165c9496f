/*
 * Click listener that passes the stored action's link, together with the clicked view's context,
 * to LiveChatUtil.handleUri on each tap.
 */
package app.chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class ActionUriClickListener implements View.OnClickListener {
    public ActionUriClickListener(Message.Meta.DisplayCard.Action action) {
        this.action = action;
    }

    public final Message.Meta.DisplayCard.Action action;

    @Override
    public void onClick(View view) {
        LiveChatUtil.handleUri(view.getContext(), action.getLink());
    }
}
