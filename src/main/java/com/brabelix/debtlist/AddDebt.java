/*
 * Collects a new debt from a form, projects how many months of fixed payments will clear it,
 * stores the debt and schedules a reminder before the next due date. Saving runs getScreenValue,
 * which checks that all six inputs are filled and parses them into fields. It then runs
 * calculation, which simulates monthly interest and payments, and then insertAddItemDate, which
 * derives the dates, writes the row and sets the notification. The screen finishes with RESULT_OK
 * only when that last step succeeds. The category starts as the first stored one and can be
 * replaced by a pick in Category; notes come from a separate dialog and are saved with the debt.
 */
package com.brabelix.debtlist;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brabelix.BestDebtManager.R;
import com.brabelix.category.Category;
import com.brabelix.misc.BaseActivity;
import com.brabelix.misc.Constants;
import com.brabelix.misc.DBAdapter;
import com.brabelix.misc.Utils;

import java.util.Calendar;
import java.util.Date;

public class AddDebt extends BaseActivity {
	private Button btnSave, btnCategory, btnOk, btnDissmiss;
	private String accountName = "", notes = "";
	/**
	 * Reminder time in epoch milliseconds; it is also used afterwards as the key to find the newly
	 * inserted row.
	 */
	private long reminderMillis = -1;
	private DBAdapter dba;
	/**
	 * month holds the simulated payoff count, dueDate is a day of the month, and categoryId stays
	 * 0 if no category exists. hour, minute and days come from preferences and place the reminder.
	 */
	private int month = 0, dueDate = 1, categoryId = 0,hour,minute,days;
	private EditText edtAccount, edtLoanAmount, edtRemainingVal,
			edtInterestRate, edtMiniMonthlyPayment, edtDueDate, edtMsg;
	private RelativeLayout rlAddNewItemNotes;

