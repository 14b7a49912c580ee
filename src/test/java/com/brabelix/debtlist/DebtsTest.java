/*
 * Tests the debt screens against the real database. Adding a debt validates input, stores a row
 * with a computed payback date and interest, and schedules one reminder alarm. The list shows each
 * row's balance and paid share and deletes rows in edit mode, and notes typed in a dialog are
 * saved. Tapping a debt opens UpdateDebt, which revalidates, recomputes and links on to the
 * payment, history and transaction screens. Helpers read every row as strings, insert rows
 * directly and build expected dates in the app's format.
 */
package com.brabelix.debtlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.Constants;
import com.brabelix.misc.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebtsTest {
	/**
	 * Field ids in the order of fill's values: account, loan amount, remaining balance, rate,
	 * minimum monthly payment and due day.
	 */
	public static final int[] ADD = { R.id.etAddNewItemAccount, R.id.etAddNewItemLoanAmt, R.id.etAddNewItemRemainingBal,
			R.id.etAddNewItemInterestRate, R.id.etAddNewItemMinMonthlyPayment, R.id.etAddNewItemDueDt };
	static final int[] UPDATE = { R.id.etUpdateItemAccount, R.id.etUpdateItemLoanAmt, R.id.etUpdateItemRemainingBal,
			R.id.etUpdateItemInterestRate, R.id.etUpdateItemMinMonthlyPayment, R.id.etUpdateItemDueDt };

	@Before
	public void remindThirtyDaysEarly() {
		// 30 days before the due date: past the 25 days at which int arithmetic overflowed
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("defaultDay", 30).commit();
	}

	public static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++)
			((EditText) a.findViewById(ids[i])).setText(values[i]);
	}

	/** All debt rows, each as its 15 column strings. */
	public static List<String[]> debts() {
		DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor c = dba.getAllDebters();
		List<String[]> rows = new ArrayList<String[]>();
		while (c.moveToNext()) {
			// The tests read index 0 as the id, 1 the name, 4 and 5 the payback and next due
			// dates, 10 the notes, 11 the category id, 13 the interest total and 14 the alarm
			// time.
			String[] row = new String[15];
			for (int i = 0; i < 15; i++)
				row[i] = c.getString(i);
			rows.add(row);
		}
		c.close();
		dba.close();
		return rows;
	}

	static void insertDebt(String name, float remaining, int categoryId) {
		DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// Loan amount and both date strings are fixed for every inserted row, and the list test
		// reads them back verbatim; only the name, remaining balance and category vary.
		dba.insertDebtList(name, 1000, remaining, "2030-01-15", "2026-02-15", 12, 500, 15, "", categoryId, 1000, 15.25, 0);
		dba.close();
	}

	/** The due day 15 of the month that lies months ahead, as the app formats it. */
	public static String dueIn(int months) {
		// Months are added before the day is set to 15, so a start on the 31st still lands in the
		// intended month, where the clamped day is then reset to 15.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		c.set(Calendar.DATE, 15);
		return Constants.DATEFORMATE.format(c.getTime());
	}

	/** The one alarm set: 30 days before next month's due day at 10:00, and the time stored in the row. */
	static void assertReminder(String[] row) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		// Exactly one alarm is expected, so a save that left an extra alarm fails here.
		assertEquals(1, alarms.getScheduledAlarms().size());
		long when = alarms.getNextScheduledAlarm().triggerAtTime;
		// Column 14 must hold the alarm's trigger time in milliseconds, as a string.
		assertEquals(row[14], Long.toString(when));
		Calendar due = Calendar.getInstance();
		due.add(Calendar.MONTH, 1);
		due.set(Calendar.DATE, 15);
		// The L keeps this in long arithmetic: 30 days of milliseconds is 2,592,000,000, past the
		// int maximum of 2,147,483,647.
		due.setTimeInMillis(due.getTimeInMillis() - 30L * 24 * 60 * 60 * 1000);
		Calendar set = Calendar.getInstance();
		set.setTimeInMillis(when);
		// Only the formatted dates are compared, with hour and minute checked separately, so
		// seconds and milliseconds of the trigger are not tested.
		assertEquals(Constants.DATEFORMATE.format(due.getTime()), Constants.DATEFORMATE.format(set.getTime()));
		assertEquals(10, set.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, set.get(Calendar.MINUTE));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs queued main-looper work, such as list reloads, before the test reads views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addDebtChecksInputStoresRowSetsReminderAndListReloads() {
		DebtList list = Robolectric.buildActivity(DebtList.class).setup().visible().get();
		list.findViewById(R.id.btnDeblistAdd).performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(AddDebt.class.getName(), addIntent.getComponent().getClassName());
		AddDebt add = Robolectric.buildActivity(AddDebt.class, addIntent).setup().get();

		// The empty form is saved first: with no values the app warns and stays open.
		add.findViewById(R.id.btnAddNewItemSave).performClick();
		assertEquals("Please insert Value", ShadowToast.getTextOfLatestToast());
		// A payment of 10 equals the 1 % monthly interest on 1000, so the balance would never
		// fall; the app asks for a higher minimum and stores no row.
		fill(add, ADD, "Car", "1000", "1000", "12", "10", "15");
		add.findViewById(R.id.btnAddNewItemSave).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please change minimum Type to"));
		assertTrue(debts().isEmpty());
		assertFalse(add.isFinishing());
		// no rate and no payment would never pay the balance off
		fill(add, ADD, "Car", "1000", "1000", "0", "0", "15");
		add.findViewById(R.id.btnAddNewItemSave).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please change minimum Type to"));
		assertTrue(debts().isEmpty());

		fill(add, ADD, "Car", "1000", "1000", "12", "500", "15");
		add.findViewById(R.id.btnAddNewItemSave).performClick();
		// Saving finishes the form with RESULT_OK, which DebtList waits for before reloading.
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		String[] row = debts().get(0);
		// 500, 500, then 15.25: paid off in three months, 15.25 of interest
		assertEquals("Car", row[1]);
		// Payments fall on day 15 one, two and three months from now, so the payback date is
		// dueIn(3) and the next due date dueIn(1).
		assertEquals(dueIn(3), row[4]);
		assertEquals(dueIn(1), row[5]);
		assertEquals(1000.0, Double.parseDouble(row[12]), 0.01);
		assertEquals(15.25, Double.parseDouble(row[13]), 0.01);
		assertReminder(row);

		ListView lv = (ListView) list.findViewById(R.id.lvDebtListDebtList);
		// The list reloads only when the result arrives, so it is still empty although the row
		// exists.
		assertEquals(0, lv.getCount());
		// receiveResult delivers AddDebt's result to DebtList by hand, and idle then lets the
		// reload reach the list.
		shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals(1, lv.getCount());
		assertEquals("Car", text(lv.getChildAt(0), R.id.tvDebtListInflateDebtName));
	}

	@Test
	public void debtListShowsRowsAndDeletesInEditMode() {
		insertDebt("Car", 250, 0);
		insertDebt("House", 1000, 0);
		DebtList list = Robolectric.buildActivity(DebtList.class).setup().visible().get();
		ListView lv = (ListView) list.findViewById(R.id.lvDebtListDebtList);
		idle();
		View row = lv.getChildAt(0);
		assertEquals("Car", text(row, R.id.tvDebtListInflateDebtName));
		// 250 left of 1000 means 750 paid: 75.0 % and seek bar progress 75.
		assertEquals("250", text(row, R.id.tvDebtListInfalterBalance));
		assertEquals("75.0 % paid", text(row, R.id.tvDebtListInfalterPaidBalance));
		assertEquals(75, ((SeekBar) row.findViewById(R.id.seekBar1)).getProgress());
		assertEquals("2030-01-15", text(row, R.id.tvDebtListInfalterPayBackDt));
		assertEquals("2026-02-15", text(row, R.id.tvDebtListInfalterNextDueDt));

		View edit = list.findViewById(R.id.btnDeblistEdit), done = list.findViewById(R.id.btnDeblistDone);
		assertEquals(View.GONE, done.getVisibility());
		// Edit swaps the Edit button for Done and, once the list refreshes, shows each row's
		// delete button.
		edit.performClick();
		assertEquals(View.VISIBLE, done.getVisibility());
		assertEquals(View.GONE, edit.getVisibility());
		idle();
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.btnDebtListInflaterDeleteItem).getVisibility());
		// In edit mode a tap asks to delete instead of opening UpdateDebt; confirming removes Car,
		// the first row.
		shadowOf(lv).performItemClick(0);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, debts().size());
		assertEquals("House", debts().get(0)[1]);
		assertEquals(1, lv.getCount());

		// Done restores the arrow on each row; no tap in this test started an activity.
		done.performClick();
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(View.GONE, done.getVisibility());
		idle();
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.btnDebtListInflaterArrow).getVisibility());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void notesTypedInDialogAreStoredWithDebt() {
		AddDebt add = Robolectric.buildActivity(AddDebt.class).setup().get();
		// Tapping the notes area opens a dialog; OK must close it and keep the text for the save.
		add.findViewById(R.id.rlAddNewItemNotes).performClick();
		Dialog notes = ShadowDialog.getLatestDialog();
		((EditText) notes.findViewById(R.id.edtDialogName)).setText("Pay by card");
		notes.findViewById(R.id.btnDialogOk).performClick();
		assertFalse(notes.isShowing());
		fill(add, ADD, "Car", "1000", "1000", "12", "500", "15");
		add.findViewById(R.id.btnAddNewItemSave).performClick();
		assertEquals("Pay by card", debts().get(0)[10]);
	}

	@Test
	public void tappedDebtWithoutCategoryOpensUpdatesAndLinksOnward() {
		insertDebt("Car", 1000, 0);
		DebtList list = Robolectric.buildActivity(DebtList.class).setup().visible().get();
		idle();
		// Outside edit mode a tap on a debt with category 0 opens UpdateDebt, filled with the
		// row's values.
		shadowOf((ListView) list.findViewById(R.id.lvDebtListDebtList)).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(UpdateDebt.class.getName(), open.getComponent().getClassName());
		UpdateDebt update = Robolectric.buildActivity(UpdateDebt.class, open).setup().get();
		assertEquals("Car", ((EditText) update.findViewById(R.id.etUpdateItemAccount)).getText().toString());
		assertEquals("500", ((EditText) update.findViewById(R.id.etUpdateItemMinMonthlyPayment)).getText().toString());

		// A zero rate with a zero payment cannot pay off the balance, so the update is refused and
		// the form stays open.
		fill(update, UPDATE, "Car loan", "1000", "1000", "0", "0", "15");
		update.findViewById(R.id.btnUpdateItemSave).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please change minimum Type to"));
		assertFalse(update.isFinishing());

		// Interest runs 10, 7.1, 4.171 and 1.213 as the balance falls from 1000 to 710, 417.1 and
		// 121.27, which sums to 22.48.
		fill(update, UPDATE, "Car loan", "1000", "1000", "12", "300", "15");
		update.findViewById(R.id.btnUpdateItemSave).performClick();
		String[] row = debts().get(0);
		// 300 a month: four payments, 22.48 of interest
		assertEquals("Car loan", row[1]);
		assertEquals(dueIn(4), row[4]);
		assertEquals(dueIn(1), row[5]);
		assertEquals(22.48, Double.parseDouble(row[13]), 0.01);
		// The category stays 0 as inserted, since this update picked none.
		assertEquals("0", row[11]);
		assertReminder(row);
		assertEquals(DebtList.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
		// the form ends, so Back can't lead to a second Update that moves the payback date again
		assertTrue(update.isFinishing());
		// a second tap before it ends stores the same payback date
		update.findViewById(R.id.btnUpdateItemSave).performClick();
		assertEquals(dueIn(4), debts().get(0)[4]);
		// Consumes the DebtList intent from the second save, so the loop below sees only the
		// buttons' intents.
		shadowOf(update).getNextStartedActivity();

		int[] buttons = { R.id.btnUpdateItemAddPayment, R.id.btnUpdateItemPaymentHistory, R.id.btnUpdateItemTranscation };
		Class<?>[] screens = { AddPayment.class, PaymentHistory.class, Transaction.class };
		for (int i = 0; i < buttons.length; i++) {
			update.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(update).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Each screen receives the debt's id from column 0 as the int extra debtId.
			assertEquals(Integer.parseInt(row[0]), next.getIntExtra("debtId", -1));
		}
	}
}
