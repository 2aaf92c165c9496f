/*
 * Opens the chat screen from a fragment when a view is clicked, or shows a short "chat
 * unavailable" toast when ChatFlags.canStartChat() is false. The mode fixed at construction
 * decides which conversation id is sent as the "chid" extra. Mode 0 works it out from the
 * live-chat library's form state, and any other mode always sends the placeholder "temp_chid".
 */
package app.article.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.ChatFlags;

public final class ChatLaunchClickListener implements View.OnClickListener {
	/**
	 * Selects the branch in onClick: 0 resolves a chat id from form state, and every other value
	 * uses the placeholder id.
	 */
	public final int mode;
	public final Fragment fragment;

	public ChatLaunchClickListener(Fragment fragment, int mode){
		this.mode = mode;
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		switch (mode){
			case 0:{
				boolean isAllowed = ChatFlags.canStartChat();
				Fragment fragment = (Fragment)this.fragment;
				if (isAllowed) {
					Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
					// This is read up front but used only when a proactive form context has
					// started; if nothing is stored it is null, and the "chid" extra is then null.
					String chid = ChatFlags.getPreferences().getString("proactive_chid", (String)null);
					// When forms are enabled, the id is chosen in this order: the stored proactive
					// id, then the trigger's open chat id, then "temp_chid". With forms off, the
					// placeholder is sent.
					if (LiveChatUtil.isFormEnabled()) {
						if (LiveChatUtil.isProActiveFormContextStarted()) {
							intent.putExtra("chid", chid);
						} else if (LiveChatUtil.isFormContextStarted()) {
							String chidFromTrigger = LiveChatUtil.getTriggerOpenChatId();
							if (chidFromTrigger != null) {
								intent.putExtra("chid", chidFromTrigger);
							} else {
								intent.putExtra("chid", "temp_chid");
							}
						} else {
							intent.putExtra("chid", "temp_chid");
						}
					} else {
						intent.putExtra("chid", "temp_chid");
					}

					fragment.startActivity(intent);
				} else {
					Toast.makeText(fragment.getContext(), R.string.chat_transfer_unavailable, Toast.LENGTH_SHORT).show();
				}
			   	break;
			}
			default:{
				// This mode skips all form checks; apart from the extra, it behaves the same as
				// mode 0.
				boolean isAllowed = ChatFlags.canStartChat();
				Fragment fragment = (Fragment)this.fragment;
				if (isAllowed) {
					Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
					intent.putExtra("chid", "temp_chid");
					fragment.startActivity(intent);
				} else {
					Toast.makeText(fragment.getContext(), R.string.chat_transfer_unavailable, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}


}
