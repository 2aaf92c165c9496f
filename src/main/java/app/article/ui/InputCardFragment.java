/*
 * Dialog fragment that lets the user pick a time slot from a chat message's input card and sends
 * the choice as a chat message. onCreateView inflates the layout and finds the toolbar, list and
 * time-zone row. onActivityCreated, which relies on those views, parses the "data" argument with
 * Gson into Message.Meta, sets the title, builds the slot sections for a MultiViewAdapter and
 * shows the time-zone row if the card asks for it. The send item builds a JSON payload, passes it
 * to the presenter's ChatFragment and closes the screen with a back press.
 */
package app.article.ui;

import app.chat.ui.ChatFragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.CustomTypefaceSpan;
import com.zoho.livechat.android.utils.FileUtil;
import com.zoho.livechat.android.utils.LiveChatUtil;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import chat.ui.MultiViewAdapter;


import app.util.JsonUtil;

import app.chat.ui2.MetaUpdateListener;

import network.GsonProvider;

import app.chat.launcher.ClickAction;

import app.chat.ChatFlags;

import models.SectionItem;

import strings.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class InputCardFragment extends DialogFragment {
	public Toolbar toolbar;
	public RecyclerView recyclerView;
	public MultiViewAdapter timeSlotAdapter;
	public RelativeLayout timezoneLayout;
	public TextView timezoneLabel;
	public TextView timezoneValue;
	/**
	 * Filled by FileUtil.getCurrentTimeZone() only when the card has a time zone; send reads its
	 * "gmt" and "tz_name" keys.
	 */
	public Map timeZoneInfo;
	/**
	 * Overwritten on send from the adapter's host string whenever that string is non-empty.
	 */
	public String selectedSlot;
	/**
	 * For a WidgetTimeslots card this is today's date in "dd/MM/yyyy" form; for other card types,
	 * send replaces it with the first word of the adapter's host string.
	 */
	public String selectedDate;
	public Message.Meta.InputCard inputCard;
	/**
	 * Must be set by whoever shows this fragment. Send reaches the chat screen through
	 * presenter.runnable.holder.sender.
	 */
	public MetaUpdateListener presenter;

	public final void onActivityCreated(Bundle savedInstance) {
		super.onActivityCreated(savedInstance);
		Bundle getArgs = getArguments();
		if (getArgs != null) {
			// If "data" is missing, or its Meta has no input card, nothing below runs and the list
			// and toolbar stay empty.
			String causeArgs = getArgs.getString("data");
			Message.Meta meta = GsonProvider.getGson().fromJson(causeArgs, Message.Meta.class);
			if (meta != null && meta.getInputCard() != null) {
				inputCard = meta.getInputCard();
				String title =inputCard.getLabel();
				if (title == null) {
					toolbar.setTitle(R.string.chat_time_slot_pick);
				} else {
					toolbar.setTitle(title);
				}

				int toolbarCount = toolbar.getChildCount();

				// The toolbar shows its title in a child TextView, so the chat typeface is applied
				// to every TextView child.
				for (int i = 0; i < toolbarCount; ++i) {
					View child = toolbar.getChildAt(i);
					if (child instanceof TextView) {
						((TextView)child).setTypeface(ChatFlags.typeface);
					}
				}

				// Each SectionItem pairs a heading key with the JSON array of slots shown under
				// it.
				ArrayList sections = new ArrayList();
				// A WidgetTimeslots card gets one section headed by today's date. If its slots are
				// not a JSON array, the list stays empty.
				if (inputCard.getType() == Message.Type.WidgetTimeslots) {
					Locale locale = Locale.getDefault();
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
					Date currentDate = new Date();
					selectedDate = dateFormat.format(currentDate);
					if (inputCard.getTimeSlots() !=null && inputCard.getTimeSlots().isJsonArray()) {
						JsonArray slotsArray = inputCard.getTimeSlots().getAsJsonArray();
						sections.add(new SectionItem(selectedDate, slotsArray));
					}
				} else {
					// Other card types expect an object that maps each date key to an array of
					// slots, giving one section per entry in the object's order. A value that is
					// not an array makes getAsJsonArray throw IllegalStateException.
					if (inputCard.getTimeSlots() !=null && inputCard.getTimeSlots().isJsonObject()) {
						for (Map.Entry<String, JsonElement> entry : inputCard.getTimeSlots().getAsJsonObject().entrySet()) {
							String key = entry.getKey();
							JsonArray array = entry.getValue().getAsJsonArray();
							sections.add(new SectionItem(key, array));
						}
					}
				}
				// host starts empty. Send treats a non-empty host as the current selection, split
				// on spaces into a date word and a slot word.
				timeSlotAdapter = new MultiViewAdapter(2);
				timeSlotAdapter.host = "";
				timeSlotAdapter.items = sections;
				recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
				recyclerView.setAdapter(timeSlotAdapter);

				if (Boolean.TRUE.equals(inputCard.isTimeZone())) {
					timezoneLayout.setVisibility(View.VISIBLE);
					timezoneLabel.setText(R.string.chat_time_zone_title);

					timeZoneInfo = FileUtil.getCurrentTimeZone();
					String gmt = LiveChatUtil.getString(timeZoneInfo.get("gmt"));
					String tzName = LiveChatUtil.getString(timeZoneInfo.get("name"));
					// Shows the zone's "gmt" and "name" values joined by one space.
					String timeZone = gmt+" "+tzName;
					timezoneValue.setText(timeZone);
					// Tapping the row hands this fragment to ClickAction, which opens the
					// time-zone picker.
					timezoneLayout.setOnClickListener(new ClickAction(14, this, null));
				} else {
					timezoneLayout.setVisibility(View.GONE);
				}
			} 
		}
	}


	/**
	 * Replaces the menu with the input-card menu, then restyles the first item's title with the
	 * chat typeface across the whole string. The restyling is skipped if the fragment has no
	 * context.
	 */
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.siq_input_card, menu);
		Typeface tfr = ChatFlags.typeface;
		CustomTypefaceSpan span = new CustomTypefaceSpan(tfr);
		if (getContext() != null) {
			String title = getContext().getString(R.string.chat_time_slot_send);
			SpannableString s = new SpannableString(title);
			s.setSpan(span, 0, s.length(), 33);
			menu.getItem(0).setTitle(s);
		}
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstance) {
		View view = inflater.inflate(R.layout.siq_fragment_input_card, container, false);
		toolbar = (androidx.appcompat.widget.Toolbar)view.findViewById(R.id.siq_form_toolbar);
		((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
		AppCompatActivity activity = (AppCompatActivity)getActivity();
		ActionBar supportActionBar = activity.getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setHomeButtonEnabled(true);
			supportActionBar.setHomeAsUpIndicator(android.support.v4.media.session.a_2.g(getContext(), R.drawable.siq_form_up,
					android.support.v4.media.session.a_2.p(getContext(), R.attr.chat_form_toolbar_icon)));
		}

		timezoneLayout = view.findViewById(R.id.siq_timezone_row);
		timezoneLabel = (TextView) view.findViewById(R.id.time_slot_title);
		timezoneLabel.setTypeface(ChatFlags.semiBoldTypeface);
		timezoneValue = (TextView) view.findViewById(R.id.siq_timezone_value);
		timezoneValue.setTypeface(ChatFlags.typeface);
		recyclerView = (RecyclerView) view.findViewById(R.id.siq_time_slot_list);
		setHasOptionsMenu(true);
		return view;
	}

	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// True means there is nothing to send. The send item then falls through to the home check
		// and the superclass.
		boolean isSameAsSelected = false;
		if (id == R.id.siq_time_slot_send) {
			// Nothing chosen yet: fall through without sending
			if ((selectedDate == null || selectedSlot == null)) {
				// Sending is skipped only when the stored date or slot is missing and the
				// adapter's host is also empty. A non-empty host is always used instead of the
				// stored values.
				if (timeSlotAdapter==null || ((String)timeSlotAdapter.host).length() <= 0) {
					isSameAsSelected = true;
				}
			}

			if (!isSameAsSelected){
				// The payload always has "slot", plus "tz" with the gmt offset when the card uses
				// time zones.
				Hashtable ss = new Hashtable();
				if (Boolean.TRUE.equals(inputCard.isTimeZone())) {
					ss.put("tz", LiveChatUtil.getString(timeZoneInfo.get("gmt")));
				}
				if (timeSlotAdapter!=null && ((String)timeSlotAdapter.host).length() >0) {
					// For example, host "Mon 10:30am" gives date "Mon" and slot "10:30am". Any
					// words after the second are dropped.
					String[] array = ((String)timeSlotAdapter.host).split(" ");
					// For a WidgetTimeslots card, the date stays today's date set in
					// onActivityCreated.
					if (inputCard.getType() != Message.Type.WidgetTimeslots) {
						selectedDate = array[0];
					}
					selectedSlot = array[1];
				}
				String msg;
				// The visible message uses an upper-cased slot, while the payload keeps the slot
				// as selected. A WidgetTimeslots card sends the slot alone; other types send the
				// date, a space, then the slot.
				if (inputCard.getType() == Message.Type.WidgetTimeslots) {
					ss.put("slot", selectedSlot);
					msg = selectedSlot.toUpperCase();
				} else {
					ss.put("slot", selectedDate + " " + selectedSlot);
					msg = selectedDate + " " + selectedSlot.toUpperCase();
				}

				if (Boolean.TRUE.equals(inputCard.isTimeZone())) {
					String tzname = LiveChatUtil.getString(timeZoneInfo.get("tz_name"));
					// For example, "10:30AM" becomes "10:30AM, " followed by the zone's tz_name.
					msg = StringUtils.concat(msg, ", ", tzname);
				}
				MetaUpdateListener listener = presenter;
				Message.Type type = this.inputCard.getType();
				String json = JsonUtil.INSTANCE.toJsonString(ss);
				ChatFragment chatFragment = listener.runnable.holder.sender;
				// With no ChatFragment, nothing is sent, but the dialog still closes below.
				if (chatFragment != null) {
					chatFragment.sendMessage(msg, type, json, null);
				}
				// The back press closes this dialog once the message is handed off.
				getActivity().onBackPressed();
				return true;
			} 
		}

		if (id == 16908332) {
			getActivity().onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstance) {
		Dialog dialog = super.onCreateDialog(savedInstance);
		dialog.requestWindowFeature(1);
		return dialog;
	}
}
