/*
 * Opens a date picker for a DateRangeFormFragment's start date. The picker is seeded with the
 * current fromDate and limited by the input card's "from" and "to" values. A value starting with
 * "+" or "-" is read through LiveChatUtil.getInteger as a day offset from now; any other value is
 * read through LiveChatUtil.getLong as epoch millis. The chosen date comes back through
 * DatePickerCallback in mode 0.
 */
package app.article.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Calendar;

public final class FromDateClickListener implements View.OnClickListener {
	public final DateRangeFormFragment fragment;

	public FromDateClickListener(DateRangeFormFragment formFragment){
		fragment = formFragment;
	}

	public final void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fragment.fromDate);
		// MONTH is zero-based.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The value 0 is used twice: as the dialog theme, where 0 means the default theme, and as
		// the callback mode, where 0 selects DatePickerCallback's start-date branch.
		int style = 0;
		Context context = fragment.rootView.getContext();
		fragment.rootView.getContext();
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, style, (DatePickerDialog.OnDateSetListener)new DatePickerCallback(this, style), year, month, day);
		if (fragment.inputCard.getFrom() != null) {
			Calendar fromDate = Calendar.getInstance();
			String from = fragment.inputCard.getFrom();
			// The offset counts from the moment of the click, not from the current start date.
			if (from.startsWith("+") || from.startsWith("-")) {
				int fromOffset = LiveChatUtil.getInteger(from);
				fromDate.add(Calendar.DAY_OF_MONTH, fromOffset);
				datePickerDialog.getDatePicker().setMinDate(fromDate.getTimeInMillis());
			} else {
				datePickerDialog.getDatePicker().setMinDate(LiveChatUtil.getLong(from));
			}
		}

		if (fragment.inputCard.getTo() != null) {
			Calendar toDate = Calendar.getInstance();
			String to = fragment.inputCard.getTo();
			if (!to.startsWith("+") && !to.startsWith("-")) {
				toDate.setTimeInMillis(LiveChatUtil.getLong(to));
			} else {
				int toOffset = LiveChatUtil.getInteger(to);
				toDate.add(Calendar.DAY_OF_MONTH, toOffset);
			}

			// For a date-only range calendar, the latest allowed start is one day before the "to"
			// limit. ToDateClickListener requires the end to fall at least one day after the
			// start, so this keeps a valid end day available.
			if (Boolean.FALSE.equals(fragment.inputCard.isTime()) && fragment.inputCard.getType() == Message.Type.WidgetRangeCalendar) {
				toDate.add(Calendar.DAY_OF_MONTH, -1);
			}

			long maxDate = toDate.getTimeInMillis();
			datePickerDialog.getDatePicker().setMaxDate(maxDate);
		}

		datePickerDialog.show();
	}
}
