/*
 * Records a payment against one existing debt, identified by the int extra debtId. setScreen loads
 * that debt row and prefills the payment with column 7, which is also shown as the minimum monthly
 * payment. On Done, getScreen splits the payment into interest and a deduction from the balance.
 * insertEditItemDate then updates the balance and logs the payment, after which the screen
 * finishes with RESULT_OK. The payment date defaults to today and can be changed with a date
 * picker.
 */
package com.brabelix.debtlist;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.BaseActivity;
import com.brabelix.misc.Constants;
import com.brabelix.misc.DBAdapter;
import com.brabelix.misc.Utils;

import java.sql.Date;
import java.util.Calendar;

public class AddPayment extends BaseActivity {

	private static final int DATE_DIALOG_ID = 0;
	private TextView tvAddPaymentDate, tvAddPaymentMiniMonthlyPayment;
	private EditText etAddPaymentAddPayment;
	private ToggleButton tBtnAddPaymentPrincipalOnlyPayment;
	private Button btnAddPaymentDate, btnAddPaymentDone;
	private float payingAmount = 0, remainingBalance = 0, totalDedction = 0,
			afterPayingRemaingBal = 0, interestrate = 0, interest = 0;
	private Calendar c;
	private Date todayDate;
	private String currentDateandTime;
	private DBAdapter dba;
	/**
	 * Opened in setScreen and read again in getScreen for the balance and rate, so it stays open
	 * until the payment is saved or the user backs out.
	 */
	private Cursor cursor;
	private int debtId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.addpayment);
		tBtnAddPaymentPrincipalOnlyPayment = (ToggleButton) findViewById(R.id.tBtnAddPaymentPrincipalOnlyPayment);

		tvAddPaymentDate = (TextView) findViewById(R.id.tvAddPaymentDate);
		tvAddPaymentMiniMonthlyPayment = (TextView) findViewById(R.id.tvAddPaymentMiniMonthlyPayment);

		etAddPaymentAddPayment = (EditText) findViewById(R.id.etAddPaymentAddPayment);
		btnAddPaymentDate = (Button) findViewById(R.id.btnAddPaymentDate);
		btnAddPaymentDone = (Button) findViewById(R.id.btnAddPaymentDone);

		dba = new DBAdapter(this);
		c = Calendar.getInstance();
		todayDate = new Date(c.getTimeInMillis());
		currentDateandTime = Constants.DATEFORMATE.format(todayDate);

		setScreen();

		btnAddPaymentDate.setOnClickListener(this);
		btnAddPaymentDone.setOnClickListener(this);

	}

	private void setScreen() {

		debtId = getIntent().getExtras().getInt("debtId");
		dba.open();
		cursor = dba.getDebter(debtId);
		 cursor.moveToFirst();

		etAddPaymentAddPayment.setText(cursor.getString(7).toString().trim());
		tvAddPaymentDate.setText(currentDateandTime);
		tvAddPaymentMiniMonthlyPayment.setText(cursor.getString(7).toString()
				.trim());
		
		dba.close();
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnAddPaymentDate) {
			showDialog(DATE_DIALOG_ID);
		} else if (v == btnAddPaymentDone) {
			getScreen();
		}
	}

	private void getScreen() {

		try {
			payingAmount = Float.parseFloat(etAddPaymentAddPayment.getText()
					.toString().trim());
			// Column 3 is the current balance and column 6 the annual rate in percent.
			remainingBalance = Float.parseFloat(cursor.getString(3).toString()
					.trim());
			interestrate = Float.parseFloat(cursor.getString(6).toString()
					.trim());
			// When checked, interest is not recomputed and the deduction uses the field as it
			// stands, 0 unless an earlier attempt set it.
			if(tBtnAddPaymentPrincipalOnlyPayment.isChecked()){
				totalDedction = payingAmount - interest;
			}else{
				// Example: a balance of 1000 at 12 % gives interest 10, so paying 100 deducts 90
				// and leaves 910.
				interest = (remainingBalance * interestrate / 100) / 12;
				totalDedction = payingAmount - interest;
			}
		

			afterPayingRemaingBal = remainingBalance - totalDedction;
			
			// The screen finishes only after a successful save; a failed save leaves it open
			// without a message, while a bad number shows one.
			if(insertEditItemDate()){
			cursor.close();
			Intent i1 = new Intent();
			setResult(RESULT_OK, i1);
			finish();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Utils.displayMessage("Please insert valid Value", this);
		}

	}

	private Boolean insertEditItemDate() {
		dba.open();
		try {

			// The debt's balance is updated before the payment row is written with the date, the
			// split and the new balance.
			dba.updateDebtRemainigAmount(afterPayingRemaingBal, debtId);

			dba.payment(payingAmount, currentDateandTime, totalDedction,interest,debtId,afterPayingRemaingBal);
			
			dba.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// monthOfYear is zero-based, hence the +1; parts are not zero-padded, so month index 2
			// and day 5 end in -3-5.
			String date_selected = String.valueOf(year) + "-"
					+ String.valueOf((monthOfYear + 1)) + "-"
					+ String.valueOf(dayOfMonth);
			tvAddPaymentDate.setText(date_selected.toString());
			currentDateandTime = date_selected;

		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog mDatePicker;

		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		// showDialog creates a managed dialog once per id, so it opens on today only the first
		// time and later keeps its last state.
		case DATE_DIALOG_ID:
			mDatePicker = new DatePickerDialog(this, mDateSetListener, cyear,
					cmonth, cday);
			return mDatePicker;
		}
		return null;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Closes the cursor kept from setScreen and the database when the user backs out.
		cursor.close();
		dba.close();
		
	}

}
