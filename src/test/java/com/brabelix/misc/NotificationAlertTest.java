/*
 * Tests the reminder chain: saving a debt through AddDebt schedules an alarm, firing it posts a
 * notification titled with the debt's name, and each fired alarm sets the next month's until the
 * payback date. fire() delivers an alarm and idles the main looper so the receiver's work lands
 * before notifications are read. DebtsTest supplies the form filler and the stored rows.
 */
package com.brabelix.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.brabelix.BestDebtManager.R;
import com.brabelix.debtlist.AddDebt;
import com.brabelix.debtlist.DebtsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationAlertTest {

	/** Delivers the alarm's broadcast and returns every notification posted so far. */
	private static List<Notification> fire(ShadowAlarmManager alarms, ScheduledAlarm alarm) {
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Context app = RuntimeEnvironment.getApplication();
		// The list is cumulative: it holds every notification posted since the test began, not
		// only this alarm's.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void dueAlarmPostsReminderAndSetsNextMonthsUntilPayback() throws Exception {
		// A defaultDay of 30 sets the reminder 30 days before a due date; it is committed before
		// the screen opens so that saving reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("defaultDay", 30).commit();
		Activity add = Robolectric.buildActivity(AddDebt.class).setup().get();
		// 1000 at 12 % paying 600: paid back in two months, on the 15th
		DebtsTest.fill(add, DebtsTest.ADD, "Car", "1000", "1000", "12", "600", "15");
		add.findViewById(R.id.btnAddNewItemSave).performClick();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) add.getSystemService(Context.ALARM_SERVICE));
		// The first alarm is whichever one the save scheduled next.
		List<Notification> posted = fire(alarms, alarms.peekNextScheduledAlarm());
		assertEquals(1, posted.size());
		assertEquals("Car", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// next month's reminder: 30 days before the due date two months ahead, at 10:00
		ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		Calendar due = Calendar.getInstance();
		// Column 5 of the first stored debt holds the due date the next alarm counts back from,
		// and it must equal DebtsTest.dueIn(2).
		due.setTime(Constants.DATEFORMATE.parse(DebtsTest.debts().get(0)[5]));
		assertEquals(DebtsTest.dueIn(2), Constants.DATEFORMATE.format(due.getTime()));
		due.add(Calendar.DATE, -30);
		// Parsing a date-only string leaves the time at midnight, so setting only the hour gives
		// exactly 10:00.
		due.set(Calendar.HOUR_OF_DAY, 10);
		assertEquals(due.getTimeInMillis(), next.triggerAtTime);

		// that due date is the payback date: its alarm posts, and none is set past it
		assertEquals(2, fire(alarms, next).size());
		// The second firing makes the cumulative count 2, and because that due date is the payback
		// date, no further alarm remains.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
