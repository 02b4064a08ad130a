package com.evrorio.alkhaleejiya.messenger.helpers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * Date picker dialog whose title stays as set by setPermanentTitle, instead of following the
 * picked date.
 */
public class ARNDatePickerDialog extends DatePickerDialog {

	private CharSequence permanentTitle = null;

	public ARNDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
	}

	public void setPermanentTitle(CharSequence title) {
		permanentTitle = title;
		setTitle(title);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		if (permanentTitle != null)
			setTitle(permanentTitle);
	}
}