	/**
	 * interestAmount and principalAmount accumulate across the simulation, so they must be zero
	 * when it starts.
	 */
	private float interestAmount = 0, remainingAmount = 0, principalAmount = 0,
			payment = 0, interestRate = 0, minmumPayment = 0, loanAmount = 0;
	private Calendar c,cal;
	private Date payBackDateMonth, todayDate, nextMonthDate;
	private String paybackDate, nextDueDate;
	private Dialog dilogPop;
	public static final int RESULT_CATEGORY = 1;
	private Cursor categoryCursor;
	private SharedPreferences sPref;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewitem);

		edtAccount = (EditText) findViewById(R.id.etAddNewItemAccount);
		edtLoanAmount = (EditText) findViewById(R.id.etAddNewItemLoanAmt);
		edtRemainingVal = (EditText) findViewById(R.id.etAddNewItemRemainingBal);

		edtInterestRate = (EditText) findViewById(R.id.etAddNewItemInterestRate);
		edtMiniMonthlyPayment = (EditText) findViewById(R.id.etAddNewItemMinMonthlyPayment);
		edtDueDate = (EditText) findViewById(R.id.etAddNewItemDueDt);

		btnCategory = (Button) findViewById(R.id.btnAddNewItemCategory);
		btnSave = (Button) findViewById(R.id.btnAddNewItemSave);

		rlAddNewItemNotes = (RelativeLayout) findViewById(R.id.rlAddNewItemNotes);
		
		sPref = PreferenceManager.getDefaultSharedPreferences(this);

		dba = new DBAdapter(this);
		c = Calendar.getInstance();
		todayDate = new Date(c.getTimeInMillis());
		Constants.DATEFORMATE.format(todayDate);
		btnSave.setOnClickListener(this);
		btnCategory.setOnClickListener(this);
		rlAddNewItemNotes.setOnClickListener(this);
		
		// Read once here; a change to these preferences while the screen is open is not picked up.
		days = sPref.getInt("defaultDay", Constants.DEFUALT_DAY);
		hour = sPref.getInt("hour", Constants.DEFUALT_HOUR);
		minute = sPref.getInt("minute", Constants.DEFUALT_MINUTE);
		defaultCategory();

	}

	private void defaultCategory() {

		dba.open();
		// Kept in a field because onBackPressed closes it as well.
		categoryCursor = dba.getAllCategory();
		if (categoryCursor.getCount() != 0) {
			categoryCursor.moveToFirst();
			// Column 1 is the name and column 0 the id, as in Category.
			String category = categoryCursor.getString(1).toString().trim();
			categoryId = Integer.parseInt(categoryCursor.getString(0).toString()
					.trim());
			btnCategory.setText(category);
		}
		dba.close();
		categoryCursor.close();
	}

	@Override
	public void onClick(View v) {

		if (v == btnSave) {
			getScreenValue();
		} else if (v == btnCategory) {
			Intent i = new Intent(this, Category.class);
			startActivityForResult(i, RESULT_CATEGORY);
		} else if (v == rlAddNewItemNotes) {
			insertNotes();
		} else if (v == btnDissmiss) {
			dilogPop.dismiss();
		} else if (v == btnOk) {
			// Only held in a field; the notes reach the database when the debt is saved.
			notes = edtMsg.getText().toString().trim();
			dilogPop.dismiss();

		}

	}

	private void insertNotes() {

		dilogPop = new Dialog(this);
		dilogPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dilogPop.setContentView(R.layout.notes);

		btnDissmiss = (Button) dilogPop.findViewById(R.id.btnDialogCancel);
		btnOk = (Button) dilogPop.findViewById(R.id.btnDialogOk);
		edtMsg = (EditText) dilogPop.findViewById(R.id.edtDialogName);

		edtMsg.requestFocus();
		dilogPop.show();

		btnDissmiss.setOnClickListener(this);
		btnOk.setOnClickListener(this);

	}

	private void getScreenValue() {

		// Every field must be non-empty before parsing. A bad number throws, is caught and shown
		// as a message, and the screen stays open.
		if (isValidationCheck()) {
			try {
				// Parsed values go into fields rather than parameters because calculation and
				// insertAddItemDate read them from there.
				if (!edtAccount.getText().toString().trim().equals("")) {
					accountName = edtAccount.getText().toString().trim();
				}
				if (!edtLoanAmount.getText().toString().trim().equals("")) {
					loanAmount = Float.parseFloat(edtLoanAmount.getText()
							.toString().trim());
				}
				if (!edtInterestRate.getText().toString().trim().equals("")) {
					interestRate = Float.parseFloat(edtInterestRate.getText()
							.toString().trim());
				}
				if (!edtDueDate.getText().toString().trim().equals("")) {
					dueDate = Integer.parseInt(edtDueDate.getText().toString()
							.trim());
				}
				if (!edtRemainingVal.getText().toString().trim().equals("")) {
					remainingAmount = Float.parseFloat(edtRemainingVal
							.getText().toString().trim());
				}
				if (!edtMiniMonthlyPayment.getText().toString().trim()
						.equals("")) {
					payment = Float.parseFloat(edtMiniMonthlyPayment.getText()
							.toString().trim());
				}
				calculation();

			} catch (Exception e) {
				e.printStackTrace();
				Utils.displayMessage("Please insert valid Value", this);
			}
		} else {
			Utils.displayMessage("Please insert Value", this);
		}

	}

	private Boolean isValidationCheck() {

		// Checks in screen order and stops at the first empty field; whitespace alone counts as
		// empty because of trim.
		if (edtAccount.getText().toString().trim().equals("")) {
			return false;
		} else if (edtLoanAmount.getText().toString().trim().equals("")) {
			return false;
		} else if (edtInterestRate.getText().toString().trim().equals("")) {
			return false;
		} else if (edtDueDate.getText().toString().trim().equals("")) {
			return false;
		} else if (edtRemainingVal.getText().toString().trim().equals("")) {
			return false;
		} else if (edtMiniMonthlyPayment.getText().toString().trim().equals("")) {
			return false;
		} else {
			return true;
		}

	}

	private void calculation() {

		int i = 0;
		// Working copies, so the loop can change them without altering the payment and rate that
		// get stored.
		float principal = remainingAmount;
		float temppayment = payment;
		float interestrate = interestRate;

		// The payment must cover a little over one month's interest. 1200 turns an annual percent
		// into a monthly fraction, and 1.01 adds 1 %. For example, 1000 at 12 % needs more than
		// 10.10, or the balance would never fall and the loop below would not end. A zero payment
		// at a zero rate would not lower it either.
		if (payment < (
				((remainingAmount * interestRate) / 1200) * 1.01f
				)
				|| (payment <= 0 && remainingAmount > 0)) {

			// Nothing is saved and the screen stays open; for 1000 at 12 % the toast suggests
			// 10.1.
			minmumPayment = ((remainingAmount * interestRate) / 1200) * 1.01f;
			Toast.makeText(this,
					"Please change minimum Type to" + minmumPayment, Toast.LENGTH_LONG).show();

		} else {

			// Runs month by month until the balance is paid off. Example: 1000 at 12 % paying 500
			// gives month 1 interest 10 and balance 510, month 2 interest 5.10 and balance 15.10,
			// and month 3 a final payment of 15.25. So month is 3.
			while (principal > 0) {

				// Monthly interest on the current balance, the same annual percent over 1200 used
				// in the check above.
				float temp = ((principal * interestrate) / 100) / 12;

				// Final month: the payment shrinks to the remaining balance plus its interest, and
				// setting the balance to 0 ends the loop. In the 1000 at 12 % example the totals
				// come to 1000 principal and about 15.25 interest.
				if (principal < temppayment) {
					temppayment = principal + temp;
					principal = 0;
				} else {
					principal = principal - (temppayment - temp);
				}
				i++;
				float principalAmt = temppayment - temp;
				float interestAmountMonthly = temppayment - principalAmt;

				principalAmount += principalAmt;
				interestAmount += interestAmountMonthly;

			}
			month = i;
			
			// The screen closes only when the insert succeeded; otherwise the user can try again.
			if(insertAddItemDate()){
					Intent i1=new Intent();
					setResult(RESULT_OK,i1);
					finish();
			}
		}

	}

	private Boolean insertAddItemDate() {
		// The payoff date moves the current date forward by the month count and then sets the day
		// to the due day. An over-large day, such as 31 in a 30-day month, becomes the month's
		// last day.
		c = Calendar.getInstance();
		c.add(c.MONTH, month);
		c.set(Calendar.DATE, Math.min(dueDate, c.getActualMaximum(Calendar.DATE)));
		payBackDateMonth = new Date(c.getTimeInMillis());
		paybackDate = Constants.DATEFORMATE.format(payBackDateMonth);
		
		// Next due date: one month ahead on the due day, clamped the same way; the reminder is
		// counted back from it.
		cal = Calendar.getInstance();
		cal.add(cal.MONTH, 1);
		cal.set(Calendar.DATE, Math.min(dueDate, cal.getActualMaximum(Calendar.DATE)));
		nextMonthDate = new Date(cal.getTimeInMillis());
		nextDueDate = Constants.DATEFORMATE.format(nextMonthDate);
		
		dba.open();
		try {
			// 24L makes the product long; in int, 25 days or more would overflow. Example: due day
			// 15 next month, days 3, hour 9, minute 0 puts the reminder on the 12th at 9:00, with
			// seconds carried over from the current time.
			long beforeDays = days * 24L * 60 * 60 * 1000;
			long dueDateMillis = cal.getTimeInMillis();
			reminderMillis = dueDateMillis - beforeDays;
			// This local Calendar hides the field c; clear then setTimeInMillis keeps the date,
			// and only hour and minute are replaced.
			Calendar c = Calendar.getInstance();
			c.clear();
			c.setTimeInMillis(reminderMillis);
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			reminderMillis = c.getTimeInMillis();
			dba.insertDebtList(accountName, loanAmount, remainingAmount,
					paybackDate, nextDueDate , interestRate, payment, dueDate, notes,
					categoryId, Utils.round(principalAmount),
					Utils.round(interestAmount),reminderMillis);
			// The new row is found by its reminder time, and its id in column 0 becomes the
			// notification's id.
			Cursor cursordebtid = dba.getDebterId(reminderMillis);
			if(cursordebtid.getCount()!=0){
				cursordebtid.moveToFirst();
			// The text joins the due date with hour and minute as plain numbers, so hour 9 and
			// minute 5 give 9:5.
			Utils.setNotification(this,accountName,nextDueDate+(Integer.toString(hour)+":"+minute).toString(), reminderMillis,cursordebtid.getInt(0));
			}
			cursordebtid.close();
			dba.close();
			// Reset so a later calculation starts from zero totals.
			interestAmount = 0;
			remainingAmount = 0;
			principalAmount = 0;
			payment = 0;
			interestRate = 0;
			minmumPayment = 0;
			month = 0;
			
			
		} catch (Exception e) {
			// Any failure closes the database and returns false, which keeps the screen open.
			e.printStackTrace();
			dba.close();
			return false;
		}
		dba.close();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case RESULT_CATEGORY:
			if (resultCode == RESULT_OK) {
				// Keys match the extras Category puts in its result; a cancelled pick keeps the
				// current category.
				String name = data.getExtras().getString("selectedCategory");
				String catid = data.getExtras().getString("categoryId");

				btnCategory.setText(name);
				categoryId = Integer.parseInt(catid);
			}

		}

	}
	@Override
	public void onBackPressed() {
		// Closes the category cursor and the database when the user backs out.
		super.onBackPressed();
		
		categoryCursor.close();
		dba.close();
		
	}

}
