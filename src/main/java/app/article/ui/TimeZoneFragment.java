/*
 * Dialog fragment listing the device's time zones, with a search field in the toolbar.
 * onCreateView builds the full list with searchTimeZones, attaches a MultiViewAdapter created with
 * this fragment, and scrolls to the device's default zone. Each change to the search text rebuilds
 * timeZones from the trimmed, lower-cased query and notifies the adapter. The list is replaced,
 * never edited in place.
 */
package app.article.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.utils.LiveChatUtil;

import chat.ui.MultiViewAdapter;

import menus.MenuExpandListener;

import presenters.TimeZonePresenter;

import app.chat.ChatFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TimeZoneFragment extends DialogFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
	public TimeZonePresenter timeZonePresenter;
	public MultiViewAdapter timeZoneAdapter;
	public RecyclerView recyclerView;
	/**
	 * Each element is a HashMap with the keys "id", "name", "gmt" and "tz_name", as built by
	 * searchTimeZones.
	 */
	public ArrayList timeZones = new ArrayList();

	@Override
	public final boolean onQueryTextChange(String newText) {
		// For example, "  Kolkata " becomes "kolkata". A query that is empty after trimming lists
		// every zone again.
		String query = newText.trim().toLowerCase();
		timeZones = searchTimeZones(query);
		MultiViewAdapter adapter = timeZoneAdapter;
		if (adapter != null ) {
			adapter.notifyDataSetChanged();
		} 
		// Returning false leaves the SearchView to its default handling.
		return false;
	}

	/**
	 * setIconifiedByDefault(false) keeps the field open. The search button is given a zero size,
	 * so only the text field shows. Menu-item expand and collapse events go to MenuExpandListener
	 * in mode 1.
	 */
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.siq_timezone, menu);
		MenuItem item = menu.findItem(R.id.siq_timezone_search);
		View actionView = item.getActionView();
		SearchView sv = (SearchView)actionView;
		sv.setOnQueryTextListener(this);
		sv.setIconifiedByDefault(false);
		// The search field stretches across the whole toolbar.
		sv.setMaxWidth(Integer.MAX_VALUE);
		ImageView searchButton = (ImageView) sv.findViewById(androidx.appcompat.R.id.search_button);
		searchButton.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) sv.findViewById(androidx.appcompat.R.id.search_src_text);
		searchText.setTypeface(ChatFlags.typeface);
		searchText.setHint(R.string.chat_time_zone_search);
		item.setOnActionExpandListener(new MenuExpandListener(this, 1));
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		View v = inflater.inflate(R.layout.siq_fragment_timezone, container, false);
		Toolbar toolbar = v.findViewById(R.id.siq_form_toolbar);
		toolbar.setTitle(getString(R.string.chat_time_zone_title));
		((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
		LiveChatUtil.applyFontForToolbarTitle(toolbar);
		ActionBar abs = ((AppCompatActivity)getActivity()).getSupportActionBar();
		if (abs != null) {
			abs.setDisplayHomeAsUpEnabled(true);
			abs.setHomeButtonEnabled(true);
			abs.setDisplayShowTitleEnabled(true);
		}
		// The list must exist before the adapter is attached and before the scroll position is
		// looked up below.
		timeZones = searchTimeZones(null);

		recyclerView = v.findViewById(R.id.siq_timezone_list);
		timeZoneAdapter = new MultiViewAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(timeZoneAdapter);
		// The scroll target is the position of the device's default zone id in the unfiltered
		// list.
		recyclerView.scrollToPosition(getSelectedTimezoneIndex(timeZones, TimeZone.getDefault().getID()));
		setHasOptionsMenu(true);
		return v;
	}

	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The keyboard is hidden before the back press, so it does not stay open after the
			// dialog closes.
			LiveChatUtil.hideKeyboard(getView());
			getActivity().onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// The list already follows the text as it changes; submitting adds nothing.
		return false;
	}

	@Override
	public final boolean onClose() {
		// Returning false lets the SearchView clear and collapse in its default way.
		return false;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstance) {
		Dialog dialog = super.onCreateDialog(savedInstance);
		dialog.requestWindowFeature(1);
		return dialog;
	}

	/**
	 * The device's time zones as maps of "id", "name" and "gmt" (the raw offset, e.g. "GMT+05:30");
	 * a non-empty query keeps those whose id or name contains it.
	 */
	static ArrayList searchTimeZones(String query) {
		ArrayList rows = new ArrayList();
		// Rows follow the order of TimeZone.getAvailableIDs(). The name is the zone's long display
		// name in the default locale.
		for (String id : TimeZone.getAvailableIDs()) {
			TimeZone tz = TimeZone.getTimeZone(id);
			String name = tz.getDisplayName();
			// The query is compared as given, so callers lower-case it first; the id and name are
			// lower-cased here. For example, "kolkata" keeps "Asia/Kolkata".
			if (query != null && !query.isEmpty() && !id.toLowerCase().contains(query) && !name.toLowerCase().contains(query)) {
				continue;
			}
			// The raw offset ignores daylight saving time. For example, -12600000 ms gives 210
			// minutes, which is 3 hours 30 minutes, so the label is "GMT-03:30".
			int minutes = Math.abs(tz.getRawOffset()) / 60000;
			HashMap row = new HashMap();
			row.put("id", id);
			row.put("name", name);
			row.put("gmt", String.format("GMT%s%02d:%02d", tz.getRawOffset() < 0 ? "-" : "+", minutes / 60, minutes % 60));
			// the zone's id is the "tz_name" a time-slot card's form sends with the slot.
			row.put("tz_name", id);
			rows.add(row);
		}
		return rows;
	}

	// Position of the entry whose "id" matches, or -1 when none does
	private int getSelectedTimezoneIndex(ArrayList timeZones,String selectedTimezone) {
		// Linear scan that returns the first match.
		for (int i = 0; i < timeZones.size(); i++) {
			Map tzMap = (Map) timeZones.get(i);
			String id = (String) tzMap.get("id");
			if (selectedTimezone.equals(id)) {
				return i;
			}
		}
		return -1;
	}
}
