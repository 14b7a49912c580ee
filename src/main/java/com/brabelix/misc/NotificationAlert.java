/*
 * Receives the alarm broadcast that Utils.setNotification schedules, posts a notification built
 * from the intent's "Name" and "Description" extras, then schedules the next month's reminder for
 * the same debt. onReceive fills the instance fields that setNextDueDateNotification reads: the
 * context, database adapter, debt id and the user's days, hour and minute settings. onReceive must
 * therefore run first. The next reminder falls one month after the stored due date, moved earlier
 * by the configured days and set to the configured hour and minute. It is written back and
 * scheduled only while that due date does not pass the payback date.
 */
package com.brabelix.misc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.brabelix.BestDebtManager.R;

import java.text.ParseException;
import java.util.Calendar;

/**
 * notification setting as due date 
 */
public class NotificationAlert extends BroadcastReceiver {
	private Context ctx;
	private NotificationManager mNotificationManager;
	private String name;
	private String nextDueDate;
	private String nextToNextDueDate;
	private DBAdapter dba;
	private Notification notification;
	private Cursor cursor;
	private SharedPreferences sPref;
	private int days, hour, minute, debterId;
	private long reminderMillis = -1;
	private String paybackDate;
	private Calendar cal;

	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;
		dba = new DBAdapter(ctx);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		name = intent.getStringExtra("Name");
		nextDueDate = intent.getStringExtra("Description");
		// Defaults to 0 when the extra is absent; this id selects the database row and becomes the
		// request code of the next alarm.
		debterId = intent.getIntExtra("debterId", 0);
		sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		//get settings data
		days = sPref.getInt("defaultDay", Constants.DEFUALT_DAY);
		hour = sPref.getInt("hour", Constants.DEFUALT_HOUR);
		minute = sPref.getInt("minute", Constants.DEFUALT_MINUTE);
	
		System.out.println("debter id :::" + debterId);
		// where the notification should land//
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		notification = new Notification(R.drawable.icon, "Notification", System.currentTimeMillis());
		// notification vibration, lights and sound//
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(context, name, nextDueDate, contentIntent);
		// The id comes from the "NotifyCount" extra, which Utils.setNotification fills from its
		// running counter, so reminders scheduled in one process run get distinct ids instead of
		// replacing each other.
		mNotificationManager.notify(Integer.parseInt(intent.getExtras().get("NotifyCount").toString()), notification);

		try {
			// Runs after notify, so a failure while scheduling the next reminder does not stop the
			// current notification from showing.
			setNextDueDateNotification();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * setNextDueDateNotification()  
	 * function for calculate next due date
	 * @throws ParseException 
	 */
	public void setNextDueDateNotification() throws ParseException {

		dba.open();
		cursor = dba.getDebter(debterId);
		cursor.moveToFirst();
		// Column 5 holds the current due date and column 4 the payback date, as text in
		// Constants.DATEFORMATE; with no row, nextDueDate keeps the intent's "Description" text.
		if (cursor.getCount() != 0) {
			cursor.getInt(8);
			nextDueDate = cursor.getString(5);
			paybackDate = cursor.getString(4);
		}
		cursor.close();
		dba.close();
		try {
			cal = Calendar.getInstance();
			cal.setTimeInMillis(Constants.DATEFORMATE.parse(nextDueDate).getTime());
			// A due date on day 15 moves to day 15 of the next month; day 31 moves to the last day
			// of a shorter month.
			cal.add(Calendar.MONTH, 1);
			long nextToNextMills = cal.getTimeInMillis();
			long payBackMills = Constants.DATEFORMATE.parse(paybackDate).getTime();
			nextToNextDueDate = Constants.DATEFORMATE.format(nextToNextMills);
			// Reminders stop once the next due date would fall after the payback date; an equal
			// date still gets one.
			if (nextToNextMills <= payBackMills) {
				dba.open();
				//update debter notification due date   
				try {
					// The 24L makes the product a long, so large day counts don't overflow int;
					// e.g. 2 days gives 172800000.
					long beforeDays = days * 24L * 60 * 60 * 1000;
					// With days 2, hour 9 and minute 30, the reminder lands at 09:30 two days
					// before the next due date.
					reminderMillis = nextToNextMills - beforeDays;
					Calendar c = Calendar.getInstance();
					c.clear();
					c.setTimeInMillis(reminderMillis);
					// These replace the time of day carried over from the parsed due date and
					// leave the date unchanged.
					c.set(Calendar.HOUR_OF_DAY, hour);
					c.set(Calendar.MINUTE, minute);
					reminderMillis = c.getTimeInMillis();
					// Stores the new due date text and reminder time, then looks the row up by
					// that time; the alarm is set only when the lookup finds a row.
					dba.updateDebtNextDueDate(nextToNextDueDate, debterId, reminderMillis);
					Cursor cursordebtid = dba.getDebterId(reminderMillis);
					if (cursordebtid.getCount() != 0) {
					cursordebtid.moveToFirst();
					// Hour and minute are joined unpadded, so 9 and 5 show as "9:5".
					Utils.setNotification(ctx, name, nextToNextDueDate + " " + hour + ":" + minute, reminderMillis, debterId);
						}
					cursordebtid.close();
					dba.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dba.close();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
