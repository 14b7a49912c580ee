/*
 * Lets the user choose how many days before each debt's due date, and at what time of day, a
 * reminder fires, then reschedules the reminders of all debtors. onCreate loads the saved hour and
 * minute from the default shared preferences. The time field opens a time picker whose listener
 * writes hour and minute. The Done button runs getScreenValue, which saves the settings,
 * recomputes each debtor's reminder time, stores and schedules it, and then lets the screen close.
 */
package com.brabelix.settings;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.Constants;
import com.brabelix.misc.DBAdapter;
import com.brabelix.misc.TabMain;
import com.brabelix.misc.Utils;

import java.util.Calendar;

public class Notification extends TabMain {

	static final int TIME_DIALOG_ID = 0;

	private EditText etNotificationsNotifyMeBefore, etNotificationsNotificationTime;

	private Button btnNotificationsDone;

	private SharedPreferences sPref;

	private DBAdapter dba;

	private Cursor cursor;

	/**
	 * hour and minute are shared by onCreate, onCreateDialog, the picker listener and
	 * getScreenValue; whichever of them wrote last is what gets saved.
	 */
	private int days, hour, minute,debtId;

	private String accountName;

	private String hourAndMinute;
	
	private long reminderMillis = -1;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
		llTabContent.removeAllViews();

		LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		.inflate(R.layout.notification, null);
		llTabContent.addView(linearLayout);

		llDebtManager.setBackgroundDrawable(null);
		llSettings.setBackgroundResource(R.drawable.button_hover);
		llHelp.setBackgroundDrawable(null);

		etNotificationsNotificationTime = (EditText) findViewById(R.id.etNotificationsNotificationTime);
		etNotificationsNotifyMeBefore = (EditText) findViewById(R.id.etNotificationsNotifyMeBefore);
		btnNotificationsDone = (Button) findViewById(R.id.btnNotificationsDone);

		sPref = PreferenceManager.getDefaultSharedPreferences(this);
		hour = sPref.getInt("hour", Constants.DEFUALT_HOUR);
		minute = sPref.getInt("minute", Constants.DEFUALT_MINUTE);
		dba = new DBAdapter(this);

		btnNotificationsDone.setOnClickListener(this);
		etNotificationsNotificationTime.setOnClickListener(this);
	}

	/**
	 * The click goes to TabMain first, then this screen's own views are checked; the screen closes
	 * only when getScreenValue accepted the input.
	 */
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnNotificationsDone) {
			if (getScreenValue())
				Notification.this.finish();
		} else if (v == etNotificationsNotificationTime) {
			showDialog(TIME_DIALOG_ID);
		}

	}

	private Boolean getScreenValue() {
		// If the "notify me before" field is empty or not a whole number, a message is shown and
		// nothing is saved.
		try {
			days = Integer.parseInt(etNotificationsNotifyMeBefore.getText()
					.toString().trim());
		} catch (NumberFormatException e) {
			Utils.displayMessage("Please insert Value", this);
			return false;
		}
		hourAndMinute = etNotificationsNotificationTime.getText().toString().trim();

		SharedPreferences.Editor ed = sPref.edit();
		ed.putInt("defaultDay", days);
		// Hour and minute are the saved ones (10:00 by default) unless the picker was opened; it
		// presets them to the current time until a new time is set.
		ed.putInt("hour", hour);
		ed.putInt("minute", minute);
		ed.commit();

		dba.open();
		cursor = dba.getAllDebters();
		if (cursor.getCount() != 0) {
			Calendar c = Calendar.getInstance();
			// Each row is handled on its own: column 0 is the debt id, 1 the account name and 5
			// the due date text, parsed with Constants.DATEFORMATE.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				debtId = cursor.getInt(0);
				accountName = cursor.getString(1);
				try {
					long dueDate = Constants.DATEFORMATE.parse(cursor.getString(5)).getTime();
					// The 24L keeps the product in long arithmetic; days=30 gives 2,592,000,000
					// ms, which would overflow an int.
					long beforeDays = days * 24L * 60 * 60 * 1000;

					reminderMillis = dueDate - beforeDays;

					// Starting from the day that lies the chosen number of days before the due
					// date, only the hour and minute are replaced; a due date on the 20th with
					// days=3 and 10:00 gives the 17th at 10:00.
					c.clear();
					c.setTimeInMillis(reminderMillis);
					c.set(Calendar.HOUR_OF_DAY, hour);
					c.set(Calendar.MINUTE, minute);
					System.out.println("reminder notifiacation time::::"+c.getTime());
					reminderMillis = c.getTimeInMillis();

					// Utils.cancelAlarm runs for this debt id before the new time is stored and
					// scheduled under the same id.
					Utils.cancelAlarm(Notification.this,debtId);

					dba.updateDebtNotification(debtId,reminderMillis);

					Utils.setNotification(Notification.this,accountName,cursor.getString(5)+hourAndMinute,reminderMillis,debtId);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		cursor.close();
		dba.close();
		return true;
	}

	// the callback received when the user "sets" the time in the dialog
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		// Stores the picked 24-hour values and shows them as hour:minute with no zero padding, so
		// 14 and 5 give "14:5".
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			// show the selected time in the text field
			hourAndMinute = new StringBuilder()
			.append(hour).append(":").append(minute).toString().toString();
			etNotificationsNotificationTime.setText(hourAndMinute);

		}
	};

	/**
	 * TIME_DIALOG_ID is the only id handled here; any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		switch (id) {
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, timePickerListener, hour, minute, false);
		}
		return null;
	}

}
