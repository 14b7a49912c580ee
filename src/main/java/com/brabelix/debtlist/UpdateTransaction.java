/*
 * Lets the user edit one stored transaction of a debt and keeps that debt's remaining balance in
 * step with the edit. onCreate reads the debtId and transactionId extras, fills the amount,
 * details and date fields from the transaction row, and remembers the amount it loaded. The date
 * field can be filled from a date picker, and the details field from the Payee screen's result.
 * Saving reads the fields, rewrites the transaction, adds the difference between the new and old
 * amount to the debt's remaining balance, and finishes with RESULT_OK.
 */
package com.brabelix.debtlist;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.BaseActivity;
import com.brabelix.misc.Constants;
import com.brabelix.misc.DBAdapter;
import com.brabelix.misc.Utils;
import com.brabelix.payee.Payee;

import java.sql.Date;
import java.util.Calendar;

public class UpdateTransaction extends BaseActivity{

	/***********Variables**********/
	private static final int DATE_DIALOG_ID=0;
	/**
	 * Request code for the Payee screen; onActivityResult only takes a result that carries this
	 * code together with RESULT_OK.
	 */
	private static final int RESULT_PAYEE = 1;
	private EditText etAddTransactionDate,etAddTransactionAmount,etAddTransactionDetails;
	private String transactionDate="",transactionPayee="";
	private float transactionAmount=0;
	/**
	 * Amount the transaction had when the screen loaded; updateTransaction needs it to work out
	 * how far the debt's balance must move.
	 */
	private float oldTransactionAmount=0;
	private float transactionAmountChange=0;
	private float remaingBalance=0;
	private float afterUpdateTransactinRemainingBalance=0;
	private Calendar c;
	private Date todayDate;
	private int debtId;
	private int transactionId;
	private Cursor cursor;
	private Cursor cursorDebter;
	private Button btnAddTransactionDate,btnTransactionSave,btnAddTransactionDetail;
	private DBAdapter dba;
	private DatePickerDialog.OnDateSetListener mDateSetListener=new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear from the picker counts from 0, hence the +1. The parts are not zero
			// padded, so picking the third day of the first month gives a string ending in "-1-3".
			String date_selected =new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
			etAddTransactionDate.setText(date_selected.toString());			
			
		}
	};
	/***********Variables**********/

	/*********OnCreate*************/
	/**
	 * Called when the activity is first created. 
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtransaction);
		/*********component initializations*******/
		etAddTransactionDate=(EditText)findViewById(R.id.etAddTransactionDate);
		etAddTransactionAmount=(EditText)findViewById(R.id.etAddTransactionAmount);
		etAddTransactionDetails=(EditText)findViewById(R.id.etAddTransactionDetails);
		btnAddTransactionDate=(Button)findViewById(R.id.btnAddTransactionDate);
		btnTransactionSave=(Button)findViewById(R.id.btnTransactionSave);
		btnAddTransactionDetail=(Button)findViewById(R.id.btnAddTransactionDetail);
		/*********register listeners*************/
		btnAddTransactionDate.setOnClickListener(this);
		btnTransactionSave.setOnClickListener(this);
		btnAddTransactionDetail.setOnClickListener(this);
		/*******get values from bundle*******/
		debtId=getIntent().getExtras().getInt("debtId");
		transactionId=getIntent().getExtras().getInt("transactionId");
		/*********variable initialization******/
		dba=new DBAdapter(this);
		c=Calendar.getInstance();
		todayDate=new Date(c.getTimeInMillis());
		Constants.DATEFORMATE.format(todayDate);
		setScreeValue();
		}
	/*********OnCreate*************/

	/**********Methods**************/
	/**
	 * get value of transactions
	 * set screen value
	 */
	private void setScreeValue(){
		dba.open();
		// The row for transactionId must exist, because the reads below follow moveToFirst without
		// checking its result. The columns used are 2 for amount, 3 for details and 4 for date.
		cursor=dba.getTransactionById(transactionId);
		cursor.moveToFirst();
		etAddTransactionAmount.setText(cursor.getString(2).toString().trim());
		etAddTransactionDetails.setText(cursor.getString(3).toString().trim());
		etAddTransactionDate.setText(cursor.getString(4).toString().trim());
		// Read from the stored row rather than the field, so the later save compares against the
		// saved amount even if the user edits the field first.
		oldTransactionAmount=Float.parseFloat(cursor.getString(2).toString().trim());
		dba.close();
		cursor.close();
	}
	/**********Methods**************/

	/***********on Click************/
	/**
	 * used to get screen value and save the transaction
	 */
	private void getScreenValue(){
		try{
			// An empty field keeps the value the field variable already holds: an empty string,
			// zero, or what an earlier save read. A non-numeric amount makes parseFloat throw into
			// the catch below, as does any exception from updateTransaction; the catch shows a
			// message and leaves the screen open.
			if(!etAddTransactionDate.getText().toString().trim().equals("")){
				transactionDate=etAddTransactionDate.getText().toString().trim();
			}
			if(!etAddTransactionAmount.getText().toString().trim().equals("")){
				transactionAmount=Float.parseFloat(etAddTransactionAmount.getText().toString().trim());
			}
			if(!etAddTransactionDetails.getText().toString().trim().equals("")){
				transactionPayee=etAddTransactionDetails.getText().toString().trim();
			}
			updateTransaction();
			
		} catch (Exception e) {
			e.printStackTrace();
			Utils.displayMessage("Please insert valid Value", this);
		}
	}
	@Override
	public void onClick(View v){
		super.onClick(v);
		if(v==btnAddTransactionDate){
			showDialog(DATE_DIALOG_ID);
			
		}else if(v==btnTransactionSave){
			getScreenValue();
		}else if(v==btnAddTransactionDetail){
			Intent i=new Intent(this,Payee.class);
			startActivityForResult(i, RESULT_PAYEE);
		}
		
	}
	/***********on Click************/

	/**********Dialogs**************/
	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on the current day, not on the date already in the field.
		Calendar c=Calendar.getInstance();
		int cyear=c.get(Calendar.YEAR);
		int cmonth=c.get(Calendar.MONTH);
		int cday=c.get(Calendar.DAY_OF_MONTH);
		switch(id){
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener,cyear,cmonth,cday );
	
		}
		
		return null;
		
		
	}
	/**********Dialogs**************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==RESULT_PAYEE && resultCode==RESULT_OK){
			// The chosen payee replaces the details text and becomes transactionPayee on the next
			// save.
			etAddTransactionDetails.setText(data.getExtras().getString("selectedpayee"));
		}
	}

	/**********Transactions***********/
	private void updateTransaction(){
		dba.open();
		// The change is measured against the amount loaded in setScreeValue. For example, old 50
		// and new 80 give +30, while lowering the amount gives a negative change that reduces the
		// balance.
		transactionAmountChange=transactionAmount-oldTransactionAmount;
		dba.updateTransactions(transactionAmount,transactionPayee, transactionDate,transactionId);
		cursorDebter=dba.getDebter(debtId);
		cursorDebter.moveToFirst();
		// Column 3 of the debt row is taken as the current remaining balance before the change is
		// applied.
		remaingBalance=Float.parseFloat(cursorDebter.getString(3).toString().trim());
		cursorDebter.close();
		// For example, a remaining balance of 200 plus a change of +30 stores 230 for the debt.
		afterUpdateTransactinRemainingBalance=remaingBalance+transactionAmountChange;
		dba.updateDebtRemainigAmount(afterUpdateTransactinRemainingBalance, debtId);
		dba.close();
		Intent i=new Intent();
		// RESULT_OK is returned with an empty Intent, so the caller learns only that the save went
		// through.
		setResult(Activity.RESULT_OK,i);
		finish();
		
	}
	/**********Transactions***********/
}
