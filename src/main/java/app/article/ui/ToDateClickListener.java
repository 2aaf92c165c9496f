/*
 * Opens a date picker for a DateRangeFormFragment's end date, seeded from toDate, and returns the
 * choice through DatePickerCallback in mode 1. The earliest allowed pick is the start date itself
 * when the card includes time, or the day after the start otherwise. The latest comes from the
 * card's "to" value: either a signed day offset from now or epoch millis.
 */
package app.article.ui;

import android.app.DatePickerDialog;
import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Calendar;

public final class ToDateClickListener implements View.OnClickListener {
	public final DateRangeFormFragment fragment;

	public ToDateClickListener(DateRangeFormFragment fragment){
		this.fragment = fragment;
	}

	public final void onClick( View view) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fragment.toDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Mode 1 selects DatePickerCallback's end-date branch, which casts the listener back to
		// ToDateClickListener.
		DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.getContext(), (DatePickerDialog.OnDateSetListener)(new DatePickerCallback((View.OnClickListener)(this), 1)), year, month, day);
		if (fragment.inputCard.isTime()) {
			datePickerDialog.getDatePicker().setMinDate(fragment.fromDate.getTime());
		} else {
			// Date-only ranges need at least one day between start and end; a start on the 10th
			// allows an end from the 11th. FromDateClickListener pulls its own maximum back a day
			// to match.
			Calendar minDateCal = Calendar.getInstance();
			minDateCal.setTime(fragment.fromDate);
			minDateCal.add(Calendar.DAY_OF_MONTH, 1);
			datePickerDialog.getDatePicker().setMinDate(minDateCal.getTimeInMillis());
		}

		if (fragment.inputCard.getTo() != null) {
			Calendar maxDateCal = Calendar.getInstance();
			String to = fragment.inputCard.getTo();
			// The offset counts from now, not from the start date; "+30" allows an end up to
			// thirty days after today.
			if (to.startsWith("+") || to.startsWith("-")) {
				int toOffset = LiveChatUtil.getInteger(to);
				maxDateCal.add(Calendar.DAY_OF_MONTH, toOffset);
				datePickerDialog.getDatePicker().setMaxDate(maxDateCal.getTimeInMillis());
			} else {
				datePickerDialog.getDatePicker().setMaxDate(LiveChatUtil.getLong(to));
			}
		}

		datePickerDialog.show();
	}
}
