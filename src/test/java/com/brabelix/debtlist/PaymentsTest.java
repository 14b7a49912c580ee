/*
 * Robolectric tests that drive the payment and transaction screens against a real DBAdapter
 * database, then read the stored rows back to check amounts and the debt's balance. debt() seeds
 * one debt and keeps its row id in debtId. start() passes that id to each screen as the "debtId"
 * extra, and the read helpers query by it, so debt() must run first in every test. Each database
 * helper opens and closes the adapter around one query, and row() closes the cursor it reads. The
 * UI helpers click, pick dates or payees and delete list rows through an edit mode, idling the
 * main looper so posted work finishes before assertions.
 */
package com.brabelix.debtlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.DBAdapter;
import com.brabelix.payee.Payee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

	/**
	 * One adapter on the application context, shared by every helper below; each helper opens it
	 * for a single query and closes it again.
	 */
	private final DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication());
	/**
	 * Row id of the debt seeded by debt(), narrowed from the long insert id; read by start(),
	 * balance(), payment() and addTransaction().
	 */
	private int debtId;

	private void debt(float balance) {
		dba.open();
		// Seeds "Car" with a 1200 loan, the given balance, rate 12 and minimum payment 100; the
		// tests below show these as 12 of interest a month on 1200 and a payment field prefilled
		// with 100.
		debtId = (int) dba.insertDebtList("Car", 1200, balance, "2030-1-1", "2024-2-1", 12, 100, 1, "", 0, 0, 0, 0);
		dba.close();
	}

	/** Row {@code row} of the cursor as strings, or null when it has no such row. */
	private String[] row(Cursor c, int row) {
		String[] r = null;
		// moveToPosition is false for a row past the end, so a missing row gives null instead of
		// throwing; tests use that to check that a row was deleted.
		if (c.moveToPosition(row)) {
			r = new String[c.getColumnCount()];
			for (int i = 0; i < r.length; i++) r[i] = c.getString(i);
		}
		// The cursor is closed whether or not the row existed, so callers must pass a fresh query
		// each time.
		c.close();
		return r;
	}

	private float balance() {
		dba.open();
		// Column 3 of the debt row is the remaining balance, as the checks after each payment show
		// (1200 falls to 1112).
		float b = Float.parseFloat(row(dba.getDebter(debtId), 0)[3]);
		dba.close();
		return b;
	}

	private String[] payment(int i) {
		dba.open();
		// Returns the i-th payment of this debt in cursor order; tests read index 0 as the first
		// payment made.
		String[] r = row(dba.getPayment(debtId), i);
		dba.close();
		return r;
	}

	private String[] transaction(int id) {
		dba.open();
		// Looks a transaction up by its own id, not the debt id; the first one inserted into the
		// fresh database has id 1.
		String[] r = row(dba.getTransactionById(id), 0);
		dba.close();
		return r;
	}

	private void addTransaction(float amount) {
		dba.open();
		// Writes the row directly, and the Transaction screen still shows a balance of 1200
		// afterwards, so this insert leaves the debt's balance unchanged.
		dba.transactions(debtId, amount, "Shop", "2024-1-2");
		dba.close();
	}

	private <T extends Activity> T start(Class<T> screen, String extra, int value) {
		// Every screen gets the seeded debt under "debtId"; UpdateDebt reads "debtid" in lower
		// case, so it is built by hand instead of through this helper.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("debtId", debtId);
		if (extra != null) i.putExtra(extra, value);
		// setup() runs create, start and resume, and visible() attaches the window so that list
		// views lay out children for getChildAt.
		return Robolectric.buildActivity(screen, i).setup().visible().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Click handlers may post work to the main looper; idling runs that work before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickDate(Activity a, int button, int y, int m, int d) {
		click(a, button);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in updateDate, so (2024, 2, 5) is shown as "2024-3-5".
		picker.updateDate(y, m, d);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searching from the decor view lets one TextView helper serve both whole activities and
		// single list rows.
		return text(a.getWindow().getDecorView(), id);
	}

	private static void deleteRow(Activity a, int editButton, int list, int pos) {
		// The edit button puts the list into delete mode, so the item click at pos asks for
		// confirmation instead of opening the row.
		click(a, editButton);
		shadowOf((ListView) a.findViewById(list)).performItemClick(pos);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens Payee from the screen and feeds back "Bank" as the chosen payee. */
	private static void pickPayee(Activity a) {
		click(a, R.id.btnAddTransactionDetail);
		// The next started intent must target Payee; receiveResult then hands back a
		// "selectedpayee" extra as if Payee had returned it.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Payee.class.getName(), started.getComponent().getClassName());
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("selectedpayee", "Bank"));
		assertEquals("Bank", text(a, R.id.etAddTransactionDetails));
	}

	private static void returnedOk(Activity a) {
		// Each saving screen finishes itself with RESULT_OK, and this is checked after every save.
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	private void pay(String amount, boolean principalOnly) {
		AddPayment a = start(AddPayment.class, null, 0);
		((EditText) a.findViewById(R.id.etAddPaymentAddPayment)).setText(amount);
		// The toggle puts the whole amount on principal, so no interest is taken from it.
		if (principalOnly) click(a, R.id.tBtnAddPaymentPrincipalOnlyPayment);
		click(a, R.id.btnAddPaymentDone);
		returnedOk(a);
	}

	@Test
	public void addPaymentSplitsInterestAndPrincipalAndStoresPickedDate() {
		debt(1200);
		AddPayment a = start(AddPayment.class, null, 0);
		assertEquals("100", text(a, R.id.etAddPaymentAddPayment));
		assertEquals("100", text(a, R.id.tvAddPaymentMiniMonthlyPayment));
		pickDate(a, R.id.btnAddPaymentDate, 2024, 2, 5);
		assertEquals("2024-3-5", text(a, R.id.tvAddPaymentDate));
		click(a, R.id.btnAddPaymentDone);
		// amount, date, principal, interest, debt, remaining
		String[] p = payment(0);
		// 12 % a year on 1200 is 1200 * 0.12 / 12 = 12 of interest, so a payment of 100 puts 88 on
		// principal and leaves 1112. Columns 1 to 4 and 6 are amount, date, principal, interest
		// and remaining; column 5 is skipped.
		assertEquals("100 2024-3-5 88 12 1112", p[1] + " " + p[2] + " " + p[3] + " " + p[4] + " " + p[6]);
		assertEquals(1112, balance(), 0.001);

		pay("50", true);
		p = payment(1);
		// Principal only, so all 50 goes to principal and no interest is taken: 1112 - 50 = 1062.
		assertEquals("50 0 1062", p[3] + " " + p[4] + " " + p[6]);
		assertEquals(1062, balance(), 0.001);
	}

	@Test
	public void paymentHistoryListsOwnBalancesAndDeleteRestoresPrincipal() {
		debt(1200);
		pay("100", false);
		pay("100", false);
		PaymentHistory h = start(PaymentHistory.class, null, 0);
		ListView lv = h.findViewById(R.id.lvPaymentHistory);
		assertEquals(2, lv.getChildCount());
		assertEquals("1112", text(lv.getChildAt(0), R.id.tvPaymentHistoryRemainingBalance));
		// The second month's interest is charged on the new balance: 1112 * 0.01 = 11.12,
		// principal 88.88, remaining 1112 - 88.88 = 1023.12. Each row keeps its own remaining
		// balance.
		assertEquals("1023.12", text(lv.getChildAt(1), R.id.tvPaymentHistoryRemainingBalance));
		assertEquals("88.88", text(lv.getChildAt(1), R.id.tvPaymentHistoryPrincipal));
		assertEquals("11.12", text(lv.getChildAt(1), R.id.tvPaymentHistoryInterest));

		// Deleting row 1 adds its principal back to the debt: 1023.12 + 88.88 = 1112.
		deleteRow(h, R.id.btnPaymentHistoryEdit, R.id.lvPaymentHistory, 1);
		assertEquals(1112, balance(), 0.01);
		assertEquals(null, payment(1));
		// The adapter is refreshed in place and drops the deleted row.
		assertEquals(1, lv.getAdapter().getCount());

		click(h, R.id.btnPaymentHistoryDebtList);
		returnedOk(h);
	}

	@Test
	public void transactionsListOpenUpdateAddAndDelete() {
		debt(1200);
		addTransaction(50);
		UpdateDebt u = Robolectric.buildActivity(UpdateDebt.class,
				new Intent(RuntimeEnvironment.getApplication(), UpdateDebt.class).putExtra("debtid", debtId)).setup().get();
		// The Transaction screen is reached from UpdateDebt, and the intent that UpdateDebt starts
		// is reused as-is, so it keeps whatever extras UpdateDebt put in it.
		click(u, R.id.btnUpdateItemTranscation);
		Intent open = shadowOf(u).getNextStartedActivity();
		Transaction t = Robolectric.buildActivity(Transaction.class, open).setup().visible().get();
		assertEquals("Car", text(t, R.id.tvTransactionAccountName));
		assertEquals("1200", text(t, R.id.tvTransacationBalance));
		ListView lv = t.findViewById(R.id.lvInflateTransctionList);
		View r = lv.getChildAt(0);
		assertEquals("Shop 50 2024-1-2", text(r, R.id.tvTransationInflaterTransaction) + " "
				+ text(r, R.id.tvTransactionInflaterAccount) + " " + text(r, R.id.tvTransactionInflaterDate));

		shadowOf(lv).performItemClick(0);
		Intent update = shadowOf(t).getNextStartedActivity();
		assertEquals(UpdateTransaction.class.getName(), update.getComponent().getClassName());
		// Tapping the first row opens UpdateTransaction with that row's id, 1.
		assertEquals(1, update.getIntExtra("transactionId", 0));
		click(t, R.id.btnTransactionsAddTransaction);
		assertEquals(AddTransaction.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());

		deleteRow(t, R.id.btnTransactionEdit, R.id.lvInflateTransctionList, 0);
		// Deleting the 50 transaction takes it off the balance (1200 - 50 = 1150), even though
		// inserting it did not add it.
		assertEquals(1150, balance(), 0.001);
		assertEquals(null, transaction(1));
		assertEquals("1150", text(t, R.id.tvTransacationBalance));
		assertEquals(0, lv.getAdapter().getCount());
		// Back: Transaction sets no result, Update Debt still shows the new balance
		shadowOf(u).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals("1150", text(u, R.id.etUpdateItemRemainingBal));
	}

	@Test
	public void addTransactionStoresItAndRaisesBalance() {
		debt(1200);
		AddTransaction a = start(AddTransaction.class, null, 0);
		// Month 0 is January, so the date is stored as "2024-1-9".
		pickDate(a, R.id.btnAddTransactionDate, 2024, 0, 9);
		((EditText) a.findViewById(R.id.etAddTransactionAmount)).setText("40");
		pickPayee(a);
		click(a, R.id.btnTransactionSave);
		returnedOk(a);
		// Saving adds the amount to the balance: 1200 + 40 = 1240.
		assertEquals(1240, balance(), 0.001);
		String[] t = transaction(1);
		// Columns 2, 3 and 4 of a transaction row hold amount, payee and date.
		assertEquals("40 Bank 2024-1-9", t[2] + " " + t[3] + " " + t[4]);
	}

	@Test
	public void updateTransactionAppliesChangeAndTakesPickedPayee() {
		debt(1250);
		addTransaction(50);
		// Besides the debt id, UpdateTransaction needs the id of the transaction to edit.
		UpdateTransaction u = start(UpdateTransaction.class, "transactionId", 1);
		assertEquals("50", text(u, R.id.etAddTransactionAmount));
		assertEquals("Shop", text(u, R.id.etAddTransactionDetails));
		assertEquals("2024-1-2", text(u, R.id.etAddTransactionDate));
		pickPayee(u);
		((EditText) u.findViewById(R.id.etAddTransactionAmount)).setText("80");
		click(u, R.id.btnTransactionSave);
		returnedOk(u);
		// Changing the amount from 50 to 80 adds the difference of 30 to the balance: 1250 + 30 =
		// 1280.
		assertEquals(1280, balance(), 0.001);
		String[] t = transaction(1);
		assertEquals("80 Bank", t[2] + " " + t[3]);
	}
}
