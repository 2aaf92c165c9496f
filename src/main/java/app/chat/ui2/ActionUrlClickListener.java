/*
 * Click listener for 'url' display card actions; each tap passes the action's link to
 * LiveChatUtil.openUrl without using the clicked view.
 */
package app.chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class ActionUrlClickListener implements View.OnClickListener {
    public ActionUrlClickListener(Message.Meta.DisplayCard.Action action) {
        this.action = action;
    }

    public final Message.Meta.DisplayCard.Action action;

    @Override
    public void onClick(View view) {
        LiveChatUtil.openUrl(action.getLink());
    }
}
