/*
 * RecyclerView holder for one time-slot row. It looks up the title and subtitle views once,
 * applies the chat typeface to both, and keeps the MultiViewAdapter it was given.
 */
package app.article.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import chat.ui.MultiViewAdapter;

import app.chat.ChatFlags;
import com.obtarix.routemap.R;

public final class TimeSlotViewHolder extends RecyclerView.ViewHolder {
	public final TextView titleView;
	public final TextView subtitleView;
	public final MultiViewAdapter adapter;

	public TimeSlotViewHolder(MultiViewAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		// The row layout must contain both ids; otherwise findViewById returns null and
		// setTypeface throws NullPointerException.
		titleView = (TextView)view.findViewById(R.id.time_slot_title);
		titleView.setTypeface(ChatFlags.typeface);
		subtitleView = (TextView)view.findViewById(R.id.time_slot_subtitle);
		subtitleView.setTypeface(ChatFlags.typeface);
	}
}
