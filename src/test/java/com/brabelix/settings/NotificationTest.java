/*
 * Tests the Notification settings screen. Done saves the days-before value and the picked time to
 * the default shared preferences, reschedules each debt's reminder alarm and finishes the screen.
 * Reopened with only the days typed, it keeps the saved hour and minute. An empty days field gives
 * a toast and saves nothing. Building DebtManager in between shows the home screen leaves the
 * saved values alone.
 */
package com.brabelix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.brabelix.BestDebtManager.R;
import com.brabelix.debtmanager.DebtManager;
import com.brabelix.misc.Constants;
import com.brabelix.misc.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@Test
	public void savedDaysAndTimeResetEachAlarmAndSurviveTheHomeScreen() throws Exception {
		Notification screen = Robolectric.buildActivity(Notification.class).setup().visible().get();
		// The debt is inserted after the screen is built, and it is scheduled only when Done
		// resets the alarms.
		DBAdapter dba = new DBAdapter(screen).open();
		dba.insertDebtList("Car", 1000, 1000, "2027-06-15", "2027-01-15", 12, 500, 15, "", 0, 1000, 30, 0);
		dba.close();

		((EditText) screen.findViewById(R.id.etNotificationsNotifyMeBefore)).setText("30");
		EditText time = (EditText) screen.findViewById(R.id.etNotificationsNotificationTime);
		// Tapping the time field opens a TimePickerDialog.
		time.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(8, 30);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The hour is shown without padding, the minute as picked.
		assertEquals("8:30", time.getText().toString());

		// The DebtManager row on this screen starts the home screen.
		screen.findViewById(R.id.llDebtManager).performClick();
		assertEquals(DebtManager.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		screen.findViewById(R.id.btnNotificationsDone).performClick();
		assertTrue(screen.isFinishing());
		// The expected trigger is the due date 2027-01-15 less 30 days, at 8:30.
		Calendar due = Calendar.getInstance();
		due.setTime(Constants.DATEFORMATE.parse("2027-01-15"));
		due.add(Calendar.DATE, -30);
		due.set(Calendar.HOUR_OF_DAY, 8);
		due.set(Calendar.MINUTE, 30);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
		// One debt in the table gives exactly one alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(due.getTimeInMillis(), alarms.getNextScheduledAlarm().triggerAtTime);

		Robolectric.buildActivity(DebtManager.class).setup();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		// The fallbacks 2, 10 and 0 passed here would show up if building the home screen had
		// removed a key.
		assertEquals(30, prefs.getInt("defaultDay", 2));
		assertEquals(8, prefs.getInt("hour", 10));
		assertEquals(30, prefs.getInt("minute", 0));

		// reopened, only new days typed: the saved time stays, in the preferences and the alarm
		screen = Robolectric.buildActivity(Notification.class).setup().get();
		((EditText) screen.findViewById(R.id.etNotificationsNotifyMeBefore)).setText("3");
		screen.findViewById(R.id.btnNotificationsDone).performClick();
		assertEquals(3, prefs.getInt("defaultDay", 2));
		assertEquals(8, prefs.getInt("hour", 10));
		assertEquals(30, prefs.getInt("minute", 0));
		// Reminding 3 days ahead instead of 30 moves the trigger 27 days later, still at 8:30.
		due.add(Calendar.DATE, 27);
		assertEquals(due.getTimeInMillis(), alarms.getNextScheduledAlarm().triggerAtTime);

		// no days typed: a message, nothing saved, the screen stays
		screen = Robolectric.buildActivity(Notification.class).setup().get();
		((EditText) screen.findViewById(R.id.etNotificationsNotifyMeBefore)).setText("");
		screen.findViewById(R.id.btnNotificationsDone).performClick();
		assertEquals("Please insert Value", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The days value saved on the earlier run, 3, is unchanged.
		assertEquals(3, prefs.getInt("defaultDay", 2));
	}
}
