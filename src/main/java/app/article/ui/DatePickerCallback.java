/*
 * Writes a date picked in a DatePickerDialog back into a DateRangeFormFragment as its start or end
 * date. Mode 0 casts the stored listener to FromDateClickListener and updates the start fields;
 * any other mode casts it to ToDateClickListener and updates the end fields. The listener passed
 * in must match the mode, or the cast throws ClassCastException. For either side the steps are the
 * same: store the millis, rebuild the Date, rewrite the label, then call the fragment's change
 * hook.
 */
package app.article.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DatePickerCallback implements DatePickerDialog.OnDateSetListener {
	public final int mode;
	public final View.OnClickListener clickListener;

	public DatePickerCallback(View.OnClickListener clickListener, int mode){
		this.mode = mode;
		this.clickListener = clickListener;
	}

	public final void onDateSet( DatePicker pickerView, int year, int monthOfYear, int dayOfMonth) {
		switch (mode){
			case 0:{
				Calendar calendar = Calendar.getInstance();
				// This starts from the previous value, so the time of day is kept and only the
				// year, month and day change. For example, 10:30 on the 5th becomes 10:30 on the
				// 12th when the 12th is picked.
				calendar.setTimeInMillis(((FromDateClickListener)clickListener).fragment.fromTimeMillis);
				// monthOfYear uses the same zero-based numbering as Calendar.MONTH, so it is
				// passed through unchanged.
				calendar.set(year, monthOfYear, dayOfMonth);
				((FromDateClickListener)clickListener).fragment.fromTimeMillis = calendar.getTimeInMillis();
				((FromDateClickListener)clickListener).fragment.fromDate = new Date(((FromDateClickListener)clickListener).fragment.fromTimeMillis);
				// Day, short month name and four-digit year in the default locale, e.g. day 5 of
				// March shows as "05 Mar" followed by the year.
				DateFormat formatter = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
				((FromDateClickListener)clickListener).fragment.fromDateView.setText(formatter.format(((FromDateClickListener)clickListener).fragment.fromDate));
				((FromDateClickListener)clickListener).fragment.onFromDateChanged();
				break;
			}
			default :{
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(((ToDateClickListener)clickListener).fragment.toTimeMillis);
				calendar.set(year, monthOfYear, dayOfMonth);
				((ToDateClickListener)clickListener).fragment.toTimeMillis = calendar.getTimeInMillis();
				((ToDateClickListener)clickListener).fragment.toDate = new Date(((ToDateClickListener)clickListener).fragment.toTimeMillis);
				DateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
				((ToDateClickListener)clickListener).fragment.toDateView.setText(formatter.format(((ToDateClickListener)clickListener).fragment.toDate));
				((ToDateClickListener)clickListener).fragment.onToDateChanged();
			}
		}
	}
}
