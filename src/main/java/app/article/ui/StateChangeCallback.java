/*
 * Kotlin function callback that updates a ConversationsFragment from observed values. In mode 0
 * the value is the conversation list: it becomes the adapter's items, the adapter and the
 * fragment's views are refreshed, and the action layout is hidden. In any other mode the value is
 * a loading flag that toggles the action layout.
 */
package app.article.ui;

import android.view.View;

import java.util.List;

import kotlin.Unit;

import chat.ui.MultiViewAdapter;

import kotlin.jvm.functions.Function1;

public final class StateChangeCallback implements Function1 {
	public final int mode;
	public final ConversationsFragment fragment;

	public StateChangeCallback(ConversationsFragment fragment, int mode){
		this.mode = mode;
		this.fragment = fragment;
	}

	public final Object invoke( Object cause) {
		switch (mode){
			case 0:{
				// The value must be a List in mode 0 and a Boolean otherwise; a null Boolean
				// throws NullPointerException when unboxed.
				List conversationList = (List)cause;
				MultiViewAdapter adapter = fragment.adapter;
				adapter.items = conversationList;
				adapter.notifyDataSetChanged();
				fragment.refreshViews();
				// The action layout is hidden once a list arrives.
				fragment.actionLayout.setVisibility(View.GONE);
				return Unit.INSTANCE;
			}
			default:{
				Boolean isLoading = (Boolean)cause;
				if (isLoading) {
					// The status view is hidden while loading and shown after.
					fragment.actionLayout.setVisibility(View.GONE);
				} else {
					fragment.actionLayout.setVisibility(View.VISIBLE);
				}
			return Unit.INSTANCE; }
		}
	}

}
