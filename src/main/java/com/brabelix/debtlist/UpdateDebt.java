/*
 * Edits one existing debt: the row named by the "debtid" extra is loaded into the form, and the
 * category and notes can be changed through a picker screen and a dialog. Saving checks that every
 * field is filled, parses the values, simulates monthly payments to count months and total
 * principal and interest, then writes the debt, replaces its reminder alarm and returns to
 * DebtList. The payment, history and transaction screens are started from here and the form is
 * reloaded from the database when they return. The reminder's lead days and time of day come from
 * shared preferences with defaults from Constants.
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

public class UpdateDebt extends BaseActivity
{
	private EditText edtAccount,edtLoanAmount,edtRemainingVal,edtInterestRate,edtMiniMonthlyPayment,edtDueDate,edtMsg;
	private Button btnCategory,btnUpdate,btnDissmiss, btnOk,btnAddPayment,btnPaymentHistory,btnTranscation;
	/**
	 * Distinct request codes so onActivityResult can tell the four child screens apart.
	 */
	public static final int RESULT_CATEGORY = 1;
	public static final int RESULT_ADDPAYMENT = 2;
	public static final int RESULT_PAYMENT_HISTORY = 3;
	public static final int RESULT_TRANSCATION = 4;
	private RelativeLayout rlUpdateItemNotes;
	private Cursor cursor,categoryCursor;
	private String nextDueDate,accountName ="";
	private String notes ="" ,paybackDate;
	private long reminderMillis = -1;
	private int month = 0,dueDate =1,categoryId =0,debtId,days,hour,minute;
	/**
	 * interestAmount and principalAmount are running totals built by calculation; they are zeroed
	 * only after a successful write in insertEditItemDate.
	 */
	private float interestAmount = 0,remainingAmount = 0,principalAmount = 0,payment = 0,interestRate = 0,minmumPayment = 0,loanAmount = 0;
	private Calendar c,cal;
	private Date todayDate,payBackDateMonth,nextMonthDate;
	private Dialog dilogPop;
	private SharedPreferences sPref;
	private DBAdapter dba;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateitem);

		edtAccount = (EditText)findViewById(R.id.etUpdateItemAccount);
		edtLoanAmount = (EditText)findViewById(R.id.etUpdateItemLoanAmt);
		edtRemainingVal = (EditText)findViewById(R.id.etUpdateItemRemainingBal);
		edtInterestRate = (EditText)findViewById(R.id.etUpdateItemInterestRate);
		edtMiniMonthlyPayment = (EditText)findViewById(R.id.etUpdateItemMinMonthlyPayment);
		edtDueDate = (EditText)findViewById(R.id.etUpdateItemDueDt);
		btnCategory = (Button)findViewById(R.id.btnUpdateItemCategory);
		btnUpdate = (Button)findViewById(R.id.btnUpdateItemSave);
		btnAddPayment = (Button)findViewById(R.id.btnUpdateItemAddPayment);
		btnPaymentHistory = (Button)findViewById(R.id.btnUpdateItemPaymentHistory);
		btnTranscation = (Button)findViewById(R.id.btnUpdateItemTranscation);
		rlUpdateItemNotes = (RelativeLayout)findViewById(R.id.rlUpdateItemNotes);

		sPref = PreferenceManager.getDefaultSharedPreferences(this);

		dba = new DBAdapter(this);
		c = Calendar.getInstance();
		todayDate = new Date(c.getTimeInMillis());
		Constants.DATEFORMATE.format(todayDate);

		btnUpdate.setOnClickListener(this);
		btnAddPayment.setOnClickListener(this);
		btnPaymentHistory.setOnClickListener(this);
		btnTranscation.setOnClickListener(this);
		btnCategory.setOnClickListener(this);
		rlUpdateItemNotes.setOnClickListener(this);
		
		// Reads the key "debtid", while the ids passed on to child screens use "debtId".
		debtId = getIntent().getExtras().getInt("debtid");
		days = sPref.getInt("defaultDay", Constants.DEFUALT_DAY);
		hour = sPref.getInt("hour", Constants.DEFUALT_HOUR);
		minute = sPref.getInt("minute", Constants.DEFUALT_MINUTE);

		setScreenValue();

	}


	@Override
	public void onClick(View v)
	{
		// One listener serves the form buttons and the notes dialog buttons; the dialog buttons
		// are null until insertNotes has run.
		if (v == btnUpdate) 
		{
			getScreenValue();
		}
		else if (v == btnCategory) 
		{
			Intent i = new Intent(this, Category.class);
			startActivityForResult(i, RESULT_CATEGORY);
		}
		else if (v == btnAddPayment) 
		{
			Intent i = new Intent(this, AddPayment.class);
			i.putExtra("debtId",debtId);
			startActivityForResult(i, RESULT_ADDPAYMENT);
		}
		else if (v == btnPaymentHistory) 
		{
			Intent i = new Intent(this, PaymentHistory.class);
			i.putExtra("debtId",debtId);
			startActivityForResult(i, RESULT_PAYMENT_HISTORY);
		}
		else if (v == btnTranscation) 
		{
			Intent i = new Intent(this, Transaction.class);
			i.putExtra("debtId",debtId);
			startActivityForResult(i, RESULT_TRANSCATION);
		}
		else if(v == rlUpdateItemNotes)
		{
			insertNotes();
		}
		else if (v == btnDissmiss) 
		{
			dilogPop.dismiss();
		}
		else if (v == btnOk) 
		{
			// Notes are only held in the field and reach the database on the next successful save.
			notes = edtMsg.getText().toString().trim();
			dilogPop.dismiss();
		}

	}

	private void setScreenValue()
	{

		dba.open();
		cursor = dba.getDebter(debtId);
		cursor.moveToFirst();
		// Column 11 holds the category id; if no category row matches, categoryId and the button
		// label keep their previous values.
		categoryCursor = dba.getCategoryById(Integer.parseInt(cursor.getString(11).toString().trim()));
		if (categoryCursor.getCount() != 0) {
			categoryCursor.moveToFirst();
			categoryId = categoryCursor.getInt(0);
			btnCategory.setText(categoryCursor.getString(1).toString().trim());
		}

		// Debtor columns read here: 1 account, 2 loan, 6 interest rate, 8 due day, 3 remaining, 7
		// minimum payment, 10 notes.
		edtAccount.setText(cursor.getString(1).toString().trim());
		edtLoanAmount.setText(cursor.getString(2).toString().trim());
		edtInterestRate.setText(cursor.getString(6).toString().trim());
		edtDueDate.setText(cursor.getString(8).toString().trim());
		edtRemainingVal.setText(cursor.getString(3).toString().trim());
		edtMiniMonthlyPayment.setText(cursor.getString(7).toString().trim());
		notes = cursor.getString(10).toString().trim();
		dba.close();
		cursor.close();
		categoryCursor.close();
	}

	// Function for Insert Notes
	private void insertNotes()
	{
		// A new dialog is built on each call, prefilled with the current notes; its buttons route
		// back to onClick.
		dilogPop = new Dialog(this);
		dilogPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dilogPop.setContentView(R.layout.notes);
		btnDissmiss = (Button) dilogPop.findViewById(R.id.btnDialogCancel);
		btnOk = (Button) dilogPop.findViewById(R.id.btnDialogOk);
		edtMsg = (EditText) dilogPop.findViewById(R.id.edtDialogName);
		edtMsg.setText(notes);
		edtMsg.requestFocus();
		dilogPop.show();
		btnDissmiss.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	private void getScreenValue()
	{
		if (isValidationCheck()) 
		{
			try
			{
				// Fields parsed before a failing one keep their new values: if the loan parses but
				// the rate is "abc", loanAmount is already updated when the message shows.
				if (!edtAccount.getText().toString().trim().equals("")) 
				{
					accountName = edtAccount.getText().toString().trim();
				}
				if(!edtLoanAmount.getText().toString().trim().equals("")){
					loanAmount = Float.parseFloat(edtLoanAmount.getText().toString().trim());
				}
				if (!edtInterestRate.getText().toString().trim().equals(""))
				{
					interestRate = Float.parseFloat(edtInterestRate.getText().toString().trim());
				}
				if (!edtDueDate.getText().toString().trim().equals(""))
				{
					dueDate = Integer.parseInt(edtDueDate.getText().toString().trim());
				}
				if (!edtRemainingVal.getText().toString().trim().equals(""))
				{
					remainingAmount = Float.parseFloat(edtRemainingVal.getText().toString().trim());
				}
				if (!edtMiniMonthlyPayment.getText().toString().trim().equals(""))
				{
					payment = Float.parseFloat(edtMiniMonthlyPayment.getText().toString().trim());
				}

				calculation();

			}
			catch (Exception e) 
			{
				// Catches both parse errors and anything thrown by calculation.
				e.printStackTrace();
				Utils.displayMessage("Please insert valid Value", this);
			}

		}
		else
		{
			Utils.displayMessage("Please insert Value", this);
		}
	}

	private Boolean isValidationCheck()
	{
		// Checks only for empty text and stops at the first empty field; number format is left to
		// getScreenValue.
		if(edtAccount.getText().toString().trim().equals(""))
		{
			return false;
		}
		else if(edtLoanAmount.getText().toString().trim().equals(""))
		{
			return false;
		}
		else if(edtInterestRate.getText().toString().trim().equals(""))
		{
			return false;
		}
		else if(edtDueDate.getText().toString().trim().equals(""))
		{
			return false;
		}
		else if(edtRemainingVal.getText().toString().trim().equals(""))
		{
			return false;
		}
		else if(edtMiniMonthlyPayment.getText().toString().trim().equals(""))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	private void calculation()
	{
		int iMonth = 0;
		float principal=0.0f,interestrate=0.0f,tempcount1=0.0f,tempcount2=0.0f,temppayment=0.0f;

		principal=remainingAmount;
		temppayment=payment;
		interestrate=interestRate;
		//minimum amount payed

		// A zero payment at a zero rate never lowers the principal either.
		if (payment < ((remainingAmount*interestRate/1200) * 1.01f) || (payment <= 0 && remainingAmount > 0)) {
			minmumPayment = ((remainingAmount * interestRate) / 1200) * 1.01f;
			Toast.makeText(this, "Please change minimum Type to" + minmumPayment, Toast.LENGTH_LONG).show();
		}
		else{     
			// Each pass is one month. Example: 100 at 12% paying 60: month 1 interest 1, principal
			// 41; month 2 pays 41 plus 0.41 interest; totals principal 100, interest 1.41, two
			// months.
			while(principal>0)
			{
				tempcount1=(principal*interestrate/100)/12;
				tempcount2=temppayment-tempcount1;

				// Final month: the payment shrinks to the leftover principal plus its interest and
				// the loop ends.
				if(principal<temppayment)
				{
					tempcount2=principal;
					temppayment=tempcount2+((principal*interestrate/100)/12);
					principal=0.f;

				}



				else
				{
					principal=principal-tempcount2;
				}

				iMonth++;

				// principalAmt is the payment minus that month's interest in both branches, so
				// interestAmountMonthly equals the month's interest.
				float principalAmt = temppayment - tempcount1;
				float interestAmountMonthly = temppayment - principalAmt;

				principalAmount = principalAmount + principalAmt;
				interestAmount = interestAmount + interestAmountMonthly;	

			}

			// The month count becomes the offset for the payback date.
			month = iMonth;

			// Leaves this screen only when the write succeeded; on failure the form stays open.
			if (insertEditItemDate()) {
				Intent i = new Intent(this, DebtList.class);
				startActivity(i);
				finish();
			}
		}

	}

	private Boolean insertEditItemDate()
	{
		// Counted from today on each save; a due day past the month's end falls on its last day.
		c = Calendar.getInstance();
		c.add(Calendar.MONTH, month);
		// Example: due day 31 landing in a 28-day February is set to the 28th.
		c.set(Calendar.DAY_OF_MONTH,Math.min(dueDate, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		payBackDateMonth = new Date(c.getTimeInMillis());
		paybackDate=Constants.DATEFORMATE.format(payBackDateMonth);

		// set duedate for next month
		cal = Calendar.getInstance();
		// The next due date is always one month after today, clamped the same way, whatever the
		// current day of the month.
		cal.add(Calendar.MONTH, 1);
		cal.set(Calendar.DAY_OF_MONTH,Math.min(dueDate, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		nextMonthDate = new Date(cal.getTimeInMillis());
		nextDueDate=Constants.DATEFORMATE.format(nextMonthDate);

		dba.open();
		try 
		{
			// 24L keeps the product in long arithmetic; 3 days give 259,200,000 ms.
			long beforeDays = (days * 24L * 60 * 60 * 1000);
			long dueDateMillis = cal.getTimeInMillis();
			reminderMillis = dueDateMillis - beforeDays;


			// This local calendar shadows the field c; the hour and minute come from preferences,
			// while seconds and milliseconds keep the current time's values.
			Calendar c = Calendar.getInstance();
			c.clear();
			c.setTimeInMillis(reminderMillis);
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			reminderMillis = c.getTimeInMillis();

			// The debt's existing alarm is cancelled before a new reminder is set.
			Utils.cancelAlarm(UpdateDebt.this, debtId);

			dba.updateDebtList(accountName, loanAmount, remainingAmount,
					paybackDate,  nextDueDate, interestRate, payment, dueDate,notes,categoryId,Utils.round(principalAmount),Utils.round(interestAmount),reminderMillis, debtId);
			// The hour and minute are appended without padding, so 9 and 5 give "9:5".
			Utils.setNotification(UpdateDebt.this, accountName, nextDueDate+hour+":"+minute, reminderMillis, debtId);

			dba.close();

			// Zeroed so the next save's totals start from scratch.
			interestAmount = 0; remainingAmount = 0;
			principalAmount = 0;payment = 0;interestRate = 0;minmumPayment = 0;
			month = 0;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any failure returns false, and the totals are left as they were.
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		case RESULT_CATEGORY:
			if (resultCode == RESULT_OK) 
			{
				String name = data.getExtras().getString("selectedCategory");
				String category = data.getExtras().getString("categoryId");
				btnCategory.setText(name);
				// The chosen category is held here and only stored on the next save.
				categoryId = Integer.parseInt(category);
			}
			break;
		case RESULT_ADDPAYMENT:
			if (resultCode == RESULT_OK) 
			{
				// Payments can change the stored balance, so the form is reloaded, which also
				// discards unsaved edits in the fields.
				setScreenValue();
			}
			break;

		case RESULT_PAYMENT_HISTORY:
			if (resultCode == RESULT_OK) 
			{
				setScreenValue();
			}
			break;

		case RESULT_TRANSCATION:
			// Reloaded whatever the result code, since a deleted transaction changes the remaining
			// balance.
			setScreenValue();
			break;
		}
	}
	
}
